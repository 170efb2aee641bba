/*
 * Orders configuration entries by category and then by revision, both ascending, accepting any mix
 * of ConfigA and ConfigB arguments and throwing ClassCastException for anything else.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

final class ScoreComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {

		if (((obj1 instanceof ConfigA) || (obj1 instanceof ConfigB))
				&& ((obj2 instanceof ConfigA) || (obj2 instanceof ConfigB))) {
			// Both kinds are handled as AbstractConfiguration, so the category and revision
			// getters are read the same way whichever kind each argument is.
			AbstractConfiguration sw1 = (obj1 instanceof ConfigA) ? (ConfigAEntry) obj1
					: (ConfigBEntry) obj1;
			AbstractConfiguration sw2 = (obj2 instanceof ConfigA) ? (ConfigAEntry) obj2
					: (ConfigBEntry) obj2;

			// Category decides first: categories 1 and 2 give -1 whatever the revisions; with both
			// categories 2, revisions 4 and 3 give 1, and equal revisions give 0.
			if (sw1.getCategory() < sw2.getCategory())
				return -1;

			if (sw1.getCategory() > sw2.getCategory())
				return 1;

			if (sw1.getCategory() == sw2.getCategory()) {
				if (sw1.getRevision() < sw2.getRevision())
					return -1;
				if (sw1.getRevision() > sw2.getRevision())
					return 1;
				if (sw1.getRevision() == sw2.getRevision())
					return 0;
				else
					throw new ClassCastException(strings[1]);

			} else
				throw new ClassCastException(strings[1]);

		} else {
			// A null argument also lands here, because instanceof is false for null.
			throw new ClassCastException(strings[0]);

		}

	}

	private static final String[] strings = new String[2];

	// Messages are stored XOR-ed with a repeating five-character key.
	static {
		// Position x of each string is XOR-ed with key character x mod 5, and the interned results
		// fill strings in order.
		String[] as = strings;
		String[] encoded = { "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char[] chs = encoded[i].toCharArray();
			for (int x = 0; x < chs.length; x++) {
				char keyc;
				int m = x % 5;
				if (m == 0)
					keyc = 101;
				else if (m == 1)
					keyc = 33;
				else if (m == 2)
					keyc = 10;
				else if (m == 3)
					keyc = 87;
				else
					keyc = 17;
				chs[x] = (char) (chs[x] ^ keyc);
			}
			as[i] = new String(chs).intern();
		}
	}
}
