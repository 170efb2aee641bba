package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A running BTS test that can be cancelled.
 */
public interface Cancellable {

	boolean cancel();
}
