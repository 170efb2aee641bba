package com.nokia.em.bts.coreasset.application.tools;

/**
 * The remote tool: runs {@link RemoteSingle}, a server of tool commands.
 */
public class RemoteImpl extends SimpleResultToolImpl {

	/** The name the tool is started by. */
	public static final String NAME = "remote";

	public RemoteImpl(String outputPath) {
		super(outputPath);
	}

	@Override
	public String getTitle() {
		return "Remote command server";
	}

	@Override
	public String getSubtitle() {
		return "Serves tool commands over a socket";
	}

	@Override
	protected ToolBase createSingleTool() {
		return new RemoteSingle();
	}

	@Override
	public String getToolName() {
		return NAME;
	}

	@Override
	protected boolean supportsMultiple() {
		return false;
	}
}
