package com.nokia.em.bts.coreasset.application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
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

	private static final List<Function<String, ToolImpl>> TOOLS = Arrays.asList(ResetImpl::new, SWUpdateImpl::new,
			SetTiltImpl::new, SetTiltRangeImpl::new, SFPMonitorImpl::new, IPTestImpl::new, RemoteImpl::new,
			ChangeRADParamsImpl::new, Set802XParamImpl::new);

	private CoreAssetToolApplication() {
	}

	/**
	 * Makes the tool whose {@link ToolImpl#getToolName()} is the name, in any case.
	 * @return the tool, or null when there is none of that name
	 */
	public static ToolImpl findTool(String name) {
		for (Function<String, ToolImpl> make : TOOLS) {
			ToolImpl tool = make.apply(null);
			if (tool.getToolName().equalsIgnoreCase(name)) {
				return tool;
			}
		}
		return null;
	}

	/**
	 * Gets the names of the tools.
	 */
	public static Collection<String> getAvailableTools() {
		List<String> names = new ArrayList<>();
		for (Function<String, ToolImpl> make : TOOLS) {
			names.add(make.apply(null).getToolName());
		}
		return names;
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
