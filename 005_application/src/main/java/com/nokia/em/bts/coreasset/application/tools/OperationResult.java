package com.nokia.em.bts.coreasset.application.tools;

/**
 * The outcome of a tool's operation on one site: success, error code, message and what is known of the site.
 */
public class OperationResult {

	private boolean success = true;
	private int errorCode = 0;
	private String message = "";
	private String siteInfo;
	private Object linkInfo;

	/** Set when the site was left out; no tool does so yet. */
	protected boolean skipped = false;

	/** Set when the outcome is known only later; no tool does so yet. */
	protected boolean deferred = false;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public boolean isDeferred() {
		return deferred;
	}

	/**
	 * Tells whether the site came through: a failed result is final, only a run that throws is tried again.
	 */
	public boolean isRetryable() {
		return success;
	}

	/**
	 * Sets the description of the site's configuration.
	 */
	public void setSiteInfo(String siteInfo) {
		this.siteInfo = siteInfo;
	}

	/**
	 * Sets what is known of the connection to the site.
	 */
	public void setLinkInfo(Object linkInfo) {
		this.linkInfo = linkInfo;
	}

	@Override
	public String toString() {
		return (success ? "ok" : "failed, code " + errorCode) + (getMessage().isEmpty() ? "" : ": " + getMessage())
				+ (siteInfo == null ? "" : " [" + siteInfo + "]") + (linkInfo == null ? "" : " (" + linkInfo + ")");
	}
}
