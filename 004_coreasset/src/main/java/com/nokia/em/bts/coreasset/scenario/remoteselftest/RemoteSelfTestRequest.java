package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.List;

/**
 * Receives the items of the remote self test of the BTS.
 */
public interface RemoteSelfTestRequest {

	void onItems(List<?> items);

	void onError(int code);
}
