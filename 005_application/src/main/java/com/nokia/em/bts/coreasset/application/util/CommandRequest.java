package com.nokia.em.bts.coreasset.application.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command of the remote command server as JSON: its id, command name and parameters, and the reply's result.
 */
public class CommandRequest extends JSONObject {

	private static final String ID = "id";
	private static final String COMMAND = "command";
	private static final String PARAMETERS = "parameters";
	private static final String RESULT = "result";

	/**
	 * Makes an empty request, to be filled as a reply.
	 */
	public CommandRequest() {
	}

	public CommandRequest(String json) throws JSONException {
		super(json);
	}

	public Object getId() {
		return opt(ID);
	}

	public void setId(Object id) {
		put(ID, id);
	}

	public String getCommand() {
		return optString(COMMAND, null);
	}

	/**
	 * Gets the parameters by name; empty when none are given.
	 */
	public Map<String, Object> getParameters() {
		JSONObject parameters = optJSONObject(PARAMETERS);
		return parameters == null ? new HashMap<>() : parameters.toMap();
	}

	public void setResult(Object result) {
		put(RESULT, result);
	}
}
