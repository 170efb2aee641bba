package com.nokia.em.bts.coreasset.application.tools;

/**
 * The changeradparams tool: runs {@link ChangeRADParamsSingle} on each target.
 */
public class ChangeRADParamsImpl extends SimpleResultToolImpl {

	/** The name the tool is started by. */
	public static final String NAME = "changeradparams";

	public ChangeRADParamsImpl(String outputPath) {
		super(outputPath);
	}

	@Override
	public String getTitle() {
		return "RAD parameters";
	}

	@Override
	public String getSubtitle() {
		return "Changes the RAD parameters of each target BTS";
	}

	@Override
	protected ToolBase createSingleTool() {
		return new ChangeRADParamsSingle();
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
