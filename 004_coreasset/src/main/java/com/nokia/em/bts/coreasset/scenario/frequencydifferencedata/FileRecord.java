package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * A frequency difference record read from a file of the BTS.
 */
public interface FileRecord {
}
