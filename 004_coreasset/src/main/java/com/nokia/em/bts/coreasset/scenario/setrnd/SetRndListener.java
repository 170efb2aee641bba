package com.nokia.em.bts.coreasset.scenario.setrnd;

/**
 * Receives the result of a set RND request.
 */
public interface SetRndListener {

	void resultReceived(int code);
}
