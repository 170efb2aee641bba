/*
 * Holds one alarm value with its id and code, all three ints fixed at construction and never
 * changed.
 */
package com.nokia.em.bts.rp.master.alarm;

/**
 * One coded value of an alarm.
 */
public class AlarmItem {

	private final int id;
	private final int code;
	private final int value;

	public AlarmItem(int id, int code, int value) {
		this.id = id;
		this.code = code;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public int getCode() {
		return code;
	}

	public int getValue() {
		return value;
	}
}
