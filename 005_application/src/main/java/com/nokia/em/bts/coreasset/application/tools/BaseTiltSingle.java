package com.nokia.em.bts.coreasset.application.tools;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;

/**
 * A worker that tilts antennas: finds the antenna units of the site's configuration by id or by name and reads back
 * their tilt.
 */
public abstract class BaseTiltSingle extends ToolBase {

	/** Type of the units that tilt antennas in the site's configuration. */
	protected static final String UNIT_TYPE = "RET";

	/** Attribute of a unit that holds its tilt. */
	protected static final String TILT = "tilt";

	/** Whether the units are given by id rather than by name. */
	protected boolean numericIds = false;

	protected void setRangeMode(boolean numericIds) {
		this.numericIds = numericIds;
	}

	/**
	 * Gets the code of the site's state for the tilt: 96 without a configuration, 0 otherwise.
	 */
	protected int resolveStatus(SiteConfig siteConfig) {
		return siteConfig == null ? 96 : 0;
	}

	/**
	 * Finds the unit the range names, by id or by name.
	 * @return the unit, or null when the site has none such
	 */
	protected AntennaUnit findUnit(SiteConfig siteConfig, TiltRange range) {
		for (AntennaUnit unit : siteConfig.getUnits(UNIT_TYPE)) {
			if (numericIds ? String.valueOf(unit.getId()).equals(range.getUnit()) : range.getUnit().equals(unit.getName())) {
				return unit;
			}
		}
		return null;
	}

	protected String unitName(AntennaUnit unit) {
		return unit.getName();
	}

	/**
	 * Gets the tilt the unit reports.
	 */
	protected String getTilt(AntennaUnit unit) {
		return unit.getAttribute(TILT);
	}

	/**
	 * Tells whether the unit reports no tilt that is a number.
	 */
	protected boolean isTiltInvalid(AntennaUnit unit) {
		try {
			Float.parseFloat(getTilt(unit));
			return false;
		} catch (NullPointerException | NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Writes the delta configuration of the site's tilt units, each with its id and tilt, to a temporary file.
	 * @param scenario the scenarios of the link's connection
	 */
	protected File prepareFile(BtsLink link, ScenarioFactoryImpl scenario) {
		StringBuilder xml = new StringBuilder("<deltaScf>");
		for (AntennaUnit unit : link.getSiteConfig().getUnits(UNIT_TYPE)) {
			xml.append("<unit><id>").append(unit.getId()).append("</id><").append(TILT).append('>')
					.append(getTilt(unit)).append("</").append(TILT).append("></unit>");
		}
		try {
			File file = File.createTempFile("deltascf", ".xml");
			file.deleteOnExit();
			Files.write(file.toPath(), xml.append("</deltaScf>").toString().getBytes(StandardCharsets.UTF_8));
			return file;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
