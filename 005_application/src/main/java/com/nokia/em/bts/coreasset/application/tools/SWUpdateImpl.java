package com.nokia.em.bts.coreasset.application.tools;

/**
 * The swupdate tool: runs {@link SWUpdateSingle} on each target.
 */
public class SWUpdateImpl extends SimpleResultToolImpl {

	/** The name the tool is started by. */
	public static final String NAME = "swupdate";

	public SWUpdateImpl(String outputPath) {
		super(outputPath);
	}

	@Override
	public String getTitle() {
		return "Software update";
	}

	@Override
	public String getSubtitle() {
		return "Updates the software of each target BTS";
	}

	@Override
	protected ToolBase createSingleTool() {
		return new SWUpdateSingle();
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
