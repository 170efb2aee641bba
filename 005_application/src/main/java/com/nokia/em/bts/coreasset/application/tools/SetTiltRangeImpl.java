package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAssetFactory;

/**
 * The settiltrange tool: runs the check {@link SetTiltRangeSingle} on each target.
 */
public class SetTiltRangeImpl extends CheckCmdBaseImpl {

	/** The name the tool is started by. */
	public static final String NAME = "settiltrange";

	public SetTiltRangeImpl(String outputPath) {
		super(outputPath);
	}

	@Override
	public String getVersion() {
		return CoreAssetFactory.getVersion();
	}

	@Override
	public String getToolName() {
		return NAME;
	}

	@Override
	public String getOutputTag() {
		return NAME;
	}

	@Override
	protected ToolBase createTool() {
		return new SetTiltRangeSingle();
	}
}
