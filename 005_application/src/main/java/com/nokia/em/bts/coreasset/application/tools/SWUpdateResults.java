package com.nokia.em.bts.coreasset.application.tools;

/**
 * The outcome of a software update on one unit: of the file transfer and of the update, with its details.
 */
public class SWUpdateResults extends OperationResult {

	private final String unitName;
	private boolean transferSuccessful = true;
	private boolean markerFound;
	private String details = "";

	public SWUpdateResults(String unitName) {
		this.unitName = unitName;
	}

	public boolean isTransferSuccessful() {
		return transferSuccessful;
	}

	/**
	 * Sets whether the file transfer succeeded; a failed transfer fails the update.
	 */
	public void setTransferSuccessful(boolean transferSuccessful) {
		this.transferSuccessful = transferSuccessful;
		if (!transferSuccessful) {
			setSuccess(false);
		}
	}

	/**
	 * Sets whether the unit reported the file that marks the update.
	 */
	public void setMarkerFound(boolean markerFound) {
		this.markerFound = markerFound;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Override
	public String toString() {
		return unitName + ": " + super.toString() + (markerFound ? ", marker found" : "")
				+ (details.isEmpty() ? "" : ", " + details);
	}
}
