package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAssetFactory;

/**
 * The settilt tool: runs the check {@link SetTiltSingle} on each target.
 */
public class SetTiltImpl extends CheckCmdBaseImpl {

	/** The name the tool is started by. */
	public static final String NAME = "settilt";

	public SetTiltImpl(String outputPath) {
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
		return new SetTiltSingle();
	}
}
