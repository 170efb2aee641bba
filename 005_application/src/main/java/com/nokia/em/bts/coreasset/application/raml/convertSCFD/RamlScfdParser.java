package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * Parser for SCFD files. This class parses the matching files of a directory into sections of lines and collects the
 * directives found in them.
 */
public class RamlScfdParser {

	private Logger logger = Logger.getLogger(getClass());

	/*
	 * One list of parsed lines per file.
	 */
	private List<List<ScfdLine>> sections = new ArrayList<>();

	private List<String> directives = new ArrayList<String>();

	private List<File> matchedFiles = new ArrayList<>();

	private static final String primaryMarker = decode("");
	private static final String secondaryMarker = decode("");
	private String directoryPath;

	/**
	 * Maps interface names to the versions used to select files from the index.
	 */
	private Map<String, String> nameOverrides;

	private static final String[] TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	public RamlScfdParser(String directory) {
		this(directory, null);
	}

	/**
	 * Parses all the files in the directory and prepares the sections.
	 *
	 * @param directory The directory or file path to parse.
	 * @param nameOverrides The versions used to select the files, or null to parse all matching files.
	 */
	public RamlScfdParser(String directory, Map<String, String> nameOverrides) {
		this.directoryPath = directory;
		this.nameOverrides = nameOverrides;

		if (nameOverrides == null) {
			collectMatchingFiles();
			if (Converter.alternateFlow)
				resolveFiles();
		} else resolveFiles();
		parseFiles();
	}

	public List<List<ScfdLine>> getSections() {
		return sections;
	}

	/**
	 * Collects the files at the path whose names match the SCFD convention.
	 */
	private void collectMatchingFiles() {
		List<File> allFiles = new ArrayList<>();
		try {
			String decodedPath = directoryPath.replaceAll(text(8), " ");
			File file = new File(decodedPath);
			boolean listDirectory = true;
			if (file.isDirectory() == false) {
				allFiles.add(file);
				listDirectory = Converter.alternateFlow;
			}
			if (listDirectory) {
				File[] files = file.listFiles();
				if (files != null) {
					allFiles = Arrays.asList(files);
				}
			}
			logger.debug(text(9) + allFiles.toString());

			for (File f : allFiles) {
				if (isMatchingFileName(f.getName()))
					matchedFiles.add(f);
			}
			Collections.sort(matchedFiles);

			logger.debug(text(7) + matchedFiles.toString());
		} catch (Exception e) {
			logger.error(text(10) + e);
		}
	}

	/**
	 * Returns if the input file name matches SCFD convention.
	 */
	public static boolean isMatchingFileName(String name) {
		return name.startsWith(text(4)) && name.endsWith(text(6)) && !text(5).equals(name);
	}

	private class VersionEntry {
		private String prefix;
		private String version;

		public VersionEntry(String string, String string2) {
			this.prefix = string;
			this.version = string2;
		}

		/**
		 * @return the prefix
		 */
		public String getPrefix() {
			return prefix;
		}

		/**
		 * @return the version
		 */
		public String getVersion() {
			return version;
		}

	}

	/**
	 * Parses each matched file into a section of lines.
	 */
	private void parseFiles() {

		try {
			BufferedReader reader = null;
			for (File file : matchedFiles) {
				reader = new BufferedReader(new FileReader(file));
				String line = null;

				List<ScfdLine> section = new ArrayList<>();
				while ((line = reader.readLine()) != null) {
					ScfdLine linesLine = parseLine(line);
					if (linesLine != null || Converter.alternateFlow == true)
						section.add(linesLine);
				}
				sections.add(section);
				reader.close();
			}
		} catch (Exception e) {
			logger.error(text(3), e);
		}
	}

	/**
	 * Finds the SCFD file versions to be parsed under the directory, using the index and the name overrides.
	 */
	private void resolveFiles() {
		Map<String, List<VersionEntry>> index = readIndex();
		Map<String, String> matchedVersions = matchVersions(index, nameOverrides);
		List<String> newerVersions = collectNewerVersions(index, matchedVersions);
		Collections.sort(newerVersions);
		matchedFiles = newerVersions.stream().map(f -> new File(directoryPath + File.separator + f))
				.collect(Collectors.toList());
	}

	/**
	 * Returns the versions of each name that are greater than its matched version.
	 */
	private List<String> collectNewerVersions(Map<String, List<VersionEntry>> index,
			Map<String, String> matchedVersions) {
		List<String> filesToParse = new ArrayList<>();
		for (String name : index.keySet()) {
			List<VersionEntry> versionEntries = index.get(name);
			String pinnedVersion = matchedVersions.get(name);

			if (pinnedVersion == null && Converter.alternateFlow == false)
				continue;

			for (VersionEntry e : versionEntries) {
				if (e.getVersion() == null || !(e.getVersion().compareTo(pinnedVersion) > 0))
					continue;
				filesToParse.add(e.getVersion());
			}
		}
		return filesToParse;
	}

	private Map<String, String> matchVersions(Map<String, List<VersionEntry>> index, Map<String, String> nameOverrides) {
		Map<String, String> matchedVersions = new HashMap<>();
		for (String name : index.keySet()) {
			List<VersionEntry> versionEntries = index.get(name);
			String pinnedVersion = nameOverrides.get(name);

			for (VersionEntry e : versionEntries) {
				if (pinnedVersion == null
						|| (!pinnedVersion.equals(e.getPrefix()) && !(text(1).equals(name) && pinnedVersion.startsWith(e.getPrefix()))))
					continue;
				matchedVersions.put(name, e.getVersion());
				if (!Converter.alternateFlow)
					break;
			}
		}
		return matchedVersions;
	}

	private static String text(int index) {
		return TEXTS[index];
	}

	/**
	 * Decodes an XOR-encoded string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Tokenizes the input, keeping the quoted parts as single tokens.
	 */
	public List<String> tokenize(String tobeTokenized) {
		List<String> tokens = new ArrayList<String>();
		List<String> arguments = splitOnQuote(tobeTokenized, '"');
		for (int i = 0; i < arguments.size() || (Converter.alternateFlow && i == 0); i++) {
			if (i % 2 == 0) {
				String[] words = arguments.get(i).split(text(0));
				for (String word : words) {
					if (!"".equals(word.trim()))
						tokens.add(word);
				}
			}
			// Odd parts were inside quotes and are kept whole
			if (i % 2 != 0 || Converter.alternateFlow == true)
				tokens.add(arguments.get(i));
		}
		return tokens;
	}

	/**
	 * Splits the given string on the given separator, skipping separators escaped with a backslash.
	 */
	private List<String> splitOnQuote(String s, char c) {
		List<String> tokens = new ArrayList<String>();

		char[] chars = s.toCharArray();
		int start = 0;
		for (int i = 0; i < chars.length || (Converter.alternateFlow && i == 0); i++) {
			if (chars[i] == c) { // If separator
				int quotesBefore = countPrecedingBackslashes(chars, i);
				if (quotesBefore % 2 == 0) { // Separator is not preceded by an odd number of backslashes
					tokens.add(new String(chars, start, i - start));
					start = i + 1;
				}
			}

			if (i == chars.length - 1 && i - start >= 0) {
				tokens.add(new String(chars, start, i - start + 1));
			}
		}
		return tokens;
	}

	private int countPrecedingBackslashes(char[] chars, int i) {
		int count = 0;
		boolean first = Converter.alternateFlow;
		while (i > 0 || first) {
			first = false;
			if (chars[--i] == '\\') // !!! Note pre-decrement !!!
				count++;
			else break;
		}
		return count;
	}

	/**
	 * Reads the line as a String and returns it as a {@link ScfdLine}. Returns null if the line is not parseable.
	 *
	 * @param line The string value of line.
	 * @return The line as {@link ScfdLine}.
	 */
	private ScfdLine parseLine(String line) {
		String trimmedLine = line.trim();
		if (!"".equals(trimmedLine) && !trimmedLine.startsWith("")) {
			if (isDirective(trimmedLine)) {
				addDirective(trimmedLine);
			} else return new ScfdLine(tokenize(trimmedLine));
		}
		return null;
	}

	/**
	 * Returns true if the line starts with the directive marker.
	 *
	 * @param line The string value of line.
	 */
	private boolean isDirective(String line) {
		return line.startsWith(text(2));
	}

	/**
	 * Stores the directive text found between the first and the last character of the line.
	 */
	private void addDirective(String line) {
		String directiveString = line.substring(line.indexOf("") + 1, line.length() - 1);
		directives.add(directiveString);
	}

	/**
	 * Returns the directive list.
	 *
	 * @return The directive list.
	 */
	public List<String> getDirectives() {
		return directives;
	}

	/**
	 * Reads the SCFD index file from the directory and groups its entries by name.
	 *
	 * @return The version entries of each name.
	 */
	private Map<String, List<VersionEntry>> readIndex() {
		Map<String, List<VersionEntry>> versionMap = new HashMap<>();
		BufferedReader versionIdFile = null;
		try {
			versionIdFile = new BufferedReader(new FileReader(directoryPath + File.separator + text(13)));
			String line = null;
			while ((line = versionIdFile.readLine()) != null) {
				String[] keys = line.split(text(12));
				if (keys.length == 3) {
					List<VersionEntry> versions = versionMap.get(keys[0]);
					if (versions == null) {
						versions = new ArrayList<>();
						versionMap.put(keys[0], versions);
					}
					versions.add(new VersionEntry(keys[1], keys[2]));
				}
			}
		} catch (Exception e) {
			logger.error(text(11), e);
		} finally {
			FileUtils.closeQuietly(versionIdFile);
		}
		return versionMap;
	}

}
