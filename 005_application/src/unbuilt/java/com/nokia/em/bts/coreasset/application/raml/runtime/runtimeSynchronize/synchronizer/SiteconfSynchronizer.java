/*
 * Applies a set of rules, supplied by a subclass, that copy attribute values from
 * site-configuration units into matching RAML nodes. Rules are grouped by name and then by path
 * root; synchronize walks from the units for each name (syncSite) to each path group (syncGroup),
 * to the child node found for that unit (syncPath), to the single rule that compares and writes
 * (applyRule). Because CollectionUtil.anyMatch never short-circuits, every rule is tried for every
 * unit, and the result is true if at least one value was written.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.CollectionUtil;
import com.nokia.em.bts.coreasset.application.raml.util.RamlValues;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.application.util.StringUtil;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public abstract class SiteconfSynchronizer implements RuntimeSynchronizer {
	private List<SyncRule<?>> rules = new ArrayList<>();
	private static final String[] STRINGS = { decode(""), decode("") };

	public SiteconfSynchronizer() {
		// createRules runs inside this constructor, before the subclass's own fields are
		// initialised, so its rules must not depend on those fields.
		createRules().forEach(r -> rules.add(r));
	}

	// strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected abstract List<SyncRule<?>> createRules();

	private Map<String, Map<String, List<SyncRule<?>>>> groupRules() {
		// The outer key is the rule name, which syncSite uses to fetch units. The inner key is the
		// path root. The grouping is rebuilt on every synchronize call.
		return rules.stream().collect(Collectors.groupingBy(r -> r.name,
				Collectors.groupingBy(SyncRule::getPathRoot)));
	}

	@Override
	public boolean synchronize(SiteConfig siteConfig, RamlNode ramlNode) {
		try {
			return CollectionUtil.anyEntryMatch(groupRules(), (r, c) -> syncSite(r, ramlNode, siteConfig, c));
		} catch (Exception e) {
			// Any exception from any rule ends the whole pass and returns false, even if earlier
			// rules have already written values into the RAML tree.
			Logger.getLogger(SiteconfSynchronizer.class).error(STRINGS[0], e);
			return false;
		}
	}
	
	

	private boolean syncSite(String root, RamlNode ramlNode, SiteConfig siteConfig, Map<String, List<SyncRule<?>>> rulesByPath) {
		return CollectionUtil.anyMatch(siteConfig.getUnits(root), unit -> syncGroup(rulesByPath, ramlNode, unit));
	}
	
	private boolean syncGroup(Map<String, List<SyncRule<?>>> rulesByPath, RamlNode ramlNode, AntennaUnit unit) {
		return CollectionUtil.anyEntryMatch(rulesByPath, (p,l) -> syncPath(ramlNode, unit, p, l));
	}
	
	private boolean syncPath(RamlNode ramlNode, AntennaUnit unit, String path, List<SyncRule<?>> rules) {
		RamlNode node = findNode(unit, ramlNode, path);
		// A unit without a matching child node changes nothing for this path.
		return node == null ? false : CollectionUtil.anyMatch(rules, r -> applyRule(unit, node, r));
    }

    private <T> boolean applyRule(AntennaUnit unit, RamlNode node, SyncRule<T> rule) {
        T value = rule.getter.apply(unit);
        T ramlValue = rule.reader.apply(node);
        // The node is written only when the matcher says the two values differ and every condition
        // accepts the (config value, RAML value) pair. An empty condition list always passes.
        if (!rule.matcher.test(value, ramlValue) && rule.conditions.stream().allMatch(p -> p.test(value, ramlValue))) {
            rule.setter.accept(node, value);
			return true;
        }
		return false;
    }
    

    private RamlNode findNode(AntennaUnit unit, RamlNode root, String path) {
        // The text after the last '/' names the children to search, so "a/b/c" gives "c". A path
        // with no '/' gives lastIndexOf of -1, plus 1 is 0, so the whole path is used.
        String lastItem = path.substring(path.lastIndexOf('/') + 1);
        return root
                .getChildren(lastItem)
                .stream()
                .filter(e -> {
                    String name = unit.getName();
                    String unitIdentifier = e.getIdentifier();
                    // A unit with a null name never matches. Otherwise a child matches when its
                    // identifier equals the unit name or passes the startsWith test built from it,
                    // and only the first such child is used.
                    return name != null
                            && (name.equals(unitIdentifier) || name.startsWith(unitIdentifier + ""));
                })
                .findFirst()
                .orElse(null);
    }

	protected Function<AntennaUnit, String> valueGetter(String attr) {
        return s -> {
            String value = s.getAttribute(attr);
            // Values that StringUtil.isNotEmpty rejects are replaced by the same fallback literal,
            // so all of them reach the matcher as one string.
            return StringUtil.isNotEmpty(value) ? value : "";
        };
    }

    protected SyncRule<String> stringRule(String name, String attr, String path) {
        // No conditions are passed, so the varargs parameter arrives as an empty array rather than
        // null.
        return createRule(name, valueGetter(attr), path);
    }
    
    protected SyncRule<String> createRule(String name, Function<AntennaUnit, String> valueGetter, String path, BiPredicate<String, String>... conditions) {
        boolean currentFlag = SyncRule.flag;
        SyncRule<String> rule = new SyncRule<>(name);
        rule.getter = valueGetter;
        rule.path = path;
        // The value attribute is the second piece of the path split by a regular-expression
        // separator. A path that splits into fewer than two pieces throws here. The reader and
        // setter both capture this attribute name.
        String valueAttr = path.split(STRINGS[1])[1];
        rule.reader = s -> RamlValues.getValue(s, valueAttr);
        rule.setter = (n, s) -> RamlValues.setValue(n, valueAttr, s);
        // The array is null only when a caller passes null explicitly.
        if(conditions != null) {
        	Stream.of(conditions).forEach(c -> rule.addCondition(c));
        }
        // When ToolBase.mode is non-zero, each call flips the shared static SyncRule.flag relative
        // to its value on entry.
        if (ToolBase.mode != 0) {
        	SyncRule.flag = !currentFlag;
        }
        return rule;
    }
    
    /**
     * Holds one rule's path and functions. createRule assigns the private fields directly, while
     * the setters let other code replace them.
     */
    protected static class SyncRule<T> {
		private String name;
		private String path;
		private Function<AntennaUnit, T> getter;
		private Function<RamlNode, T> reader;
		private BiConsumer<RamlNode, T> setter;
		private BiPredicate<T, T> matcher;
		private List<BiPredicate<T, T>> conditions = new ArrayList<>();
		/**
		 * This flag is static and shared by every rule instance.
		 */
		public static boolean flag;
		private static final String PATH_SEPARATOR = decode("");

		public SyncRule(String name) {
			this.name = name;
			// The default matcher treats two nulls as equal and a null paired with a non-null as
			// unequal. Otherwise it uses equals.
			matcher = (o, o1) -> o == null ? o1 == null : o.equals(o1);
		}

		// strings are stored XOR-masked and unmasked when the class is loaded
		private static String decode(String masked) {
			char[] chars = masked.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 19;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getPathRoot() {
			// The separator is applied as a regular expression, and the first piece is the key
			// groupRules uses for the inner grouping.
			return path.split(PATH_SEPARATOR)[0];
		}

		public void setGetter(Function<AntennaUnit, T> getter) {
			this.getter = getter;
		}

		public void setReader(Function<RamlNode, T> reader) {
			this.reader = reader;
		}

		public void setMatcher(BiPredicate<T, T> matcher) {
			this.matcher = matcher;
		}

		public void setSetter(BiConsumer<RamlNode, T> setter) {
			this.setter = setter;
		}

		public void addCondition(BiPredicate<T, T> condition) {
			conditions.add(condition);
		}
		
		@Override
		public String toString() {
			return path;
		}

	}
}
