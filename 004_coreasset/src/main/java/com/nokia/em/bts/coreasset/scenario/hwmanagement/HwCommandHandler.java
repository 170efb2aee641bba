package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW input or output command.
 */
public interface HwCommandHandler {

	void reportSuccess();

	void reportResult(int code);

	/**
	 * Side of the unit that the command is for.
	 */
	enum HandlerDirection {
		INPUT, OUTPUT
	}

	/**
	 * Change that the command makes.
	 */
	enum HandlerEvent {
		ON_ENABLE, ON_DISABLE
	}
}
