package com.nokia.em.bts.rp.master.security;

/**
 * Security handler of a BTS.
 */
public interface Security {
}
