package com.nokia.em.bts.coreasset.application.sfp.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.application.sfp.SfpEventBuilder;
import com.nokia.em.bts.coreasset.application.sfp.model.SfpReportModel;
import com.nokia.em.bts.coreasset.application.sfp.parser.DataBaseRecord;
import com.nokia.em.bts.coreasset.application.sfp.parser.KeyHandler;
import com.nokia.em.bts.coreasset.application.sfp.parser.KeyParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpKeyHandler;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;

/**
 * Builds the HTML views of an SFP report: the module's configuration from the site configuration, the events of the
 * monitored records with the measured results, and the records' raw data.
 */
public class SfpReportCreator {

	/** Type of the SFP modules among the site's units. */
	private static final String SFP_UNIT = "SFP";

	private final SfpEventBuilder builder;
	private final SfpReportModel model;
	private final SiteConfig siteConfig;
	private final boolean includeEmpty;
	private Collection<DataBaseRecord> records = new ArrayList<>();

	/**
	 * @param includeEmpty whether parameters without a value are shown
	 */
	public SfpReportCreator(SfpEventBuilder builder, SfpReportModel model, SiteConfig siteConfig, boolean includeEmpty) {
		this.builder = builder;
		this.model = model;
		this.siteConfig = siteConfig;
		this.includeEmpty = includeEmpty;
	}

	/**
	 * Shows the configuration parameters of the module, as its unit in the site configuration tells them.
	 */
	public String createConfigView(String moduleId) {
		AntennaUnit module = null;
		for (AntennaUnit unit : siteConfig.getUnits(SFP_UNIT)) {
			if (moduleId != null && moduleId.equals(unit.getName())) {
				module = unit;
			}
		}
		StringBuilder view = new StringBuilder("<h2>Configuration of ").append(escape(moduleId)).append("</h2><table>");
		for (Object parameter : model.getConfigParameters()) {
			row(view, parameter.toString(), module == null ? null : module.getAttribute(parameter.toString()));
		}
		return view.append("</table>").toString();
	}

	/**
	 * Shows the events of the records and, for each measured result, its monitoring and line test parameters.
	 */
	public String createEventView(Map<String, DataBaseRecord> recordsByKey, List<RamlElement> results) {
		records = recordsByKey.values();
		StringBuilder view = new StringBuilder("<h2>Events</h2><ul>");
		for (String event : builder.buildEvents(records)) {
			view.append("<li>").append(escape(event)).append("</li>");
		}
		view.append("</ul><h2>Results</h2>");
		for (RamlElement result : results) {
			view.append("<table>");
			for (List<?> parameters : new List<?>[] { model.getMonitoringParameters(), model.getLineTestParameters() }) {
				for (Object parameter : parameters) {
					row(view, parameter.toString(), result.getValue(parameter.toString()));
				}
			}
			view.append("</table>");
		}
		return view.toString();
	}

	/**
	 * Shows the key parameters of the records given to the event view.
	 */
	public String createRawDataView() {
		StringBuilder view = new StringBuilder("<h2>Raw data</h2>");
		for (DataBaseRecord record : records) {
			view.append("<h3>").append(escape(record.getKey())).append("</h3><table>");
			for (KeyHandler handler : new KeyHandler[] { record.getFirstKeyHandler(), record.getSecondKeyHandler() }) {
				if (handler instanceof SfpKeyHandler) {
					for (KeyParameter parameter : KeyParameter.values()) {
						row(view, handler.getName() + " " + parameter, ((SfpKeyHandler) handler).getParameter(parameter).orElse(null));
					}
				}
			}
			view.append("</table>");
		}
		return view.toString();
	}

	private void row(StringBuilder view, String name, String value) {
		if (value != null || includeEmpty) {
			view.append("<tr><td>").append(escape(name)).append("</td><td>").append(escape(value)).append("</td></tr>");
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
