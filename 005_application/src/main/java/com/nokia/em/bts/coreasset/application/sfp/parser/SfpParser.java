/*
 * Reads an XML text held in a DOM node with a StAX reader and applies its create, update and
 * delete actions to a list of database records, their key handlers and their group fields. parse
 * adopts the caller's list as entries, and parseDocument walks the elements; each element named
 * strings[24] carries a type attribute that selects one of three branches, and each branch first
 * loads currentKey and currentAction from its own attribute names. Delete actions change existing
 * records or handlers at once. Other actions read the nested body with the same reader and apply
 * it when the closing tag arrives. Handlers and groups created along the way build up in
 * handlersByName and fields, and MandatoryFieldFiller receives both after the stream ends.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class SfpParser implements XmlNodeParser {
	
	/**
	 * Assigned in the static block from the second decoded entry.
	 */
	protected static final String inheritedText;
	private static final String emptyText = "";
	/**
	 * Assigned in the static block from the first decoded entry.
	 */
	private static final String privateText;
	private static final String prefixText = "";
	/**
	 * Holds the decoded entries from index 2 onward, so strings[0] is the third decoded entry and
	 * every later index is shifted by two.
	 */
	private static final String[] strings;
	// Builds the string table: each entry is XOR-decoded with a repeating five-value key
	static {
		// After decoding, the first two entries go to privateText and inheritedText, and the rest
		// are copied into strings.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] array = new String[encoded.length];
		for (int next = 0; next < encoded.length; next++) {
			char[] chars = encoded[next].toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int key;
				// The key depends on the character position modulo 5; for example, position 7
				// gives 7 % 5 = 2 and uses 114.
				switch (index % 5) {
					case 0:
						key = 67;
						break;
					case 1:
						key = 32;
						break;
					case 2:
						key = 114;
						break;
					case 3:
						key = 95;
						break;
					default:
						key = 61;
						break;
				}
				chars[index] ^= key;
			}
			// Interning makes equal texts share one instance, but every comparison in this class
			// still uses equals.
			array[next] = new String(chars).intern();
		}
		privateText = array[0];
		inheritedText = array[1];
		strings = Arrays.copyOfRange(array, 2, array.length);
	}
	/**
	 * One reader is shared by all read methods, so a nested read picks up right after the start
	 * tag that parseDocument just handled.
	 */
	private XMLStreamReader reader;
	/**
	 * Set for each top-level element and read later by the apply, remove and find methods.
	 */
	private String currentKey;
	private String currentAction;
	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Replaced by the caller's list in parse, so records are added and changed in the caller's own
	 * list.
	 */
	private List<DataBaseRecord> entries = new ArrayList<>();
	/**
	 * Handlers from create sections, keyed by name, where a later create with the same name
	 * replaces the earlier one; the map is never cleared, so it keeps its entries across calls to
	 * parse on the same instance.
	 */
	private Map<String, KeyHandler> handlersByName = new HashMap<>();
	private List<SfpField> fields = new ArrayList<>();
	/**
	 * A fresh pair is made for each record body; the names read from the body drive findByKeyPair,
	 * and on create the pair is handed to the record.
	 */
	private SfpKeyHandler firstKeyPart;
	private SfpKeyHandler secondKeyPart;

	@Override
	public List<DataBaseRecord> parse(Node node, List<DataBaseRecord> dataBase) {
		// Any exception is logged with strings[13] and the caller's list is returned; changes made
		// to that list before the failure stay in place.
		try {
			String xml = node.getTextContent().trim();
			this.entries = dataBase;
			// getBytes uses the platform default charset, and the stream reader then works out the
			// encoding from those bytes.
			return parseStream(new ByteArrayInputStream(xml.getBytes()));
		} catch (Exception e) {
			this.logger.error(strings[13], e);
		}
		return dataBase;
	}

	private List<DataBaseRecord> parseStream(InputStream inputStream) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// With DTDs and external entities turned off, the document cannot pull in outside
		// resources or expand entity declarations.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		this.reader = factory.createXMLStreamReader(inputStream);
		return parseDocument();
	}

	// Event code 1 is START_ELEMENT, 2 is END_ELEMENT
	private List<DataBaseRecord> parseDocument() throws XMLStreamException {
		// The flag alternates between checking hasNext and advancing, which works out to a plain
		// loop that calls next while hasNext is true; the other read loops in this class use the
		// same pattern.
		boolean flag3 = true;
		while (true) {
			if (flag3) {
				if (!this.reader.hasNext())
					break;
				flag3 = false;
				continue;
			}
			// Only start tags are handled here; each handler consumes the body through its own
			// closing tag, so the scan resumes after that element.
			int i = this.reader.next();
			flag3 = true;
			if (i == 1) {
				String s = this.reader.getLocalName();
				if (strings[24].equals(s)) {
					String attrValue = this.reader.getAttributeValue((String) null, strings[19]);
					if (strings[17].equals(attrValue)) {
						this.currentKey = this.reader.getAttributeValue((String) null, strings[16]);
						this.currentAction = this.reader.getAttributeValue((String) null, strings[21]);
						handleSectionDelete();
					} else if (strings[15].equals(attrValue)) {
						this.currentKey = this.reader.getAttributeValue((String) null, strings[23]);
						this.currentAction = this.reader.getAttributeValue((String) null, strings[20]);
						handleBlockDelete();
					} else if (strings[18].equals(attrValue)) {
						this.currentKey = this.reader.getAttributeValue((String) null, strings[14]);
						this.currentAction = this.reader.getAttributeValue((String) null, strings[22]);
						handleEntryDelete();
					}
				}
			}
		}
		// Runs only once the whole stream is consumed, and it receives a new list built from the
		// created handlers.
		MandatoryFieldFiller.fill(this, this.entries, new ArrayList(this.handlersByName.values()), this.fields);
		return this.entries;
	}

	/**
	 * A DELETE action flags the record whose key equals currentKey; any other action reads a
	 * record body.
	 */
	private void handleSectionDelete() throws XMLStreamException {
		if (ActionType.DELETE.toString().equals(this.currentAction)) {
			markDeleted();
		} else {
			readRecord();
		}
	}

	/**
	 * A DELETE action flags every handler named currentKey; any other action reads a key-handler
	 * body.
	 */
	private void handleBlockDelete() throws XMLStreamException {
		if (ActionType.DELETE.toString().equals(this.currentAction)) {
			removeEntries();
		} else {
			readSection();
		}
	}

	/**
	 * A DELETE action strips fields named currentKey from both handlers of every record; any other
	 * action reads a group body.
	 */
	private void handleEntryDelete() throws XMLStreamException {
		if (ActionType.DELETE.toString().equals(this.currentAction)) {
			removeRecordsWithKey();
		} else {
			readBlock();
		}
	}

	private void markDeleted() {
		// Only the first record with a matching key is flagged, and it stays in entries; when
		// nothing matches, nothing changes.
		SfpRecord record = (SfpRecord) findByKey();
		if (record != null)
			record.setDeleted(true);
	}

	/**
	 * Child elements matching emptyText hold a field name attribute and a text value; two of those
	 * names set the first and second key-part names, and all other names go to FieldSetter.
	 * getElementText consumes up to the child's end tag, so the END branch sees only enclosing
	 * tags. If the stream ends before strings[9] closes, nothing is applied.
	 */
	private void readRecord() throws XMLStreamException {
		SfpRecord record = new SfpRecord();
		this.firstKeyPart = new SfpKeyHandler();
		this.secondKeyPart = new SfpKeyHandler();
		boolean flag = true;
		while (true) {
			if (flag) {
				if (!this.reader.hasNext())
					break;
				flag = false;
				continue;
			}
			flag = true;
			int i = this.reader.next();
			if (i == 1) {
				String recordFieldName = this.reader.getLocalName();
				if (emptyText.equals(recordFieldName)) {
					String fieldName = this.reader.getAttributeValue((String) null, strings[10]);
					String value = this.reader.getElementText();
					if (strings[11].equals(fieldName)) {
						this.firstKeyPart.setName(value);
					} else if (strings[12].equals(fieldName)) {
						this.secondKeyPart.setName(value);
					} else {
						FieldSetter.setField(record, fieldName, value);
					}
				}
			} else if (i == 2) {
				String endName = this.reader.getLocalName();
				if (strings[9].equals(endName)) {
					applyRecord(record);
					return;
				}
			}
		}
	}

	/**
	 * Matching handlers are only marked deleted; no record or map entry is removed.
	 */
	private void removeEntries() {
		Iterator<KeyHandler> iterator = findHandlersByName(this.currentKey).iterator();
		boolean flag = true;
		while (true) {
			if (flag) {
				if (!iterator.hasNext())
					break;
				flag = false;
				continue;
			}
			KeyHandler key = (KeyHandler) iterator.next();
			((SfpKeyHandler) key).markDeleted();
			flag = true;
		}
	}

	/**
	 * The new handler is named after currentKey through FieldSetter, filled from the child field
	 * elements, and applied when the closing tag strings[29] arrives.
	 */
	private void readSection() throws XMLStreamException {
		SfpKeyHandler key = new SfpKeyHandler();
		FieldSetter.setField(key, strings[31], this.currentKey);
		boolean flag = true;
		while (true) {
			if (flag) {
				if (!this.reader.hasNext())
					break;
				flag = false;
				continue;
			}
			flag = true;
			int i = this.reader.next();
			if (i == 1) {
				String sectionFieldName = this.reader.getLocalName();
				if (!emptyText.equals(sectionFieldName))
					continue;
				String fieldName = this.reader.getAttributeValue((String) null, strings[30]);
				String value = this.reader.getElementText();
				FieldSetter.setField(key, fieldName, value);
			} else if (i == 2) {
				String endName = this.reader.getLocalName();
				if (strings[29].equals(endName)) {
					applySection(key);
					return;
				}
			}
		}
	}

	/**
	 * For each record and each FieldType, a field named currentKey is removed separately from the
	 * first and the second handler; records themselves stay in entries.
	 */
	private void removeRecordsWithKey() {
		boolean flag = true;
		Iterator<DataBaseRecord> iterator = this.entries.iterator();
		while (true) {
			if (flag) {
				if (!iterator.hasNext())
					return;
				flag = false;
				continue;
			}
			DataBaseRecord dataBaseRecord = (DataBaseRecord) iterator.next();
			SfpKeyHandler firstKeyHandler = (SfpKeyHandler) dataBaseRecord.getFirstKeyHandler();
			SfpKeyHandler secondKeyHandler = (SfpKeyHandler) dataBaseRecord.getSecondKeyHandler();
			for (int j = (FieldType.values()).length, i = 0; j > i; i++) {
				FieldType parameter = (FieldType.values())[i];
				SfpField firstField = firstKeyHandler.getField(parameter);
				if (firstField != null && firstField.getName().equals(this.currentKey))
					firstKeyHandler.removeField(parameter);
				SfpField secondField = secondKeyHandler.getField(parameter);
				if (secondField != null && secondField.getName().equals(this.currentKey))
					secondKeyHandler.removeField(parameter);
			}
			flag = true;
		}
	}

	/**
	 * The group is named after currentKey; field children set its values, and a strings[3] child
	 * whose action attribute matches strings[7] has its entries read by readGroup. The group is
	 * applied when the closing tag strings[8] arrives.
	 */
	private void readBlock() throws XMLStreamException {
		SfpGroup key = new SfpGroup();
		FieldSetter.setField(key, strings[4], this.currentKey);
		boolean flag = true;
		while (true) {
			if (flag) {
				if (!this.reader.hasNext())
					break;
				flag = false;
				continue;
			}
			flag = true;
			int i = this.reader.next();
			if (i == 1) {
				String blockFieldName = this.reader.getLocalName();
				if (emptyText.equals(blockFieldName)) {
					String fieldName = this.reader.getAttributeValue((String) null, strings[5]);
					String value = this.reader.getElementText();
					if (strings[2].equals(fieldName) && emptyText.equals(value))
						value = prefixText + value;
					FieldSetter.setField(key, fieldName, value);
					continue;
				}
				if (!strings[3].equals(blockFieldName))
					continue;
				String action = this.reader.getAttributeValue((String) null, strings[6]);
				if (strings[7].equals(action))
					readGroup(key);
			} else if (i == 2) {
				String blockfName = this.reader.getLocalName();
				if (strings[8].equals(blockfName)) {
					applyGroup(key);
					return;
				}
			}
		}
	}

	/**
	 * Returns the first record whose key equals currentKey, or null when none matches.
	 */
	private DataBaseRecord findByKey() {
		boolean flag = true;
		Iterator<DataBaseRecord> iterator = this.entries.iterator();
		while (true) {
			if (flag) {
				if (!iterator.hasNext())
					return null;
				flag = false;
				continue;
			}
			DataBaseRecord dataBaseRecord = (DataBaseRecord) iterator.next();
			String key = dataBaseRecord.getKey();
			if (key.equals(this.currentKey))
				return dataBaseRecord;
			flag = true;
		}
	}

	/**
	 * A record matches only when both of its handler names equal the names parsed into
	 * firstKeyPart and secondKeyPart.
	 */
	private DataBaseRecord findByKeyPair() {
		boolean flag = true;
		Iterator<DataBaseRecord> iterator = this.entries.iterator();
		while (true) {
			if (flag) {
				if (!iterator.hasNext())
					return null;
				flag = false;
				continue;
			}
			DataBaseRecord dataBaseRecord = (DataBaseRecord) iterator.next();
			String firstKey = dataBaseRecord.getFirstKeyHandler().getName();
			String secondKey = dataBaseRecord.getSecondKeyHandler().getName();
			if (firstKey.equals(this.firstKeyPart.getName()) && secondKey.equals(this.secondKeyPart.getName()))
				return dataBaseRecord;
			flag = true;
		}
	}

	/**
	 * CREATE stores the handler by name. UPDATE copies its present parameters into every handler
	 * of that name, both in records and in the map. Any other action has no effect.
	 */
	private void applySection(SfpKeyHandler parsedHandler) {
		if (this.currentAction.equals(ActionType.CREATE.toString()))
			this.handlersByName.put(parsedHandler.getName(), parsedHandler);
		if (this.currentAction.equals(ActionType.UPDATE.toString())) {
			Iterator<KeyHandler> iterator = findHandlersByName(parsedHandler.getName()).iterator();
			boolean flag = true;
			while (true) {
				if (flag) {
					if (!iterator.hasNext())
						break;
					flag = false;
					continue;
				}
				KeyHandler originHandler = (KeyHandler) iterator.next();
				copyMatchingFields(parsedHandler, originHandler);
				flag = true;
			}
		}
	}

	/**
	 * CREATE reuses a record with the same key pair and clears its deleted flag, or appends a new
	 * one otherwise. UPDATE changes only the link cable delay, and only when the pair already
	 * exists.
	 */
	private void applyRecord(SfpRecord parsedRecord) {
		SfpRecord sfpRecord = (SfpRecord) findByKeyPair();
		if (this.currentAction.equals(ActionType.CREATE.toString())) {
			if (sfpRecord == null) {
				sfpRecord = new SfpRecord();
				this.entries.add(sfpRecord);
			} else {
				sfpRecord.setDeleted(false);
			}
			createRecord(parsedRecord, sfpRecord);
			return;
		}
		if (sfpRecord != null && this.currentAction.equals(ActionType.UPDATE.toString()))
			copyLinkCableDelay(parsedRecord, sfpRecord);
	}

	/**
	 * The record takes over the handler objects just parsed, replacing any it held; readRecord
	 * makes new ones for the next body, so records never share them.
	 */
	private void createRecord(SfpRecord xmlRecord, SfpRecord sfpRecord) {
		FieldSetter.setField(sfpRecord, strings[1], this.currentKey);
		sfpRecord.setFirstKeyHandler(this.firstKeyPart);
		sfpRecord.setSecondKeyHandler(this.secondKeyPart);
		copyLinkCableDelay(xmlRecord, sfpRecord);
	}

	/**
	 * The value is copied only when present, so an absent delay keeps the old value; the previous
	 * value is always overwritten, and becomes null when absent.
	 */
	private void copyLinkCableDelay(SfpRecord recordWithOptional, SfpRecord sfpRecord) {
		Optional<String> value = recordWithOptional.getValue(RecordParameter.LINK_CABLE_DELAY);
		if (value.isPresent())
			sfpRecord.setValue(RecordParameter.LINK_CABLE_DELAY, value.orElse(emptyText));
		Optional<String> previousValue = recordWithOptional.getPreviousValue(RecordParameter.LINK_CABLE_DELAY);
		sfpRecord.setPreviousValue(RecordParameter.LINK_CABLE_DELAY, previousValue.orElse(null));
	}

	/**
	 * Goes through the records in list order, checking the first handler and then the second, and
	 * appends the created handler of that name last when one exists.
	 */
	private List<KeyHandler> findHandlersByName(String name) {
		List<KeyHandler> handlersList = new ArrayList<>();
		boolean flag = true;
		Iterator<DataBaseRecord> iterator = this.entries.iterator();
		while (true) {
			if (flag) {
				if (!iterator.hasNext()) {
					if (this.handlersByName.get(name) != null)
						handlersList.add(this.handlersByName.get(name));
					return handlersList;
				}
				flag = false;
				continue;
			}
			DataBaseRecord dataBaseRecord = (DataBaseRecord) iterator.next();
			KeyHandler firstKeyHandler = dataBaseRecord.getFirstKeyHandler();
			KeyHandler secondKeyHandler = dataBaseRecord.getSecondKeyHandler();
			if (firstKeyHandler.getName().equals(name))
				handlersList.add(firstKeyHandler);
			if (secondKeyHandler.getName().equals(name)) {
				handlersList.add(secondKeyHandler);
				flag = true;
				continue;
			}
			flag = true;
		}
	}

	/**
	 * Each strings[28] start tag begins a new entry, field children fill the current entry, the
	 * strings[27] end tag adds it to the group, and the strings[26] end tag finishes the read.
	 */
	private void readGroup(SfpGroup group) throws XMLStreamException {
		GroupElementEntry field = new GroupElementEntry();
		boolean flag = true;
		while (true) {
			if (flag) {
				if (this.reader.hasNext()) {
					flag = false;
					continue;
				}
				return;
			}
			flag = true;
			int i = this.reader.next();
			if (i == 1) {
				if (strings[28].equals(this.reader.getLocalName())) {
					field = new GroupElementEntry();
					continue;
				}
				if (emptyText.equals(this.reader.getLocalName())) {
					String fieldName = this.reader.getAttributeValue((String) null, strings[25]);
					String value = this.reader.getElementText();
					FieldSetter.setField(field, fieldName, value);
				}
			} else if (i == 2) {
				if (strings[27].equals(this.reader.getLocalName()))
					group.addElement(field);
				else if (strings[26].equals(this.reader.getLocalName()))
					break;
			}
		}
	}

	private void applyGroup(SfpGroup group) {
		if (this.currentAction.equals(ActionType.CREATE.toString()))
			addGroup(group);
		if (this.currentAction.equals(ActionType.UPDATE.toString()))
			updateGroup(group);
	}

	/**
	 * Groups of type EMPTY are dropped and never reach fields.
	 */
	public void addGroup(SfpGroup group) {
		if (group.getType() != FieldType.EMPTY)
			this.fields.add(group);
	}

	/**
	 * Changes the first field found with the group's name, or does nothing when none is found.
	 * Each range bound and the label are copied only when the diff has them, and the elements are
	 * replaced wholesale only when the diff has at least one; for example, a diff that has only a
	 * first-range upper bound changes just that bound.
	 */
	public void updateGroup(SfpGroup diffGroup) {
		SfpGroup sfpGroup = (SfpGroup) findFieldByName(diffGroup.getName());
		if (sfpGroup == null)
			return;
		if (diffGroup.hasSecondRangeUpper())
			sfpGroup.setSecondRangeUpper(diffGroup.getSecondRange().getUpper());
		if (diffGroup.hasSecondRangeLower())
			sfpGroup.setSecondRangeLower(diffGroup.getSecondRange().getLower());
		if (diffGroup.hasFirstRangeUpper())
			sfpGroup.setFirstRangeUpper(diffGroup.getFirstRange().getUpper());
		if (diffGroup.hasFirstRangeLower())
			sfpGroup.setFirstRangeLower(diffGroup.getFirstRange().getLower());
		if (diffGroup.getElements().size() > 0) {
			sfpGroup.clearElements();
			Iterator<GroupElement> iterator = diffGroup.getElements().iterator();
			boolean flag = true;
			while (true) {
				if (flag) {
					if (!iterator.hasNext())
						break;
					flag = false;
					continue;
				}
				GroupElement param = (GroupElement) iterator.next();
				sfpGroup.addElement(param);
				flag = true;
			}
		}
		if (diffGroup.hasFourthRangeUpper())
			sfpGroup.setFourthRangeUpper(diffGroup.getFourthRange().getUpper());
		if (diffGroup.hasFourthRangeLower())
			sfpGroup.setFourthRangeLower(diffGroup.getFourthRange().getLower());
		if (diffGroup.hasThirdRangeUpper())
			sfpGroup.setThirdRangeUpper(diffGroup.getThirdRange().getUpper());
		if (diffGroup.hasThirdRangeLower())
			sfpGroup.setThirdRangeLower(diffGroup.getThirdRange().getLower());
		String label = diffGroup.getLabel();
		if (label != null)
			sfpGroup.setLabel(diffGroup.getLabel());
	}

	/**
	 * Skips deleted records and searches the first handler's fields before the second's, so the
	 * first match in list order wins.
	 */
	private SfpField findFieldByName(String name) {
		boolean flag = true;
		Iterator<DataBaseRecord> iterator = this.entries.iterator();
		while (true) {
			if (flag) {
				if (!iterator.hasNext())
					return null;
				flag = false;
				continue;
			}
			DataBaseRecord dataBaseRecord = (DataBaseRecord) iterator.next();
			if (dataBaseRecord.isDeleted()) {
				flag = true;
				continue;
			}
			SfpKeyHandler firstKeyHandler = (SfpKeyHandler) dataBaseRecord.getFirstKeyHandler();
			SfpKeyHandler secondKeyHandler = (SfpKeyHandler) dataBaseRecord.getSecondKeyHandler();
			boolean flag1 = true;
			Iterator<SfpField> iterator1 = firstKeyHandler.getFields().iterator();
			while (true) {
				if (flag1) {
					if (!iterator1.hasNext())
						break;
					flag1 = false;
					continue;
				}
				SfpField firstKeyField = (SfpField) iterator1.next();
				if (firstKeyField.getName().equals(name))
					return firstKeyField;
				flag1 = true;
			}
			boolean flag2 = true;
			Iterator<SfpField> iterator2 = secondKeyHandler.getFields().iterator();
			while (true) {
				if (flag2) {
					if (!iterator2.hasNext())
						break;
					flag2 = false;
					continue;
				}
				SfpField secondKeyField = (SfpField) iterator2.next();
				if (secondKeyField.getName().equals(name))
					return secondKeyField;
				flag2 = true;
			}
			flag = true;
		}
	}

	/**
	 * Eleven parameters are copied whenever the source has them, and previous values are copied
	 * for the four bit-rate parameters; absent values leave the destination unchanged.
	 */
	private void copyMatchingFields(SfpKeyHandler source, KeyHandler destination) {
		SfpKeyHandler origin = (SfpKeyHandler) destination;
		List<KeyParameter> keyPairParameters = Arrays.asList(new KeyParameter[] { KeyParameter.COMPLIANCE_CODE,
				KeyParameter.CONNECTOR_TYPE, KeyParameter.LINK_BIT_RATE, KeyParameter.LOWER_BIT_RATE_LIMIT,
				KeyParameter.NOMINAL_BIT_RATE, KeyParameter.PART_NUMBER, KeyParameter.REVISION,
				KeyParameter.RX_POWER_MEASUREMENT, KeyParameter.SERIAL_NUMBER, KeyParameter.UPPER_BIT_RATE_LIMIT,
				KeyParameter.VENDOR });
		keyPairParameters.forEach(param -> source.getParameter(param).ifPresent(value -> origin.setParameter(param, value)));
		List<KeyParameter> linkCableParameters = Arrays.asList(new KeyParameter[] { KeyParameter.LINK_BIT_RATE,
				KeyParameter.NOMINAL_BIT_RATE, KeyParameter.UPPER_BIT_RATE_LIMIT, KeyParameter.LOWER_BIT_RATE_LIMIT });
		linkCableParameters.forEach(
				param -> source.getPreviousParameter(param).ifPresent(value -> origin.setPreviousParameter(param, value)));
	}

	/**
	 * Cuts the path at the last occurrence of strings[0]; when it does not occur, lastIndexOf
	 * returns -1 and substring throws StringIndexOutOfBoundsException.
	 */
	@Override
	public String stripSuffix(String filePath) {
		return filePath.substring(0, filePath.lastIndexOf(strings[0]));
	}
}
