/*
 * A JSON object that stores an integer code and a name under keys from the strings table when it
 * is built, and reads them back through typed getters that use getInt and getString.
 */
package com.nokia.em.bts.coreasset.application.util;

import org.json.JSONObject;

public class NamedCodeJson extends JSONObject {

    static final String firstText = "";
    static final String secondText = "";

    public NamedCodeJson(final int code, final String name) {
        put(strings[2], code);
        put(strings[3], name);
    }

    public int getCode() {
        return getInt(strings[1]);
    }

    public String getName() {
        return getString(strings[0]);
    }

	private static final String[] strings = { "", "", "", "" };
}
