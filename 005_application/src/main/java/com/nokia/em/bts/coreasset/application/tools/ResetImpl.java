package com.nokia.em.bts.coreasset.application.tools;

/**
 * The reset tool: runs {@link ResetSingle} on each target.
 */
public class ResetImpl extends SimpleResultToolImpl {

	/** The name the tool is started by. */
	public static final String NAME = "reset";

	public ResetImpl(String outputPath) {
		super(outputPath);
	}

	@Override
	public String getTitle() {
		return "BTS reset";
	}

	@Override
	public String getSubtitle() {
		return "Resets each target BTS";
	}

	@Override
	protected ToolBase createSingleTool() {
		return new ResetSingle();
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
