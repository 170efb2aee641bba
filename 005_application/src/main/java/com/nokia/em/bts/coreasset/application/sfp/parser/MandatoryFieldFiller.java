package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Completes the records after a parse: each record's ends become the modules of the same name, and each module gets
 * a field group of every type it lacks from the groups of the parse.
 */
public final class MandatoryFieldFiller {

	private MandatoryFieldFiller() {
	}

	/**
	 * @param parser the parser that read the data
	 * @param records the records
	 * @param handlers the modules of the parse
	 * @param fields the field groups of the parse
	 */
	public static void fill(SfpParser parser, List<DataBaseRecord> records, List<KeyHandler> handlers,
			List<SfpField> fields) {
		Map<String, SfpKeyHandler> handlersByName = new HashMap<>();
		for (KeyHandler handler : handlers) {
			handlersByName.put(handler.getName(), (SfpKeyHandler) handler);
		}
		for (DataBaseRecord dataBaseRecord : records) {
			SfpRecord record = (SfpRecord) dataBaseRecord;
			record.setFirstKeyHandler(resolve(record.getFirstKeyHandler(), handlersByName, fields));
			record.setSecondKeyHandler(resolve(record.getSecondKeyHandler(), handlersByName, fields));
		}
	}

	private static SfpKeyHandler resolve(SfpKeyHandler end, Map<String, SfpKeyHandler> handlersByName,
			List<SfpField> fields) {
		SfpKeyHandler handler = handlersByName.getOrDefault(end.getName(), end);
		for (SfpField field : fields) {
			SfpGroup group = (SfpGroup) field;
			if (handler.getField(group.getType()) == null) {
				handler.setField(group.getType(), group);
			}
		}
		return handler;
	}
}
