package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * The user name and password of a service account.
 */
public class ServiceAccountCredentials {

	private final String userName;
	private final char[] password;

	public ServiceAccountCredentials(String userName, char[] password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public char[] getPassword() {
		return password;
	}
}
