package com.nokia.em.bts.coreasset.application;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.nokia.em.bts.coreasset.application.tools.ChangeRADParamsImpl;
import com.nokia.em.bts.coreasset.application.tools.IPTestImpl;
import com.nokia.em.bts.coreasset.application.tools.OperationResult;
import com.nokia.em.bts.coreasset.application.tools.RemoteImpl;
import com.nokia.em.bts.coreasset.application.tools.ResetImpl;
import com.nokia.em.bts.coreasset.application.tools.SFPMonitorImpl;
import com.nokia.em.bts.coreasset.application.tools.SWUpdateImpl;
import com.nokia.em.bts.coreasset.application.tools.Set802XParamImpl;
import com.nokia.em.bts.coreasset.application.tools.SetTiltImpl;
import com.nokia.em.bts.coreasset.application.tools.SetTiltRangeImpl;
import com.nokia.em.bts.coreasset.application.tools.ToolImpl;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.poseidon.util.ArgMap;

/**
 * The command-line tools: {@code <tool> [-argument [value]]...} runs the tool named first on its targets and exits
 * with the run's error code.
 */
public final class CoreAssetToolApplication {

	/** Name the 802.1X parameter tool is started by. */
	private static final String SET_802X_PARAMS = "set8021xparams";

	private static final Map<String, Function<String, ToolImpl>> TOOLS = new LinkedHashMap<>();

	static {
		TOOLS.put(ResetImpl.NAME, ResetImpl::new);
		TOOLS.put(SWUpdateImpl.NAME, SWUpdateImpl::new);
		TOOLS.put(SetTiltImpl.NAME, SetTiltImpl::new);
		TOOLS.put(SetTiltRangeImpl.NAME, SetTiltRangeImpl::new);
		TOOLS.put(SFPMonitorImpl.NAME, SFPMonitorImpl::new);
		TOOLS.put(IPTestImpl.NAME, IPTestImpl::new);
		TOOLS.put(RemoteImpl.NAME, RemoteImpl::new);
		TOOLS.put(ChangeRADParamsImpl.NAME, ChangeRADParamsImpl::new);
		TOOLS.put(SET_802X_PARAMS, Set802XParamImpl::new);
	}

	private CoreAssetToolApplication() {
	}

	/**
	 * Makes the tool of the name.
	 * @return the tool, or null when there is none of that name
	 */
	public static ToolImpl findTool(String name) {
		Function<String, ToolImpl> tool = name == null ? null : TOOLS.get(name.toLowerCase());
		return tool == null ? null : tool.apply(null);
	}

	/**
	 * Gets the names of the tools.
	 */
	public static Collection<String> getAvailableTools() {
		return TOOLS.keySet();
	}

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * Runs the tool the command line names.
	 * @return the run's error code: 2 when no tool of the name exists
	 */
	static int run(String[] args) {
		ToolImpl tool = args.length == 0 ? null : findTool(args[0]);
		if (tool == null) {
			AppLog.error("usage: <tool> [-argument [value]]..., tools: " + getAvailableTools());
			return 2;
		}
		OperationResult result = tool.execute(null, parseArguments(args));
		return result.getErrorCode();
	}

	/**
	 * Reads the arguments after the tool name: each "-name" with the values that follow it.
	 */
	static ArgMap parseArguments(String[] args) {
		ArgMap arguments = new ArgMap();
		List<String> values = null;
		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("-") && !args[i].matches("-[0-9.].*")) {
				values = new ArrayList<>();
				arguments.put(args[i].substring(1), values);
			} else if (values != null) {
				values.add(args[i]);
			}
		}
		return arguments;
	}
}
