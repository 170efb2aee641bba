package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/**
 * Receives the outcome of setting the 802.1X parameters of a port.
 */
public interface ParamListener {

	void onStatus(int status);

	void onResult(ParamTree params);

	/**
	 * The BTS took the parameters.
	 */
	void onCompleted(ParamTree params);

	void onFailure(int code);
}
