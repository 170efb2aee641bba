package com.nokia.em.bts.coreasset.application.tools;

/**
 * The sfpmonitor tool: runs {@link SFPMonitorSingle} on each target.
 */
public class SFPMonitorImpl extends SimpleResultToolImpl {

	/** The name the tool is started by. */
	public static final String NAME = "sfpmonitor";

	public SFPMonitorImpl(String outputPath) {
		super(outputPath);
	}

	@Override
	public String getTitle() {
		return "SFP monitor";
	}

	@Override
	public String getSubtitle() {
		return "Monitors the SFP modules of each target BTS";
	}

	@Override
	protected ToolBase createSingleTool() {
		return new SFPMonitorSingle();
	}

	@Override
	public String getToolName() {
		return NAME;
	}

	@Override
	protected boolean supportsMultiple() {
		return true;
	}
}
