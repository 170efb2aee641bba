package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * An element of a field group.
 */
public interface GroupElement {
}
