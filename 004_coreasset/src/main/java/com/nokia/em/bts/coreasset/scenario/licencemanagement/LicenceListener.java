package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Receives the licences of the BTS and the progress of a licence download.
 */
public interface LicenceListener {

	void licencesReceived(Licence[] licences);

	void failed(int code);

	void onStatusChanged(String path, int status);

	void onSuccess(String path);

	void onRejected(String path);

	void onCompleted(String path);
}
