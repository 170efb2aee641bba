/*
 * Configuration request sent to a MessageTarget with four boolean options.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to configure the BTS with four options.
 */
public class ConfigMessage extends BtsMessage {

	public ConfigMessage(int id, MessageTarget target, boolean optionOne, boolean optionTwo, boolean optionThree, boolean optionFour) {
		super(id, target);
		// The option flags go into the message under the keys optionOne through optionFour, in the
		// same order as the constructor parameters.
		put("optionOne", optionOne);
		put("optionTwo", optionTwo);
		put("optionThree", optionThree);
		put("optionFour", optionFour);
	}
}
