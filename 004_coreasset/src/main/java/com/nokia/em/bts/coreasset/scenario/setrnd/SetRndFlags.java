package com.nokia.em.bts.coreasset.scenario.setrnd;

/**
 * Switches of the set RND scenario.
 */
final class SetRndFlags {

	static boolean flag = false;

	private SetRndFlags() {
	}
}
