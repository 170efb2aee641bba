/*
 * Checks that anyMatch tests list elements, and never matches an empty list even with an
 * always-true predicate, and that anyEntryMatch passes each key and value to its predicate.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilTest {

	@Test
	public void findsAMatchAmongElementsAndEntries() {
		assertTrue(CollectionUtil.anyMatch(Arrays.asList(1, 2, 3), n -> n == 3));
		assertFalse(CollectionUtil.anyMatch(Arrays.asList(1, 2, 3), n -> n > 3));
		assertFalse(CollectionUtil.anyMatch(Collections.<Integer> emptyList(), n -> true));

		Map<String, Integer> units = new LinkedHashMap<>();
		units.put("RET-1", 4);
		units.put("RET-2", 7);
		// Only RET-2 with tilt 7 meets both conditions, and no tilt exceeds 7.
		assertTrue(CollectionUtil.anyEntryMatch(units, (name, tilt) -> name.endsWith("2") && tilt == 7));
		assertFalse(CollectionUtil.anyEntryMatch(units, (name, tilt) -> tilt > 7));
	}
}
