package com.nokia.em.bts.rp.master.message;

/**
 * Timing source of a node report: a channel that can be enabled.
 */
public class TimingInfo extends ChannelInfo {

	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
