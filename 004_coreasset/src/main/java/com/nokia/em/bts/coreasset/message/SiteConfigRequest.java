package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for the configuration of its site.
 */
public class SiteConfigRequest extends BtsMessage {

	public SiteConfigRequest(int id) {
		super(id);
	}
}
