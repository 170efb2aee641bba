package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Chooses the performance files to fetch and where a fetched file goes.
 */
public interface FileResolver {

	boolean matches(String fileName);

	File resolve(File received);
}
