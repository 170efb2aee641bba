/*
 * Renders string tables as padded text columns and formats dates, calendars, durations and alarm
 * IDs for display. formatTable first sizes every column with columnWidths, then pads each row
 * through formatRow and joins rows with the separator read from a system property, adding a dashed
 * rule under the headers when asked. The date helpers return an empty string for null input.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import com.nokia.em.bts.rp.master.alarm.Alarm;

public class TextFormatUtil {
	
	private static final String[] strings = { "", "", "", "" };
	private static final String systemProperty = System.getProperty("");
	private static final String unusedText = "";
	private static final DateFormat dateFormat =  new SimpleDateFormat(strings[3]);
	
	public static String formatTable(String[][] data, String[] headers) {
		return formatTable(data, headers, true);
	}
	
	public static String formatTable(String[][] data, String[] headers, boolean showHeaders) {
		// Widths start from the header lengths and each data row can only widen them, so the
		// header array fixes the column count; a shorter row leaves the remaining widths as they
		// are. For headers {"ID","Name"} and a row {"1234", null}, the widths are {4,4}.
		int[] max = columnWidths(data, headers);
		StringBuilder result = new StringBuilder();
		if (showHeaders) {
			result.append(formatRow(headers, max));
			result.append(systemProperty);
			result.append(dashLine(max));
			result.append(systemProperty);
		}
		for (int i = 0; i < data.length; i++) {
			result.append(formatRow(data[i], max));
			// No separator follows the last row, so the result does not end with one.
			if (i < data.length - 1)
				result.append(systemProperty);
		}
		return result.toString();
	}

	private static String dashLine(int[] max) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < max.length; i++) {
			char[] dash = new char[max[i]];
			Arrays.fill(dash, '-');
			result.append(dash);
			if (i < max.length - 1)
				result.append(strings[0]);
		}
		return result.toString();
	}

	public static String formatCalendar(Calendar cal) {
		if (cal == null)
			return "";
		SimpleDateFormat df = new SimpleDateFormat(strings[2]);
		// The formatter takes the calendar's own zone, so the text shows its wall time rather than
		// the JVM default.
		df.setTimeZone(cal.getTimeZone());
		return df.format(cal.getTime());
	}

	public static String formatDate(Date date) {
		if (date == null)
			return "";
		return dateFormat.format(date);
	}
	
	protected static String formatRow(String[] raw, int[] max) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < raw.length; i++) {
			if (raw[i] == null)
				result.append(spaces(max[i]));
			else {
				result.append(raw[i]);
				result.append(spaces(max[i] - raw[i].length()));
			}
			result.append(strings[1]);
		}
		// Trims the last two characters appended after the final cell.
		result.delete(result.length() - 2, result.length());
		return result.toString();
	}
	
	protected static String spaces(int i) {
		StringBuilder result = new StringBuilder();
		for (; i > 0; i--)
			result.append(" ");
		return result.toString();
	}
	
	protected static int[] columnWidths(String[][] data, String[] headers) {
		int[] result = lengthsOf(headers);
		for (int i = 0; i < data.length; i++)
			result = maxWidths(result, lengthsOf(data[i]));
		return result;
	}
	
	private static int[] maxWidths(int[] result, int[] lengthsOf) {
		for (int i = 0; i < result.length; i++)
			if (lengthsOf.length > i)
				result[i] = Math.max(result[i] , lengthsOf[i]);
		return result;
	}

	protected static int[] lengthsOf(String[] raw) {
		int[] length = new int[raw.length];
		for (int i = 0; i < raw.length; i++)
			if (raw[i] == null)
				length[i] = 0;
			else
				length[i] = raw[i].length();
		return length;
	}

	public static String formatDuration(final long rawTime) {
		long rawSeconds = rawTime / 1000;
		long hours = rawSeconds / 3600;
		long minutes = (rawSeconds % 3600) / 60;
		long seconds = rawSeconds % 60;
		// Hours are not wrapped at 24: 3,725,000 ms gives 1 h, 2 min and 5 s, while 90,000,000 ms
		// gives 25 h. Integer division truncates toward zero, so negative input gives negative
		// fields.
		return twoDigits(hours) + "" + twoDigits(minutes) + "" + twoDigits(seconds);
	}
	
	private static String twoDigits(final long value) {
		// Values under 10 take the first prefix branch; larger values are written unchanged.
		return ((value < 10) ? "" : "") + String.valueOf(value);
	}

	public static String pluralize(final String s, final long count) {
		// Only a count of exactly 1 takes the first suffix, so 0 and negative counts take the
		// other.
		return s + (count == 1 ? "" : "");
	}
        
        public static String formatAlarmId(Alarm alarm){
            long id = alarm.getId();
            try{
                // Reads the hex digits back as decimal, so id 18 (hex 12) shows as 12, while id
                // 255 (hex ff) fails to parse and stays 255.
                id = Long.parseLong(Long.toHexString(id));
            } catch(NumberFormatException nE){
                //hex form is not a valid decimal number, keep the raw id
            }
            return String.valueOf(id);
        }
	
}
