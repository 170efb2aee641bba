/*
 * Provides "any" checks over collections and map entries that apply the predicate to every element
 * instead of stopping at the first true result. It also holds a private routine that unmasks the
 * class's string constants when the class loads.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class CollectionUtil {
	
	public static final String DEFAULT_PREFIX = decode("");
	public static final String DEFAULT_DELIMITER = decode("");
	

	public static <T> boolean anyMatch(Collection<T> collection, Function<T,Boolean> predicate) {
		// The reduction starts from false and keeps true once any element passes, yet still calls
		// the predicate on each later element, so side effects run for all elements. An empty
		// collection gives false, and the combiner ORs partial results when the stream is
		// parallel.
		return collection.stream().reduce(false, (r, t) -> predicate.apply(t) ? true : r, (r1, r2) -> r1 || r2);
	}

	public static <U, V> boolean anyEntryMatch(Map<U, V> collection, BiFunction<U, V, Boolean> predicate) {
		// Each entry's key and value are passed to the predicate, with the same
		// evaluate-everything behaviour as anyMatch.
		return anyMatch(collection.entrySet(), e -> predicate.apply(e.getKey(), e.getValue()));
	}
	
	public static boolean enabled;
	
	// strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The XOR key cycles through five values by character position, so index 7 uses the
			// case for 7 % 5 = 2, which is key 111.
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
}
