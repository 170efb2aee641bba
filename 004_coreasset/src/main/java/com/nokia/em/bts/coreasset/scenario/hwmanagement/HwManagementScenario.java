package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The HW status request that the caller passes on to the BTS; its text is sent.
 */
public interface HwManagementScenario {
}
