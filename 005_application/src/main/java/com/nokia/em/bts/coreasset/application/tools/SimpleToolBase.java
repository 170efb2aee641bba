package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.poseidon.util.ArgMap;

/**
 * A worker whose operation needs only its own arguments and a connected link: it reads its arguments, opens the
 * link when none is given, runs the operation and closes the link it opened.
 */
public abstract class SimpleToolBase extends ToolBase {

	protected BtsLink btsLink;
	protected BtsInformation btsInfo;
	protected String btsName;
	protected BtsConnection scenarioController;
	protected OperationResult toolResult;

	/**
	 * Reads the operation's own arguments.
	 * @throws Exception when they are missing or wrong, which fails the site with code 3
	 */
	protected abstract void readParam(ArgMap args) throws Exception;

	/**
	 * Runs the operation over {@link #scenarioController}, putting its outcome in {@link #toolResult}.
	 */
	protected abstract void execute();

	@Override
	public OperationResult execute(BtsLink link, BtsInformation site, ArgMap args) {
		applyArguments(args);
		btsInfo = site;
		btsName = site.getName();
		toolResult = new OperationResult();
		try {
			readParam(args);
		} catch (Exception e) {
			AppLog.debug(getToolName() + ": arguments refused: " + e);
			toolResult.setSuccess(false);
			toolResult.setErrorCode(3);
			return toolResult;
		}
		boolean internal = link == null;
		btsLink = internal ? openLink(site.getName(), site.getRncId(), site.getBtsId(), getConnectionOptions(args)) : link;
		try {
			if (!btsLink.isConnected()) {
				reportConnectionFailure(toolResult, btsLink);
				return toolResult;
			}
			scenarioController = btsLink.getConnection();
			execute();
		} finally {
			closeLink(btsLink, internal);
		}
		return toolResult;
	}
}
