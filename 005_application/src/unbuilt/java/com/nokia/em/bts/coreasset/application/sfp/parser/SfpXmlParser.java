/*
 * Turns DOM nodes into SFP entries and elements, using name-to-key, name-to-type and name-to-group
 * maps that the constructor loads from ConfigLoader. applyField updates an SfpEntry from one named
 * field value, and for violation counts it adds to the value already held by the matching record
 * in the list given to setRecords. readElement fills a ValueHolder; for a group node it builds an
 * SfpElement by walking the node's children and, through applyNodeValue, any nested metadata
 * entries. The timestamp and currentText fields are written while the children are read and are
 * copied into the element only after the loop, so the order of those steps matters.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SfpXmlParser {
	
	/**
	 * The constructor replaces these maps with the loader's results, so the empty maps created
	 * first are never used.
	 */
	private Map<String, ParameterKey> codeByName;
	private Map<String, ValueType> typeByName;
	private Map<String, GroupType> groupByName;
	private List<SfpRecord> records;
	
	/**
	 * Given to every element built by readElement; stampNow resets it, and a matching child node
	 * can overwrite it while children are read, which then applies to that element and all later
	 * ones until it is reset.
	 */
	Date timestamp;
	
	private Logger log;
	
	/**
	 * Holds the text for the element being built: readElement sets it to the group node's full
	 * text, a matching child may replace it, and the result is assigned after the child loop.
	 */
	private String currentText;
	
	
	private static final String[] ENCODED_STRINGS;
	
	static {
		// Each character of every table entry is XORed with the key character at its position
		// modulo 5, and the result is interned; the methods refer to entries only by index.
		final char[] CHAR_KEY = {  55, 53,  7, 34, 54 };
		
		final String[] ENCODED = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		
		final String[] ES = new String[ENCODED.length];
		
		/* Decode the string table */
		for( int current = 0; current < ENCODED.length; current++ ) {
			final char[] s = ENCODED[ current ].toCharArray();
			for( int first = 0; first < s.length; first++ ) {
				s[ first ] ^= CHAR_KEY[ first % CHAR_KEY.length ];
			}
			ES[ current ] = new String( s ).intern();
		}
		
		ENCODED_STRINGS = ES;
	}
	
	
	public SfpXmlParser() {
		
		codeByName = new HashMap<>();
		typeByName = new HashMap<>();
		groupByName = new HashMap<>();
		records = new ArrayList<>();
		
		/* Define Logger */
		this.log = Logger.getLogger(this.getClass());
		
		/* Load mapping definitions */
		final ConfigLoader configLoader = new ConfigLoader();
		// The records list stays empty until setRecords is called, so violation totals before that
		// start from zero.
		this.codeByName = configLoader.loadParameterKeys();
		this.typeByName = configLoader.loadValueTypes();
		this.groupByName = configLoader.loadGroupTypes();
		
		/* Initialize timestamp to now */
		stampNow();
	}
	
	
	
	public void stampNow() {
		this.timestamp = new Date();
	}
	
	
	/**
	 * Keeps the caller's list reference, so later changes to that list are seen by sumViolations.
	 */
	public void setRecords( final List<SfpRecord> records ) {
		this.records = records;
	}
	
	
	/**
	 * Chooses the update by qualifiedName: set or add a value (both then rebuild the entry's
	 * name), accumulate violations, set a mapped field or group field, set the boolean flag, or
	 * log an unknown name.
	 */
	public void applyField( final SfpEntry rec, final String qualifiedName, final String value ) {
		
		/* Add or set value, according to the node type */
		if( ElementNames.SET_VALUE.equals( qualifiedName ) ) {
			
			final ValueHolder valueHolder = new ValueHolder();
			valueHolder.setText( value );
			rec.setValue( valueHolder );
			combineNames( rec );
			
		} else if( ElementNames.ADD_VALUE.equals( qualifiedName ) ) {
			
			final ValueHolder valueHolder = new ValueHolder();
			valueHolder.setText( value );
			rec.addValue( valueHolder );
			combineNames( rec );
			
		} else if( ElementNames.VIOLATIONS.equals( qualifiedName ) ) {
			
			BigInteger components;
			try {
				final String nomalizedValue = value;
				// A non-numeric value is logged and counted as zero rather than stopping the
				// parse.
				components = new BigInteger( nomalizedValue );
			} catch( NumberFormatException ex ) {
				log.error( ENCODED_STRINGS[24] );
				components = BigInteger.ZERO;
			}
			
			// Example: if a record named like rec already holds 5 violations and value is "3", the
			// field is set to "8"; rec's name must be set first, or the base is zero.
			final BigInteger violations = sumViolations( rec ).add( components );
			rec.setField( ParameterKey.LINE_CODE_VIOLATIONS, String.valueOf( violations ) );
			
		} else {
			if( codeByName.containsKey( qualifiedName ) ) {
				rec.setField( codeByName.get( qualifiedName ), value );
			} else if( qualifiedName.endsWith( ENCODED_STRINGS[23] ) ) {
				// The prefix up to the first occurrence of the marker is looked up in codeByName
				// to find the group field's key.
				final String name = qualifiedName.substring( 0, qualifiedName.indexOf( ENCODED_STRINGS[22] ) );
				rec.setGroupField( codeByName.get( name ), value );
			} else if( ElementNames.BOOLEAN_FLAG.equals( qualifiedName ) ) {
				rec.setFlag( Boolean.valueOf( value ) );
			} else {
				log.error( ENCODED_STRINGS[21] + qualifiedName );
			}
		}
	}
	
	
	
	/**
	 * Despite the name, returns the stored value of the first record whose name equals rec's name,
	 * or zero when the name is empty, no record matches or the field is absent; a non-numeric
	 * stored value makes the BigInteger constructor throw NumberFormatException.
	 */
	public BigInteger sumViolations( final SfpEntry rec ) {
		BigInteger violations = BigInteger.ZERO;
		
		if( rec.getName() != null && !rec.getName().isEmpty() ) {
			
			for( final SfpRecord line : records ) {
				if( !rec.getName().equals( line.getName() ) ) {
					continue;
				}
				
				final String v = line.getField( ParameterKey.LINE_CODE_VIOLATIONS ).orElse( "0" );
				violations = new BigInteger( v );
				break;
			}
		} else {
			log.error( ENCODED_STRINGS[25] );
		}
		
		return violations;
	}
	
	
	private void combineNames( final SfpEntry rec ) {
		
		String first = "";
		String second = "";
		
		if( rec.getFirst() != null ) {
			first = rec.getFirst().getText();
		}
		
		if( rec.getSecond() != null ) {
			second = rec.getSecond().getText();
		}
		
		// The name joins both parts with a separator, and a missing part counts as an empty
		// string, so sumViolations can match entries by it.
		rec.setName( first + ENCODED_STRINGS[18] + second );
	}
	
	

	
	public void readElement( final ValueHolder valueHolder, final Node node ) {
		
		final String nodeName = node.getNodeName();
		final String nodeValue = node.getTextContent();
		
		/* Assign value to parameter, according to its name */
		if( ElementNames.TEXT.equals( nodeName ) ) {
			
			valueHolder.setText( nodeValue );
			
		} else if( typeByName.containsKey( nodeName ) ) {
			
			valueHolder.setValue( typeByName.get( nodeName ), nodeValue );
			
		} else if( nodeName.endsWith( ENCODED_STRINGS[0] ) ) {
			
			final String name = nodeName.substring( 0, nodeName.indexOf( ENCODED_STRINGS[2] ) );
			// Suffixed names add a value rather than set one, with the type found from the name's
			// prefix.
			valueHolder.addValue( typeByName.get( name ), normalizeValue( nodeName, nodeValue ) );
			
		} else if( groupByName.containsKey( nodeName ) ) {
			
			/* Keep the node text */
			currentText = nodeValue;
			
			/* Create new element */
			final SfpElement currentElement = new SfpElement();
			/* Copy the holder's text to the element */
			if( valueHolder.getText() != null && !valueHolder.getText().isEmpty() ) {
				// Holder text is copied only when it is non-empty.
				currentElement.setHolderText( valueHolder.getText() );
			}
			/* Read child nodes */
			final NodeList childNode = node.getChildNodes();
			// Children may change currentText and timestamp, so the element's text and timestamp
			// are set only after this loop.
			for( int i = 0, length = childNode.getLength(); i < length; i++ ) {
				final Node item = childNode.item(i);
				readChildNode( item, currentElement );
			}
			
			/* Assign element type */
			final GroupType type = groupByName.get( nodeName );
			currentElement.setType( type );
			
			/* Assign text */
			currentElement.setText( currentText );
			
			/* Assign timestamp */
			currentElement.setTimestamp( timestamp );
			
			/* Attach the element to the holder */
			valueHolder.setElement( currentElement );
			
		} else {
			
			log.error( ENCODED_STRINGS[1] + nodeName );
		}
	}
	
	
	public void readChildNode( final Node child, final SfpElement currentElement ) {
		
		final String name = child.getNodeName();
		final String nodeValue = child.getTextContent();
		
		// getTextContent includes all descendants; whitespace-only children, such as the text
		// between elements, are skipped.
		if( !nodeValue.trim().isEmpty() ) {
			
			final String value = normalizeValue( name, nodeValue );
			applyNodeValue( child, currentElement, name, value );
		}
	}
	
	
	/**
	 * For one field name a blank value is replaced by a fixed default; all other values pass
	 * through unchanged.
	 */
	private String normalizeValue( final String qualifiedName, final String value ) {
		
		if( ENCODED_STRINGS[16].equals( qualifiedName ) ) {
			
			if( "".equals( value.trim() ) ) {
				return ENCODED_STRINGS[17];
			}
		}
		
		return value;
	}
	
	
	/**
	 * Maps a child's name to an element setter; names that match nothing are ignored without
	 * logging.
	 */
	private void applyNodeValue( final Node child, final SfpElement currentElement,
			final String name, final String value ) {
		
		if( ENCODED_STRINGS[3].equals( name ) ) {
			currentElement.setGroup( value );
		} else if( ENCODED_STRINGS[4].equals( name ) ) {
			currentElement.setCode( value );
		} else if( ENCODED_STRINGS[5].equals( name ) ) {
			currentElement.setDate( normalizeDate( value ) );
		} else if( ENCODED_STRINGS[6].equals( name ) ) {
			currentElement.setLevel( value );
		} else if( ENCODED_STRINGS[7].equals( name ) ) {
			currentElement.setFlag( value );
		} else if( ENCODED_STRINGS[8].equals( name ) ) {
			currentElement.setDescription( value );
		} else if( ENCODED_STRINGS[9].equals( name ) ) {
			currentElement.setIdentifier( value );
		} else if( ENCODED_STRINGS[10].equals( name ) ) {
			currentElement.setStartDate( normalizeDate( value ) );
		} else if( ENCODED_STRINGS[11].equals( name ) ) {
			/* Read the metadata entries below this node */
			final NodeList metadataList = child.getChildNodes();
			// Every child is passed on, and readMetadataEntry keeps only those named as metadata
			// entries.
			for( int j = 0, metadataLength = metadataList.getLength(); j < metadataLength; j++ ) {
				final Node metadataItem = metadataList.item(j);
				readMetadataEntry( metadataItem, currentElement );
			}
		} else if( ENCODED_STRINGS[12].equals( name ) ) {
			currentText = value;
		} else if( ENCODED_STRINGS[13].equals( name ) ) {
			currentElement.setEndDate( normalizeDate( value ) );
		} else if( ENCODED_STRINGS[14].equals( name ) ) {
			timestamp = normalizeDate( value );
		} else if( ENCODED_STRINGS[15].equals( name ) ) {
			currentElement.setUpdateDate( normalizeDate( value ) );
		}
	}
	
	
	private Date normalizeDate( final String data ) {
		
		// A new formatter is made on each call; on a parse failure the error is logged and null is
		// returned, so date setters may receive null.
		final DateFormat dateFormat = new SimpleDateFormat( ENCODED_STRINGS[20] );
		
		Date date = null;
		try {
			date = dateFormat.parse( data );
		} catch( ParseException ex ) {
			log.error( ENCODED_STRINGS[19] );
		}
		
		return date;
	}
	
	
	private void readMetadataEntry( final Node entry, final SfpElement currentElement ) {
		
		if( ElementNames.METADATA.equals( entry.getNodeName() ) ) {
			// Each metadata entry gets a new SfpMetadata, filled from its children and then handed
			// to the element.
			final SfpMetadata metadata = new SfpMetadata();
			final NodeList metadataList = entry.getChildNodes();
			for( int j = 0, metadataLength = metadataList.getLength(); j < metadataLength; j++ ) {
				final Node metadataItem = metadataList.item(j);
				readMetadata( metadataItem, metadata );
			}
			currentElement.setMetadata( metadata );
		}
	}
	
	
	private void readMetadata( final Node metadataItem, final SfpMetadata metadata ) {
		
		final String name = metadataItem.getNodeName();
		final String value = metadataItem.getTextContent();
		
		if( ElementNames.META_VALUE.equals( name ) ) {
			metadata.setValue( value );
		} else if( ElementNames.META_UNIT.equals( name ) ) {
			metadata.setUnit( value );
		} else if( ElementNames.META_MIN.equals( name ) ) {
			metadata.setMin( value );
		} else if( ElementNames.META_MAX.equals( name ) ) {
			// The text is upper-cased and compared with the LevelType names, so matching ignores
			// case; a value matching none sets EMPTY.
			for( MetadataLevel.LevelType type : MetadataLevel.LevelType.values() ) {
				if( type.name().equals( value.toUpperCase() ) ) {
					metadata.setLevel( type );
					return;
				}
			}
			/* No matching level */
			metadata.setLevel( MetadataLevel.LevelType.EMPTY );
		}
	}
}
