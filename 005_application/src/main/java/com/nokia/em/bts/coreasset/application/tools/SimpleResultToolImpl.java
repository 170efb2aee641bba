package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.poseidon.util.ArgMap;

/**
 * A tool run whose report lists the outcome of each site under the tool's title and subtitle.
 */
public abstract class SimpleResultToolImpl extends ToolImpl {

	private final List<OperationResult> results = new ArrayList<>();

	public SimpleResultToolImpl(String outputPath) {
		super(outputPath);
	}

	public abstract String getTitle();

	public abstract String getSubtitle();

	/**
	 * Makes a worker of the tool.
	 */
	protected abstract ToolBase createSingleTool();

	/**
	 * Tells whether the tool runs on more than one site; if not, only the first target is run.
	 */
	protected abstract boolean supportsMultiple();

	@Override
	protected ToolBase createTool() {
		return createSingleTool();
	}

	@Override
	protected List<BtsInformation> loadTargets(ArgMap args) {
		List<BtsInformation> targets = super.loadTargets(args);
		return supportsMultiple() || targets.size() <= 1 ? targets : new ArrayList<>(targets.subList(0, 1));
	}

	@Override
	protected synchronized void processResult(OperationResult result) {
		results.add(result);
	}

	@Override
	public String getVersion() {
		return CoreAssetFactory.getVersion();
	}

	@Override
	public String getOutputTag() {
		return getToolName();
	}

	@Override
	public synchronized String getReport() {
		StringBuilder report = new StringBuilder(getTitle()).append(lineSeparator).append(getSubtitle());
		for (OperationResult result : results) {
			report.append(lineSeparator).append(result);
		}
		return report.toString();
	}

	/**
	 * Gets the message of the first site's outcome; empty before any.
	 */
	@Override
	public synchronized String getResultMessage() {
		return results.isEmpty() ? "" : results.get(0).getMessage();
	}
}
