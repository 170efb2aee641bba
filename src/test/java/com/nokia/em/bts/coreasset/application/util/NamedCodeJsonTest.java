package com.nokia.em.bts.coreasset.application.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NamedCodeJsonTest {

	@Test
	public void carriesTheNameOfTheReply() {
		NamedCodeJson reply = new NamedCodeJson(73, "not connected");

		// code and name go under the same hidden key: the name wins, the code is lost
		assertEquals("not connected", reply.getName());
		assertEquals(1, reply.length());
	}
}
