package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlComponent;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParticle;
import com.nokia.em.poseidon.frameworks.raml.RamlSequence;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RamlNameUtil {

	public static final String SEPARATOR;
	private static final String PATH_SEPARATOR;
	private static final String EMPTY = "";
	private static final String BLANK = "";
	private static final DecimalFormat decimalFormat;
	private static final String[] strings;

	static {
		SEPARATOR = decode("");
		PATH_SEPARATOR = decode("");
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
		decimalFormat = new DecimalFormat(strings[41]);
	}

	/**
	 * Decodes a stored string by XOR-ing each character with a repeating
	 * five-value key.
	 */
	private static String decode(String encoded) {
		char[] charArray = encoded.toCharArray();
		for (int offset = 0; offset < charArray.length; offset++) {
			char key;
			switch (offset % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 72;
				break;
			}
			charArray[offset] = (char) (charArray[offset] ^ key);
		}
		return new String(charArray).intern();
	}

	private RamlNameUtil() {
		// Enforce noninstantiability
	}

	/**
	 * Return the base name of this path: the last segment up to the first
	 * separator.
	 * 
	 * @param name
	 *            The name that should be parsed
	 * @return The base name
	 */
	public static String baseName(String name) {
		int lastIdx = name.lastIndexOf(PATH_SEPARATOR);
		lastIdx = lastIdx == -1 ? 0 : lastIdx + 1;
		String str = name.substring(lastIdx);
		int firstIdx = str.indexOf(SEPARATOR);
		return firstIdx != -1 ? str.substring(0, firstIdx) : str;
	}

	/**
	 * Returns the last segment of a name.
	 * 
	 * @param name
	 *            The name from which the last segment should be extracted.
	 * @return The last segment.
	 */
	public static String lastSegment(String name) {
		int lastIdx = name.lastIndexOf(PATH_SEPARATOR);
		if (lastIdx != -1)
			return name.substring(lastIdx + 1);
		return name;
	}

	public static RamlNode findChildByName(RamlNode parent, String soughtName,
			String baseName) {
		for (RamlNode possibleMatch : parent.getChildren(baseName)) {
			if (possibleMatch.getName().equals(soughtName))
				return possibleMatch;
		}
		return null;
	}

	public static RamlNode findChild(RamlNode parent, String soughtName) {
		String baseName = baseName(soughtName);
		return findChildByName(parent, soughtName, baseName);
	}

	/**
	 * Return all names in all nodes having a name matching <code>name</code>
	 * 
	 * @param root
	 *            The node from which the search should start
	 * @param name
	 *            The name to search for
	 * @return All names in all nodes having a name matching <code>name</code>
	 */
	public static List<String> childNames(RamlNode root, String name) {
		List<String> result = new ArrayList<String>();
		for (RamlNode node : findChildren(root, name))
			result.add(node.getName());
		return result;
	}

	/**
	 * Return expanded names of the nodes that matches the <code>name</code>
	 * 
	 * @param root
	 *            The node from which the search should start
	 * @param name
	 *            The name to search for
	 * @return Expaned names of the nodes that matches the <code>name</code>
	 */
	public static List<String> expandNames(RamlNode root, String name) {
		List<String> result = new ArrayList<String>();
		List<String> possiblePackagePaths = resolveNames(root, name);
		List<RamlNode> nodes = new ArrayList<RamlNode>();

		for (String packagePath : possiblePackagePaths) {
			RamlNode node = findChildByName(root, packagePath,
					baseName(packagePath));
			if (node != null)
				nodes.add(node);
		}

		String soughtId = lastSegment(name);
		for (RamlNode node : nodes) {
			result.add(node.getName() + PATH_SEPARATOR + soughtId);
		}

		String searchPath = baseName(parentPath(name));
		if (nodes.size() == 0
				&& root.getName().startsWith(searchPath)) {
			result.add(possiblePackagePaths.get(0) + PATH_SEPARATOR
					+ soughtId);
		}

		return result;
	}

	/**
	 * Removes those words from the possibles that do not represent the same
	 * package as <code>name</code>.
	 */
	public static void joinWordsCheck(String name, List<String> possibles) {
		if (possibles == null || possibles.isEmpty())
			return;

		String[] nameList = name.split(PATH_SEPARATOR);
		List<String> toRemove = new ArrayList<>();
		for (String p : possibles) {
			String[] pList = p.split(PATH_SEPARATOR);
			if (nameList.length != pList.length) {
				toRemove.add(p);
				continue;
			}

			for (int i = 0; i < nameList.length; i++) {
				// a segment with a non-empty suffix must match exactly
				String nodeName = nameList[i], possibleName = pList[i];
				String marker = SEPARATOR;
				int index = nodeName.indexOf(marker);
				if (index != -1 && !nodeName.substring(index + 1).equals(EMPTY)
						&& !possibleName.equals(nodeName)) {
					toRemove.add(p);
				}
				if (!samePrefix(possibleName, nodeName))
					toRemove.add(p);
			}
		}

		possibles.removeAll(toRemove);
	}

	/**
	 * Test if the two names have exactly the same prefix word, i.e. the same
	 * text before the separator. The suffix is ignored.
	 */
	public static boolean samePrefix(String name1, String name2) {
		if (name2.indexOf(SEPARATOR) != -1) {
			int count = name2.indexOf(SEPARATOR);
			name2 = name2.substring(0, count);
		}
		if (name1.indexOf(SEPARATOR) != -1) {
			int count = name1.indexOf(SEPARATOR);
			name1 = name1.substring(0, count);
		}

		return name1.equals(name2);
	}

	/**
	 * 
	 * Resolves the names of all nodes in <code>root</code>.
	 * 
	 * @param root
	 *            The root of the node tree.
	 * @param name
	 *            A name that should be resolved
	 * @return a list with all possible resolved names.
	 */
	public static List<String> resolveNames(RamlNode root, String name) {
		String parent = parentPath(name);
		String searchPath = baseName(parent);
		List<String> result = childNames(root, parent);
		if (result.size() == 0
				&& root.getName().startsWith(searchPath)) {
			result.add(root.getName().substring(0,
					root.getName().indexOf(PATH_SEPARATOR)));
		}
		return result;
	}

	/**
	 * Return the parent's path of this path. The <i>parent path</i> of a raml
	 * path is all but the last segment.
	 * 
	 * @param name
	 *            The name that should be parsed
	 * @return The parent path
	 */
	public static String parentPath(String name) {
		int lastIdx = name.lastIndexOf(PATH_SEPARATOR);
		if (lastIdx != -1) {
			return name.substring(0, lastIdx);
		} else {
			return name;
		}
	}

	/**
	 * Returns all children of the given RamlNode that match the last segment
	 * of the provided name.
	 * 
	 * @param node
	 *            The parent RamlNode of the retrieved children.
	 * @param name
	 *            The name of the children, optionally followed by an
	 *            attribute filter after the separator.
	 * @return All children matching the provided name.
	 */
	public static List<RamlNode> findChildren(RamlNode node, String name) {
		List<RamlNode> children = null;

		String markerSuffixed = lastSegment(name);
		int markerIndex = markerSuffixed.indexOf(SEPARATOR);

		if (markerIndex > -1) {

			String baseName = markerSuffixed.substring(0, markerIndex);

			String attributeName = markerSuffixed
					.replaceFirst(baseName + SEPARATOR, "");

			// no usable attribute filter: select by name only
			if (EMPTY.equals(attributeName)
					|| attributeName.contains(SEPARATOR)) {
				children = node.getChildren(baseName);
			} else {

				// select the children by name and attribute
				children = node.getChildrenMatching(baseName, attributeName);
			}
		} else {

			// find child based on string
			children = node.getChildren(markerSuffixed);
		}

		return children == null ? Collections.<RamlNode> emptyList() : children;

	}

	/**
	 * Tests whether the initials of one name start with the initials of the
	 * other.
	 * @param raml attribute name
	 * @param psf attribute name
	 * @return true if the initials match
	 */
	public static boolean matchesAttributes(String raml, String psf) {
		String ramlKey = initials(raml);
		String psfKey = initials(psf);

		if (!ramlKey.startsWith(psfKey) && !psfKey.startsWith(ramlKey))
			return false;

		return true;
	}

	/**
	 * Collects the first part of every segment of the name.
	 */
	private static String initials(String name) {
		StringBuilder initials = new StringBuilder();

		for (String element : name.split(PATH_SEPARATOR)) {
			String firstChar = element.split(SEPARATOR)[0];
			initials.append(firstChar).append(PATH_SEPARATOR);
		}

		return initials.length() > 0 ? initials.toString().substring(0,
				initials.length() - 1) : EMPTY;
	}

	/**
	 * Returns all children of the given RamlNode whose names match the
	 * provided name pattern.
	 * 
	 * @param node
	 *            The parent RamlNode of the retrieved children.
	 * @param name
	 *            The name pattern.
	 * @return All matching children.
	 */
	public static List<RamlNode> findMatchingChildren(RamlNode node, String name) {
		List<RamlNode> res = new ArrayList<RamlNode>();
		String baseName = baseName(name);
		List<RamlNode> children = node.getChildren(baseName);
		for (RamlNode possibleMatch : children) {
			if (matchesPattern(possibleMatch.getName(), name)) {
				res.add(possibleMatch);
			}
		}

		return res;
	}

	protected static boolean matchesPattern(String possibleMatch,
			String searchedName) {
		String[] potentialSegments = possibleMatch.split(PATH_SEPARATOR);
		String[] givenSegments = searchedName.split(PATH_SEPARATOR);

		if (potentialSegments.length != givenSegments.length)
			return false;

		for (int i = 0; i < potentialSegments.length; i++) {
			String[] potentialSubNames = potentialSegments[i].split(SEPARATOR);
			String[] givenSubNames = givenSegments[i].split(SEPARATOR);
			if (potentialSubNames.length == 2) {

				/*
				 * an empty or missing given suffix matches any suffix
				 */
				if (!potentialSubNames[0].equals(givenSubNames[0])) {
					return false;
				} else if (givenSubNames.length > 1 && !EMPTY.equals(givenSubNames[1]) && !givenSubNames[1].equals(potentialSubNames[1])) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	protected static boolean hasValue(RamlComponent<?> component, String key,
			String expectedValue) {
		if (component == null)
			return false;

		if (component instanceof RamlGroup) {

			RamlGroup sequence = ((RamlGroup) component);
			for (RamlParticle particle : sequence.getElements()) {
				RamlAttribute key2 = particle.findAttribute(key);
				if (key2 != null) {
					if (key2.getValue().equals(expectedValue)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static String lookupAttribute(String origName) {
		// Increments the number captured by the pattern
		Pattern pattern = Pattern.compile(strings[7]);
		Matcher matcher = pattern.matcher(origName);
		if (matcher.find()) {
			String baseName = matcher.group(1);
			int number = Integer.valueOf(matcher.group(2));
			number++;
			origName = baseName + number;
		}
		return origName;
	}

	/**
	 * @param origName
	 *            The original name
	 * @param suffix
	 *            The name suffix that should be added to the end of the base
	 *            name
	 * @return A new name where the last segment in <code>origName</code> is the
	 *         result of suffixing the base name of <code>origName</code> with
	 *         <code>suffix</code>.
	 */
	public static String appendToBaseName(String origName, String suffix) {
		String baseName = baseName(origName);
		baseName = baseName + SEPARATOR + suffix;
		
		String parentPath = parentPath(origName);
		return parentPath + PATH_SEPARATOR + baseName;
	}

	public static String composeName(RamlNode modifiedNode, String newSegment,
			String suffix) {
		String modifiedNodeOrigName = modifiedNode.getName();
		String baseName = modifiedNodeOrigName.substring(0,
				modifiedNodeOrigName.indexOf(newSegment.substring(0,
						newSegment.indexOf(SEPARATOR))) - 1);
		String newFullNodeName = baseName + PATH_SEPARATOR + suffix
				+ SEPARATOR + modifiedNode.getSuffix();
		return newFullNodeName;
	}

	public static boolean hasSeparator(String parentPath) {
		if (parentPath.lastIndexOf(RamlNameUtil.SEPARATOR) != -1) {
			return true;
		}
		return false;
	}

	public static String joinWithSpaces(List<String> list) {
		StringBuffer sb = new StringBuffer();
		for (String string : list) {
			sb.append(string);
			sb.append(" ");
		}
		return sb.toString();
	}

	public static boolean hasNonEmptyValue(RamlNode securityInfo, String name,
			String attributeName) {
		boolean result = false;

		RamlComponent component = securityInfo.getComponent(name);

		if (component != null && component instanceof RamlGroup) {
			for (RamlParticle particle : ((RamlGroup) component).getItems()) {
				RamlAttribute attribute = particle
						.findAttribute(attributeName);
				if (attribute != null && !attribute.getValue().isEmpty()) {
					result = true;
				}
			}
		}

		return result;
	}

	public static void setValue(RamlNode branchNode, String keyName,
			String keyValue, String eventName) {
		RamlAttribute node = branchNode.findAttribute(keyName);
		
		if (node != null) {
			//If the expected value is null then the value is replaced directly
			boolean isEqual = eventName == null? true: node.getValue().equals(eventName);
			if (isEqual) {
				node.setValue(keyValue);
			}
		}

	}

	public static boolean compareValues(String currentValue, String condition, String ramlValue){ 
		if ("".equals(condition)) {
			return (Integer.parseInt(currentValue) > Integer.parseInt(ramlValue)) ? true : false;
		} else if ("".equals(condition)) {
			return (Integer.parseInt(currentValue) < Integer.parseInt(ramlValue)) ? true : false;
		} else if (strings[28].equals(condition)) {
			return (Integer.parseInt(currentValue) >= Integer.parseInt(ramlValue)) ? true : false;
		} else if (strings[26].equals(condition)) {
			return (Integer.parseInt(currentValue) <= Integer.parseInt(ramlValue)) ? true : false;
		} else if (strings[27].equals(condition)) {
			return (currentValue.equals(ramlValue)) ? true : false;
		} else if (strings[25].equals(condition)) {
			return (!(currentValue.equals(ramlValue))) ? true : false;
		} else {
			return true;
		}
	} 
	
	//extracts attribute names and values as pair from the string
	public static Map<String,String> parseAttributes(String content) {
		Map<String,String> result = new HashMap<>();
		String patternString = strings[21];
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(content);
		
		while (matcher.find()) {
			String key = matcher.group(1);
			String value = matcher.group(2);
			
			result.put(key, value);
		}
			
		return result;
	}
	
	public static String substituteValues(String content, Map<String,String> attributeCache) {
	    
	    String[] segments = content.split(PATH_SEPARATOR);
	    
	    for (int i = 0; i < segments.length; i++) {
	        String[] attribute = segments[i].split(SEPARATOR);
	        if (attribute.length == 1 || (attribute.length == 2 && BLANK.equals(attribute[1]))) {
	            segments[i] = attribute[0] + SEPARATOR + attributeCache.get(attribute[0]);
	        } else if (attribute.length == 2) {
	            String attributeName = attribute[1].replace(strings[12], EMPTY).replace(EMPTY, EMPTY).trim(); 
	            if (attributeCache.containsKey(attributeName)) {
	                segments[i] = attribute[0] + SEPARATOR + attributeCache.get(attributeName);
	            }
	        }
	    }
	    
	    StringBuilder reconstructed = new StringBuilder();
	    for (int i = 0; i < segments.length; i++) {
	        reconstructed.append(segments[i]);
	        if (i < segments.length - 1) {
	            reconstructed.append(PATH_SEPARATOR);
	        }
	    }
	    
	    return reconstructed.toString();
	}
	
	public static String lookupValue(String content, String key) {
		Map<String,String> lookupMap = parseAttributes(content);
		return lookupMap.get(key);
	};
	
	public static boolean wrapMatch(String importantRuleArray, String StringSourceValue, String StringDestinationValue) {
	    
	    String ruleNameToMatch = EMPTY;
	    Map<String,String> values = parseAttributes(StringSourceValue);
	    String[] attributes = importantRuleArray.split(PATH_SEPARATOR);

	    for (int i = 0; i < attributes.length; i++) {
	        String[] nameAndValue = attributes[i].split(SEPARATOR);
	        
	        String name = nameAndValue[0];
	        String value = nameAndValue.length > 1 ? nameAndValue[1] : EMPTY;
	        
	        if (BLANK.equals(value)) {
	            value = strings[14]; 
	        } else {
	            boolean cache = value.isEmpty() || 
	                    (strings[13].concat(name).concat(SEPARATOR).equals(value));
	            
	            if (cache) {
	                String cachedValue = (String) values.get(name);
	                if (cachedValue != null && !cachedValue.isEmpty()) {
	                    value = cachedValue;
	                } else {
	                    value = strings[15];
	                }
	            }
	        }

	        ruleNameToMatch += name + SEPARATOR + value + PATH_SEPARATOR;
	    }

	    Pattern pattern = Pattern.compile(ruleNameToMatch.substring(0, ruleNameToMatch.length() - 1));
	    
	    if (pattern.matcher(StringDestinationValue).matches()) {
	        return true;
	    }

	    return false;
	}
	
	public static String replaceFirst(String sourceString, String oldString,
			String newString) {
		final int position = sourceString.indexOf(oldString);
		if (position == -1)
			return sourceString;
		final String beforeString = sourceString.substring(0, position);
		final String afterString = sourceString.substring(position
				+ oldString.length());

		StringBuffer newStringBuffer = new StringBuffer();
		newStringBuffer.append(beforeString).append(newString)
				.append(afterString);
		return newStringBuffer.toString();
	}
	
	/**
	 * Removes the first occurrence of the marker and then the first
	 * occurrence of a fixed trailing string from the name.
	 * 
	 * @param name
	 * @return
	 */
	public static String stripMarker(String name, String marker) {
		String temp = replaceFirst(name, marker, EMPTY);
		temp = replaceFirst(temp, strings[22], EMPTY);
		return temp;
	}


	/**
	 * Resolves the property name as a qualified name using an attribute in a selector
	 * definition
	 * @param propertyName
	 *            the base property name (without package path)
	 * @param refAttribute
	 *            the (optional) attribute whose value qualifies the
	 *            property name.
	 * @return the resolved qualified name.
	 */
	public static String resolveValue(String propertyName,
			RamlAttribute refAttribute) {
		String resolvedName = propertyName;
		if (refAttribute != null) {
			resolvedName = qualifyName(propertyName, refAttribute.getValue());
		}
		return resolvedName;
	}

	/**
	 * Qualifies a name e.g. type names by appending a qualifier after the
	 * SEPARATOR.
	 * 
	 * @param propertyName
	 *            the base name (without qualifier).
	 * @param qualifier
	 *            the (optional) qualifier for the base name.
	 * @return the qualified name.
	 */
	public static String qualifyName(String propertyName, String qualifier) {
		String name = propertyName;
		if (name.trim().endsWith("")) {
			name = appendQuoted(qualifier, name, SEPARATOR);
		}
		else if (name.indexOf(SEPARATOR) == -1 && name.indexOf("") != -1) {
			name = appendQuoted(qualifier, name, SEPARATOR);

		}
		return name;
	}

	public static String getMarkerSuffix(String element) {
		if (element != null) {
			int pos = element.lastIndexOf(RamlNameUtil.SEPARATOR);
			if (pos > 0 && pos < element.length()) {
				return element.substring(pos+1);
			}
		}
		return null;
	}
	
	/**
	 * Takes out the section between the last separator and the last path
	 * separator.
	 * @param element
	 * @return
	 */
	public static String middleSegment(String element) {
		if (element != null) {
			int pos1 = element.lastIndexOf(RamlNameUtil.SEPARATOR);
			int pos2 = element.lastIndexOf(RamlNameUtil.PATH_SEPARATOR);
			if (pos1 > -1 && pos1 < pos2) {
				return element.substring(pos1+1,pos2);
			}
		}
		return null;
	}

	public static String safeParentPath(String name) {
		if (name != null) {
			int lastIdx = name.lastIndexOf(PATH_SEPARATOR);
			if (lastIdx > 0) {
				return name.substring(0, lastIdx);
			}
		}
		return null;		
	}
	
	/**
	 * Appends a qualifier to a (type) name. Numbers are appended directly
	 * after the separator, other qualifiers are surrounded.
	 * 
	 * @param qualifier
	 * @param name
	 * @param separator
	 *            the separator character.
	 * @return
	 */
	private static String appendQuoted(String qualifier, String name,
			String separator) {
		if (qualifier != null) {
			if (isNumeric(qualifier)) {
				name += separator + qualifier;
			} else {
				name += separator + EMPTY + qualifier + EMPTY;
			}
		}
		return name;
	}

	
	public static String unquoteValues(String attributeName) {
		int firstLevelNesting = 1;
		int lastLevelNesting = 2;
		
		Pattern pattern = Pattern.compile(strings[23]);
		Matcher m = pattern.matcher(attributeName);

		while (m.find()) {
			String matchedValue = m.group();
			String firstLevelNestingValue = m.group(firstLevelNesting);
			String lastLevelNestingValue = m.group(lastLevelNesting);

			// numeric values are left unchanged
			boolean conditionToSkipRamlConstantsValuesRemoveAll = isNumeric(lastLevelNestingValue) ||
					(lastLevelNestingValue != null && lastLevelNestingValue.startsWith(EMPTY));

			if (conditionToSkipRamlConstantsValuesRemoveAll) {
				continue;
			} else {
				attributeName = attributeName.replace(matchedValue, new StringBuffer()
						.append(firstLevelNestingValue).append(EMPTY).append(lastLevelNestingValue).append(EMPTY).toString());
			}
		}

		return attributeName.replaceAll(strings[24], EMPTY);
	}

	/**
	 * 
	 * Finds all matches of the payload qualifier pattern in the input.
	 * 
	 * @param input
	 *            string which contain payload qualifiers
	 * @return list of matches for input
	 */
	public static List<String> findMatches(String input) {
		Matcher matcher = Pattern.compile(strings[9]).matcher(input);
		List<String> nameAndQualifierList = new ArrayList<String>();
		while (matcher.find()) {
			String s = matcher.group();
			nameAndQualifierList.add(s);
		} 
		return nameAndQualifierList;
	}
	
	public static String stripWrappers(String nameAndQualifier) {
		
		String trimmed = nameAndQualifier.trim();
		
		Pattern pattern = Pattern.compile(strings[1]);
		Matcher matcher = pattern.matcher(trimmed);

		if (matcher.find()) {
			String matched = matcher.group();
			
			String replaced = wrapSegment(trimmed, matched, true);
			
			return stripWrappers(replaced);
		}
		
		pattern = Pattern.compile(strings[0]);
		matcher = pattern.matcher(trimmed);

		if (matcher.find()) {
			String matched = matcher.group();
			String replaced = wrapSegment(trimmed, matched, false);
			
			return stripWrappers(replaced);
		}

		return trimmed;
	}

	public static String normalizeWrappers(String nameAndQualifier) {
		
		nameAndQualifier = nameAndQualifier.trim();
		
		Pattern pattern = Pattern.compile(strings[36]);
		Matcher matcher = pattern.matcher(nameAndQualifier);

		if (matcher.find()) {
			String matched = matcher.group();
			String revisedName = new String(matched);
			
			pattern = Pattern.compile(strings[35]);
			matcher = pattern.matcher(revisedName);

			if (matcher.find()) {
				String qualifiername = matcher.group();
				String modifiedanndwithForeword = EMPTY.concat(qualifiername)
						.concat(EMPTY);
				revisedName = revisedName.replace(qualifiername,
						modifiedanndwithForeword);

				String temp = nameAndQualifier.replace(matched, revisedName);

				return normalizeWrappers(temp);
			}	
		}
		
		return nameAndQualifier;
	}

	public static String wrapSegment(String nameAndQualifier,
			String wrapper, boolean front) {

		StringBuffer replaced = new StringBuffer();
		
		if(front){
			//append starting
			replaced.append(strings[32]).append(wrapper.substring(0, wrapper.length() -1).trim()).append(strings[34]).append(wrapper.substring(wrapper.length() -1));
			return nameAndQualifier.replace(wrapper, replaced);
		}
		
		replaced.append(wrapper.substring(0, 1)).append(strings[31]).append(wrapper.substring(1, wrapper.length() -1).trim()).append(strings[33]).append(wrapper.substring(wrapper.length() -1));
		return nameAndQualifier.replace(wrapper, replaced);
		
	}

	public static String formatNumber(String attributeValue) {
		
		if( isNumeric(attributeValue) ){
			double temp = Double.parseDouble(attributeValue);
			attributeValue = decimalFormat.format(temp);
		}
		
		return attributeValue;
	}

	public static String quoteNonNumeric(String attributeValue) {

		if( isNumeric(attributeValue) && !BLANK.equals(attributeValue)){
			return attributeValue;
		}
		
		return "" + attributeValue + "";
	}

	/**
	 * Tests whether a string represents a numeric value.
	 * 
	 * @param s
	 *            the string to be tested.
	 * @return <code>true</code> if the test string represents a numeric value.
	 */
	public static boolean isNumeric(String s) {

		if (s == null) {
			return false;
		} else {
			String trimmed = s.trim();
			if ( trimmed.isEmpty() || BLANK.equals(trimmed) || EMPTY.equals(trimmed)  ) {
				return false;
			}
		}
		
		String regex = strings[11];
		return s.matches(regex);
	}
	
	public static boolean isGreaterThan(String value1, String value2) {

		if (isNumeric(value1) && isNumeric(value2)) {
			double d1 = Double.parseDouble(value1);
			double d2 = Double.parseDouble(value2);
			return d1 > d2;
		} 
		
		boolean comparisonHasBeenMade = false;
		boolean greaterResult = false;
		if (isVersionLike(value1) && isVersionLike(value2)) {
			
			String prefix1 = stripLeadingPrefix(value1);
			String prefix2 = stripLeadingPrefix(value2);
			
			if (prefix1.equals(prefix2)) {
				value1 = value1.replace(prefix1, "").trim();
				value2 = value2.replace(prefix2, "").trim();
				
				double d1 = Double.parseDouble(value1);
				double d2 = Double.parseDouble(value2);
				
				if (d1 > d2) {
					greaterResult = true;
				}
				
				comparisonHasBeenMade = true;
			}
			
		}
			
		if (comparisonHasBeenMade == false && value1.compareTo(value2) > 0) {
			greaterResult = true;
		}

		return greaterResult;
	}

	public static boolean isVersionLike(String segment) {
		
		if(segment.matches(strings[6])){
			return true;
		} 
		return false;
	}

	public static String stripLeadingPrefix(String segment) {
		
		// returns the rest starting at the first character that is neither
		// a dot nor a digit, or the whole segment if there is none
		int index = 0;
		for (int i = 0; i < segment.length(); i++) {
			char c = segment.charAt(i);
			if ('.' != c && !Character.isDigit(c)) {
				index = i;
				break;
			}
		}
		
		return segment.substring(index);
	}

	/**
	 * Find the Raml sequence with the specified name. Potential packages are
	 * assumed to be included in the name.
	 * 
	 * @param component
	 * @param branch
	 * @return
	 */
	public static RamlSequence findGroup(RamlNode component, String branch) {
		RamlComponent vector = component.getComponent(branch);
		if (vector != null && vector instanceof RamlSequence) {
			return (RamlSequence) vector;
		}
		return null;
	}

	/**
	 * Find the Raml attribute at the given position of the sequence.
	 * 
	 * @param vector
	 * @param position
	 *            the position.
	 * @return the attribute.
	 */	
	public static RamlAttribute getItem(RamlSequence vector, String position) {
		List<RamlAttribute> alternatives = vector.getAttributes();
		int pos = Integer.valueOf(position);
		if (pos > -1 && pos < alternatives.size()) {
			return alternatives.get(pos);
		} else {
			return null;
		}
	}

	/**
	 * Find the Raml group with the specified name. Potential packages are
	 * assumed to be included in the name.
	 * 
	 * @param component
	 * @param branch
	 * @return
	 */
	public static RamlGroup getGroup(RamlNode component, String branch) {
		RamlComponent vector = component.getComponent(branch);
		if (vector != null && vector instanceof RamlGroup) {
			return (RamlGroup) vector;
		}
		return null;
	}
	
	/**
	 * Find the Raml element at the given position of the named group.
	 * 
	 * @param component
	 * @param branch
	 * @param position
	 *            the position.
	 * @return the element.
	 */
	public static RamlParticle getElement(RamlNode component, String branch, String position) {
		RamlComponent vector = component.getComponent(branch);
		if (vector != null && vector instanceof RamlGroup) {
			RamlGroup group = ((RamlGroup) vector);
			int pos = Integer.valueOf(position);
			if (pos > -1 && pos < group.getElements().size()) {
				return group.getElements().get(pos);
			}
		}
		return null;
	}


	/**
	 * Computes a unique name for the renamed particle id
	 * 
	 * @param particleId
	 * @return
	 */
	public static String findValue(RamlNode component, String particleId, String baseValue) {
		return resolveName(component, particleId, baseValue, EMPTY);
	}

	/**
	 * Computes a unique name for the renamed particle id based on the elements
	 * in the parent container.
	 * 
	 * @param particleId
	 * @return
	 */
	public static String freshName(RamlNode component, String particleId,
			String name) {
		return resolveName(component, particleId, name, EMPTY);
	}

	/**
	 * Computes a unique name for the renamed particle id based on the elements
	 * in the parent container.
	 * 
	 * @param particleId
	 * @return
	 */
	public static String resolveName(RamlNode component, String particleId,
			String name, String separator) {
		String particleName = name;
		String parentName = parentPath(particleName);
		String tempName = null;

		Set<String> elementIdList = collectSiblingNames(component, parentName,
				particleId);

		if (isPlaceholder(particleName) && !elementIdList.contains(particleName)) {
			return particleName;
		}

		tempName = appendToBaseName(particleName, separator);

		boolean particleOccurred = elementIdList.contains(tempName);

		// Increment name until no conflict is detected
		while (particleOccurred) {
			tempName = lookupAttribute(tempName);
			particleOccurred = elementIdList.contains(tempName);
		}
		return tempName;
	}

	/**
	 * Collects the names of all sibling nodes (within the same folder/
	 * package).
	 * 
	 * @param container
	 *            the container to select siblings from.
	 * @param parentName
	 *            the name of the parent container.
	 * @param particleName
	 *            the particle name.
	 * @return a set with the sibling names
	 */
	public static Set<String> collectSiblingNames(RamlNode container,
			String parentName, String particleName) {
		Set<String> siblings = new HashSet<String>();

		List<RamlNode> foundChildren = findChildren(container, particleName);
		for (RamlNode child : foundChildren) {
			if (parentName.equals(parentPath(child.getName()))) {
				siblings.add(child.getName());
			}
		}

		return siblings;
	}

	public static boolean isPlaceholder(String name) {

		String regex = strings[10];
		Pattern pattern = Pattern.compile(regex);

		Matcher matcher = pattern.matcher(name);
		if (matcher.find()) { //placeholder
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Inserts an attribute if no such attribute already exists.
	 * 
	 * @param key
	 *            the attribute name (key)
	 * @param value
	 *            the default value to be inserted
	 */
	public static void addValueIfAbsent(RamlNode branchNode, String key, String value) {
		if (branchNode.findAttribute(key) == null)
			branchNode.addAttribute(new RamlAttribute(key, value));
	}
	
	public static void renameSiblings(RamlNode component, String particleName) {

		RamlNode parent = component.getParent();

		for (RamlNode child : parent.getAllChildren()) {

			/* Child needs to get the same name */
			child.setName(particleName);
		}

		component.setName(particleName);
	}

	public static boolean isPlainName(String value) {
		if (value != null
				&& value.indexOf(RamlNameUtil.SEPARATOR) == -1
				&& value.indexOf(RamlNameUtil.PATH_SEPARATOR) == -1)
			return true;

		return false;

	}

	public static boolean containsSeparator(String value) {
		if (value != null && value.indexOf(RamlNameUtil.SEPARATOR) > -1)
			return true;

		return false;

	}

	public static boolean containsMarker(String docString) {
		if (docString.indexOf(strings[8]) > -1) {
			return true;
		}

		return false;
	}

	/**
	 * Joins an array of words into a string.
	 * 
	 * @param words
	 *            the array of words to join.
	 * @param excludeMarker
	 *            if <code>true</code> marker tokens are ignored.
	 * @return the concatenated words separated by space.
	 */
	public static String joinWords(List<String> words, boolean excludeMarker) {
		StringBuilder builder = new StringBuilder();
		for(String word: words) {
			boolean skip =  excludeMarker && isMarkerToken(word);
			if (!skip) {
				builder.append(" ").append(word);
			}
		}

		return builder.toString().trim();
	}

	/**
	 * Replaces successive matches of a pattern in the name with the word
	 * groups of the replacement phrase.
	 */
	public static String replaceFirstWith(String name, String replacement) {

		String temp = name;
		
		for (String result : groupWords(tokenize(replacement), true) ){
			temp = temp.replaceFirst(strings[29], result);
		}
		
		return temp;
	}
	/**
	 * Build an alternative phrase in which every run of ordinary words is
	 * replaced by a single placeholder word.
	 * 
	 * @param sourceWords
	 *            the set of words to be processed.
	 * @return the new phrase.
	 */
	public static String buildPhrase(List<String> sourceWords) {

		String nextWord = strings[16];
		StringBuilder alternative = new StringBuilder();

		boolean isNew = false;
		boolean nounFollows = false;
			
		for (String word : sourceWords) {
			
			if(isSpecialToken(word) || isSeparatorToken(word) || isBlankToken(word)) {
				alternative.append(" ").append(word);
				
				isNew = false;
				
				continue;
			} 
			
			if (isMarkerToken(word)) {
				alternative.append(" ").append(word).append("");
							
			    isNew = false;
				nounFollows = true;

				continue;
			}
			
			if (!isNew) {
				if (nounFollows) {
					// Previous word was a marker
					alternative.append(strings[17]).append(strings[18]).append(strings[19]);
					
					nounFollows = false;
					
				} else {
					alternative.append(" ").append(nextWord);
				}
				
				isNew = true;
			}			
		}

		return alternative.toString().trim();
	}
	
	private static List<String> groupWords(List<String> sourceWords, boolean excludeMarker) {
		
		List<String> resultSet = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		
		for (String word : sourceWords) {
			if (isSpecialToken(word) || isSeparatorToken(word) || isBlankToken(word)) {
				resultSet.add(builder.toString().trim());
				
				builder = new StringBuilder();
				
				continue;
			}
			
			boolean skip =  excludeMarker && isMarkerToken(word);
			if (!skip) {
				builder.append(" ").append(word);
			}
		}
		
		if (builder.length() > 0) {
			resultSet.add(builder.toString().trim());
		}
		
		return resultSet;
	}

	/**
	 * Splits a phrase into words. Every second segment is kept whole as a
	 * single token.
	 * 
	 * @param phrase
	 * @return
	 */
	public static List<String> tokenize(String phrase) {

		List<String> words = new ArrayList<String>();

		String[] segments = phrase.split("");

		for (int i = 0; i < segments.length; i++) {
			if (i % 2 == 0) {
				String[] ws = segments[i].split(strings[5]);
				for (String word : ws) {
					if (!BLANK.equals(word.trim())) {
						words.add(word);
					}
				}
			} else {
				words.add("" + segments[i] + "");
			}
		}

		return words;
	}
	
	public static boolean isSpecialToken(String element) {
		if (strings[40].equals(element) || strings[38].equals(element) || strings[37].equals(element) || strings[39].equals(element) || BLANK.equals(element) || EMPTY.equals(element) ) {
			return true;
		}

		return false;
	}

	public static boolean isSeparatorToken(String value) {
		if (strings[4].equals(value) || strings[3].equals(value)) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isBlankToken(String value) {
		if ( BLANK.equals(value) || EMPTY.equals(value))
			return true;
		
		return false;
	}

	public static boolean isMarkerToken(String value) { 		
		return strings[30].equals(value);
	}

	public static boolean isInteger(String element) {
		
		try {
			Integer.parseInt(element);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean isEmptyToken(String element) {
		boolean isEmpty = EMPTY.equalsIgnoreCase(element);
		return isEmpty;
	}
	
	public static boolean isAnyToken(String element) {
		boolean isEmpty = strings[20].equalsIgnoreCase(element);
		return isEmpty;
	}

	public static boolean isNoneToken(String element) {
		boolean isEmpty = strings[2].equalsIgnoreCase(element);
		return isEmpty;
	}

}
