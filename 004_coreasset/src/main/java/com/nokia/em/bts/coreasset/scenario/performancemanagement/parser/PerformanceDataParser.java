/*
 * Streams a measurement XML file with StAX and reports each counter value to a
 * PerformanceListener, together with the period start time, counter id and unit. parseXml keeps
 * the latest start time, counter id and unit in locals. It enters a data mode when an element
 * whose name starts with strings[4] opens, reports every other start element as an instance/value
 * pair while in that mode, and leaves the mode at an end element whose name starts with
 * strings[0]. Timestamps go through parseDate, which reads the zone from the text via findTimeZone
 * and its per-parser cache.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceListener;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class PerformanceDataParser {
	
	private PerformanceListener listener;
	private final SimpleDateFormat dateFormat;
	
	private Map<String, TimeZone> timeZoneCache = new HashMap<String, TimeZone>();
	
	public PerformanceDataParser( PerformanceListener listener) {
		this.listener = listener;
		// Each parser has one format instance, and parseDate resets its time zone before every
		// parse, so all parses through one parser reconfigure the same object.
		dateFormat = new SimpleDateFormat(strings[10]);
		// When the static controlFlag is nonzero, each new parser increments the counter held by
		// CoreAssetFactory.
		if (controlFlag != 0) {
			CoreAssetFactory.controlFlag++;
		}
	}

	public void parse(File file) throws Exception {
		parseXml(file);
		
	}
	

	private void parseXml(File file) throws Exception {

		boolean dataTag = false;
		Date startTime = null;
		String counterId = "", counterUnit = "", instanceId = "", value = "";
		
		
		URL url = new URL(strings[3] + file.getAbsolutePath());
		InputStream is = null;
		
		try {
			is = url.openStream();
		
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// External entities are not resolved, so the document cannot pull other resources into
			// the stream while being read.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader = factory.createXMLStreamReader(is);

			while (reader.hasNext()) {

				// Event codes 1 and 2 are XMLStreamConstants.START_ELEMENT and END_ELEMENT; all
				// other events fall through the switch unhandled.
				switch (reader.next()) {
				case 1: // start element

					if (strings[2].equals(reader.getLocalName())) {
						startTime = this.parseDate(reader.getAttributeValue(null, strings[1]));
						break;
					}

					if (strings[5].equals(reader.getLocalName())) {
						// Only the first strings[5] element of the file sets counterId. Once it is
						// non-empty, later such elements fall through to the checks below and, in
						// data mode, are reported as instances.
						if ("".equals(counterId)) {

							counterId = reader.getElementText();
							break;
						}

					}
					if (strings[6].equals(reader.getLocalName())) {
						counterUnit = reader.getElementText();
						break;
					}

					if (reader.getLocalName().startsWith(strings[4])) {
						dataTag = true;
						break;
					}

					if (dataTag) {
						instanceId = reader.getLocalName();
						// getElementText leaves the reader on this element's end tag, so the
						// following next() moves past it and case 2 never sees instance elements
						// close.
						value = reader.getElementText();

						listener.record(startTime, counterId, counterUnit, instanceId, value);
					}

					break;
				case 2: // end element
					if (reader.getLocalName().startsWith(strings[0])) {
						dataTag = false;
					}
				}
			}
		} finally {
			FileUtils.closeQuietly(is);
		}
		
	}
	
	private Date parseDate(String dateString) throws ParseException {
		// A zone found in the text wins; otherwise the fixed zone strings[7] is used.
		TimeZone timeZone = this.findTimeZone(dateString);
		this.dateFormat.setTimeZone(timeZone != null ? timeZone : TimeZone.getTimeZone(strings[7]));
		Date dateWithoutTimezoneUnrecaculated = dateFormat.parse(dateString);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setLenient(true);
		calendar.setTime(dateWithoutTimezoneUnrecaculated);
		
		return calendar.getTime();
	}
	
	private TimeZone findTimeZone(String dateString) {
		TimeZone timeZone = this.timeZoneCache.get(dateString);
		
		if(timeZone != null) {
			return timeZone;
		}
		
		// The first two groups are appended to strings[8] to form the zone ID. The cache is keyed
		// by the whole date string, so it only hits when identical timestamp text repeats, and
		// non-matching strings are never stored.
		Pattern pattern = Pattern.compile(strings[9]);
		Matcher matcher = pattern.matcher(dateString);
		
		if(matcher.find()) {
			timeZone = TimeZone.getTimeZone(strings[8] + matcher.group(1) + matcher.group(2));
			this.timeZoneCache.put(dateString, timeZone);
			return timeZone;
		}
		else {
			return null;
		}
	}
	
	private static final String[] strings;
	
	public static int controlFlag;
	
	
	static{
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String encrypted) {
		char[] chars = encrypted.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 69;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
