package com.nokia.em.bts.coreasset.configuration;

/**
 * A kind of configuration ordered by {@link ScoreComparator}.
 */
public interface ConfigB {
}
