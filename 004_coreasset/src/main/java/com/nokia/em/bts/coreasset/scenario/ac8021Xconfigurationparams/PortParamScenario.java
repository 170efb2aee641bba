package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sets the 802.1X parameters of a port: the BTS's acknowledgement completes it, a refusal fails it.
 */
public class PortParamScenario extends RequestScenario {

	private final ParamListener listener;
	private final ParamTree params;

	public PortParamScenario(BtsConnection connection, ParamListener listener, ParamTree params) {
		super(connection, null, 60000L);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new PortParamRequest(id, params);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (accepted(reply)) {
			listener.onCompleted(params);
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		listener.onFailure(code);
	}

	/**
	 * The parameters to set, one element each, but the client status the BTS reports.
	 */
	static class PortParamRequest extends BtsMessage {

		PortParamRequest(int id, ParamTree params) {
			super(id);
			for (Map.Entry<PortParam, String> param : params.getParams().entrySet()) {
				if (param.getKey() != PortParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS) {
					put(param.getKey().getNodeName(), param.getValue());
				}
			}
		}
	}
}
