/*
 * Runs one IP test against a base station: it checks the arguments, reuses the caller's link or
 * opens its own, sends one create-scenario request built from RAML nodes, waits for the matching
 * response and turns the outcome into a FeedbackResult with a message and a numeric error code.
 * Three payload helpers decode the response and search it for markers from the static strings
 * table, and execute combines their answers. All literal text comes from that table, which the
 * class initializer fills once before any method runs. targetName is instance state that each
 * execute call overwrites.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.RequestUtils;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.ScenarioErrorResponse;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.PayloadDecoder;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.util.ArgMap;

import java.util.Map;

/**
 * Tool that sends a single IP test scenario to the BTS and evaluates the response.
 */
public class IPTestSingle extends ToolBase {

	//********************************************************************************
	// Private part.
	//********************************************************************************

	private String targetName;

	/**
	 * Six static strings set by the class initializer before the strings table is filled, in the
	 * order A, F, C, D, B, E; none of them is read by the methods here.
	 */
	private static String textFieldD;
	private static String textFieldE;
	private static String textFieldC;
	private static String textFieldA;
	private static String textFieldF;
	private static String textFieldB;

	/**
	 * Returns a result on every path instead of throwing: error code 3 for bad arguments, 8 for a
	 * ScenarioErrorResponse, 89 for a missing, mistyped or non-reject response, and 90 for a
	 * reject without an accept. Success is never set here, so on the accept path the result keeps
	 * whatever success state FeedbackResult starts with.
	 */
	@Override
	public OperationResult execute(final BtsLink connectedBtsLink, final BtsInformation btsInfo, final ArgMap arguments) {
		// Set to true only when this call opens its own link, and later passed to closeLink so
		// that the link's owner can be told apart.
		boolean noActivationNeeded = false;

		// Validate the argument list to ensure support is included for all the arguments.
		applyArguments(arguments);

		// The name is used both as the result's target and as the suffix of every log line below.
		targetName = btsInfo.getName();
		// These two values are only passed on to openLink, and only when no link was supplied.
		String model_name = btsInfo.getRncId();
		String model_version = btsInfo.getBtsId();

		SiteConfig currentScf = null;

		// Read before the argument checks because openLink needs these options if the tool must
		// connect by itself.
		final Map requiredArguments = getConnectionOptions(arguments);

		final FeedbackResult result = new FeedbackResult(targetName);

		// Optional arguments.
		String arg_siteCompId = arguments.getString(strings[15]);
		// A missing site component id becomes an empty string, so buildRequest can always append
		// it to the fixed prefix.
		if(arg_siteCompId == null){
			arg_siteCompId = "";			
		} else {
			try{
				// Used only as a check and the parsed value is thrown away; for example "42"
				// passes, while "4x" makes valueOf throw and the method returns error code 3
				// before any connection is made.
				Integer.valueOf(arg_siteCompId);
			}catch(Exception e){
				AppLog.error(strings[21]);
				result.setSuccess(false);
				result.setMessage(strings[4]);
				result.setErrorCode(3);
			    return result;				
			}
		}

		// The local address may stay null, in which case buildRequest leaves out its parameter.
		final String arg_localIpAddr = arguments.getString(strings[11]);
		final String arg_remote_addr = arguments.getString(strings[20]);
		
		// The remote address is mandatory.
		if(arg_remote_addr == null){
			AppLog.error(strings[10]);
			result.setSuccess(false);
			result.setMessage(strings[9]);
			result.setErrorCode(3);
		    return result;				
		}
		
		BtsLink btsSession = connectedBtsLink;
		// A null link means the caller has no session, so the tool opens one with the connection
		// options read above.
		if(btsSession == null){
			btsSession = openLink(targetName, model_name, model_version, requiredArguments);
			noActivationNeeded = true;
	    }
		
		if (btsSession.isConnected()) {
			final BtsConnection btsConnection = btsSession.getConnection();
			// The site configuration is needed only for the site info attached to the result.
			currentScf = btsSession.getSiteConfig();
			
			// Recover the stored SCF if the link has none.
			if(currentScf == null){
				currentScf = loadSiteConfig(btsSession);
			}
			
			result.setSiteInfo(getSiteInfo(currentScf));

            AppLog.info(strings[23] + targetName);
            // The handle returned here ties the request to its reply: it goes into the
            // CreateScenarioMessage and is then used to wait for the response.
            final int responseHandle = btsConnection.createScenario();

 			// If buildRequest fails it returns null, and that null is passed straight to
 			// RequestUtils.format.
 			final String IpTestSingle = RequestUtils.format(
					buildRequest(btsSession, arg_localIpAddr, arg_remote_addr, arg_siteCompId), strings[14]);
			btsConnection.sendToBTS(new CreateScenarioMessage(responseHandle, IpTestSingle));
            
            // Wait for the BTS response.
			final BtsMessage response = btsConnection.receiveFromBTS(responseHandle, timeout);
			
			// A ScenarioResponse is the only type whose payload gets inspected; the other branches
			// report a fixed message.
			if (response instanceof ScenarioResponse) {
				final ScenarioResponse scenarioResponse = (ScenarioResponse) response;

				// Nested checks: the reject marker must be present before the accept marker is
				// looked at, and an accept found together with it is the only outcome that logs at
				// info level.
				if (isRejectMessage(scenarioResponse)) {
					if(isAcceptMessage(scenarioResponse)){
						final String infoStr = strings[5] + targetName;
						AppLog.info(infoStr);
						result.setMessage(strings[19]);
					} else {
						final String infoStr = strings[12] + targetName;
						AppLog.error(infoStr);
						result.setSuccess(false);
						result.setMessage(strings[8]);
						result.setErrorCode(90);
					}
				} else {
					final String infoStr = strings[17] + targetName;
					AppLog.error(infoStr);
					result.setSuccess(false);
					// Only this failure copies text out of the BTS payload into the result
					// message; the other failures use fixed table strings.
					final String errorStr = extractErrorText(scenarioResponse);
					result.setMessage(errorStr);
					result.setErrorCode(89);
				}
				
            } else if (response instanceof ScenarioErrorResponse) {
                final String infoStr = strings[18] + targetName;
                AppLog.error(infoStr);
                result.setSuccess(false);
                result.setMessage(strings[22]);
				result.setErrorCode(8);
            } else if (response == null) {
                // No response was received.
         		final String infoStr =  strings[7] + targetName;
				AppLog.error(infoStr);
     			result.setSuccess(false);
				result.setMessage(strings[13]);
				result.setErrorCode(89);
            } else {
                // The response has an unexpected type.
            	final String infoStr = strings[6] + targetName;
				AppLog.error(infoStr);
     			result.setSuccess(false);
				result.setMessage(strings[16]);
				result.setErrorCode(89);
            }

			// Release the connection only if it was created by the tool.
			closeLink(btsSession,noActivationNeeded);

		} else {
			// A link that is not connected skips the request and leaves the failure details to the
			// inherited report method.
			reportConnectionFailure(result, btsSession);
		}

		return result;
	}

	/**
	 * Tries to determine a reject message from the IP check response.
	 *
	 * @param response scenario response from the BTS.
	 *
	 * @return if a reject message is found it returns true else false.
	 */
	private boolean isRejectMessage(final ScenarioResponse response){
		// The payload is decoded again on each call, so for one response execute may decode it up
		// to three times.
		String responseSis = PayloadDecoder.decode(response.getPayload());
		int index = responseSis.indexOf(strings[3]);
		// The check is index > 0, not >= 0, so a marker that starts the payload at position 0
		// counts as not found.
		if(index > 0){
			// The start offset uses the length of strings[2] and the end offset the length of
			// strings[1] plus one, both counted from the marker position, and the slice is then
			// compared case-insensitively with a literal.
			String uow = responseSis.substring(index + strings[2].length(),index + strings[1].length()+1);
		
			if(uow.equalsIgnoreCase("")){
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries to determine an accept message from the IP check response (used together with isRejectMessage() to identify the failure situations on the BTS).
	 *
	 * @param response scenario response from the BTS.
	 *
	 * @return if an accept message is found it returns true else false.
	 */
	private boolean isAcceptMessage(final ScenarioResponse response){
		String responseSis = PayloadDecoder.decode(response.getPayload());
		// Same scheme as isRejectMessage but with the markers strings[27], strings[28] and
		// strings[26], and again a marker at position 0 is ignored.
		int index = responseSis.indexOf(strings[27]);
		if(index > 0){
			String uow = responseSis.substring(index + strings[28].length(),index + strings[26].length()+1);
		
			if(uow.equalsIgnoreCase("")){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Tries to determine and extract the error text from the IP check response.
	 *
	 * @param response scenario response from the BTS.
	 *
	 * @return extracted error string, an empty string in case of failure.
	 */
	private String extractErrorText(final ScenarioResponse response){

		String responseSis = PayloadDecoder.decode(response.getPayload());
		// A marker at position 0 is ignored here too, and then the empty result is returned.
		int index = responseSis.indexOf(strings[25]);
		if(index > 0){
			// Takes everything after the marker, skipping strings[24].length() characters, and
			// then cuts it at the position that indexOf of the literal returns.
			String uow = responseSis.substring(index + strings[24].length());
			uow = uow.substring(0,uow.indexOf(""));
			return uow;
		}
		return "";
	}
	
	/**
	 * Builds the IP test request; the header depends on the site data of the link.
	 * 
	 * @param btsSession The link to the BTS.
	 * @param localIpAddr The optional local address argument.
	 * @param remoteAddr The remote address argument.
	 * @param siteCompId The site component id argument, may be empty.
	 * 
	 * @return The request as RAML nodes, or null if it could not be built.
	 */
	private RamlNode buildRequest(final BtsLink btsSession, final String localIpAddr, final String remoteAddr, final String siteCompId) {

		RamlNode scenario_header = null;

		try {
			
			// The header form depends on whether the link's flag properties are empty: an empty
			// map gives a header whose text comes from the flags' identifier, and a non-empty map
			// gives a header with an extra attribute whose text is the property stored under
			// strings[42].
			if (btsSession.getFlags().getProperties().size() == 0) {
				scenario_header = new RamlNode(strings[36], strings[38],
						strings[35], null);
				scenario_header.setText(btsSession.getFlags().getIdentifier().replace("", ""));
			} else {
				scenario_header = new RamlNode(strings[32], strings[33],
						strings[43], null);
				scenario_header.setAttribute(strings[39], strings[41]);

				// The cast throws if that property is not a String, and the outer catch turns that
				// into a null return.
				scenario_header.setText((String) btsSession.getFlags().getProperties().get(strings[42]));
			}
	
			// The inner catch only rethrows, so any failure here still ends in the outer catch.
			try {
				// This attribute is set on both header forms, after the form-specific part.
				scenario_header.setAttribute(strings[31], strings[40]);

				if (localIpAddr != null) {
					scenario_header.addParameter(new RamlParameter(strings[34], localIpAddr));
				}
			} catch (Exception e) {
				throw e;
			}
	
			// The remote address is always added, after the optional local address and before the
			// site component id.
			scenario_header.addParameter(new RamlParameter(strings[29], remoteAddr));
			// With an empty site component id the parameter value is just the fixed prefix
			// strings[30].
			scenario_header.addParameter(new RamlParameter(strings[37], strings[30] + siteCompId));
	
			return scenario_header;
		} catch (Exception e) {
			return null;
		}
	}

	/**
     * Basic information about the tool.
     * @return The tool name.
     */
	@Override
	protected String getToolName(){
		return strings[0];
	}

	/**
	 * A table of 44 text values used by every method; it is assigned only after all of its slots
	 * are filled.
	 */
	private static String[] strings;
	static {
		String[] table = new String[44];
		String[] target = table;
		int index = 0;
		String encoded = "";
		// The chain of states starts at 43, so the six text fields are set first, then the table
		// slots.
		int next = 43;
		// Each pass of this labelled loop turns one encoded literal into a string and then chooses
		// the next literal and target through the switch below.
		decode: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			// A one-character input starts in the transform state, and any other length starts at
			// the completion check, which sends it to the transform first if characters remain.
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = pos;
					while (true) {
						char ch = work[offset];
						int key;
						// The key cycles through five values by character position; for example
						// position 7 gives 7 % 5 = 2, so key 82.
						switch (pos % 5) {
						case 0:
							key = 40;
							break;
						case 1:
							key = 96;
							break;
						case 2:
							key = 82;
							break;
						case 3:
							key = 110;
							break;
						default:
							key = 108;
							break;
						}
						// XOR applied twice with the same key restores the original character, so
						// each character must go through this step exactly once.
						work[offset] = (char) (ch ^ key);
						pos++;
						// Leaves after one character, so the state machine alternates: transform
						// one character, then check whether the string is done.
						if (limit != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					state = 1;
					continue;
				}
				// Once pos reaches the length, every character has been transformed, and the
				// buffer becomes an interned string.
				if (limit <= pos) {
					String decoded = new String(buffer).intern();
					// States 43 to 48 fill the six text fields; 48 sets next to -1, which reaches
					// the default case and stores slot 0. Each case n from 0 to 41 then stores
					// slot n + 1 and moves on to n + 1, and case 42 stores slot 43, publishes the
					// table and ends the loop.
					switch (current) {
					case 0:
						target[index] = decoded;
						target = table;
						index = 2;
						encoded = "";
						next = 1;
						continue decode;
					case 1:
						target[index] = decoded;
						target = table;
						index = 3;
						encoded = "";
						next = 2;
						continue decode;
					case 2:
						target[index] = decoded;
						target = table;
						index = 4;
						encoded = "";
						next = 3;
						continue decode;
					case 3:
						target[index] = decoded;
						target = table;
						index = 5;
						encoded = "";
						next = 4;
						continue decode;
					case 4:
						target[index] = decoded;
						target = table;
						index = 6;
						encoded = "";
						next = 5;
						continue decode;
					case 5:
						target[index] = decoded;
						target = table;
						index = 7;
						encoded = "";
						next = 6;
						continue decode;
					case 6:
						target[index] = decoded;
						target = table;
						index = 8;
						encoded = "";
						next = 7;
						continue decode;
					case 7:
						target[index] = decoded;
						target = table;
						index = 9;
						encoded = "";
						next = 8;
						continue decode;
					case 8:
						target[index] = decoded;
						target = table;
						index = 10;
						encoded = "";
						next = 9;
						continue decode;
					case 9:
						target[index] = decoded;
						target = table;
						index = 11;
						encoded = "";
						next = 10;
						continue decode;
					case 10:
						target[index] = decoded;
						target = table;
						index = 12;
						encoded = "";
						next = 11;
						continue decode;
					case 11:
						target[index] = decoded;
						target = table;
						index = 13;
						encoded = "";
						next = 12;
						continue decode;
					case 12:
						target[index] = decoded;
						target = table;
						index = 14;
						encoded = "";
						next = 13;
						continue decode;
					case 13:
						target[index] = decoded;
						target = table;
						index = 15;
						encoded = "";
						next = 14;
						continue decode;
					case 14:
						target[index] = decoded;
						target = table;
						index = 16;
						encoded = "";
						next = 15;
						continue decode;
					case 15:
						target[index] = decoded;
						target = table;
						index = 17;
						encoded = "";
						next = 16;
						continue decode;
					case 16:
						target[index] = decoded;
						target = table;
						index = 18;
						encoded = "";
						next = 17;
						continue decode;
					case 17:
						target[index] = decoded;
						target = table;
						index = 19;
						encoded = "";
						next = 18;
						continue decode;
					case 18:
						target[index] = decoded;
						target = table;
						index = 20;
						encoded = "";
						next = 19;
						continue decode;
					case 19:
						target[index] = decoded;
						target = table;
						index = 21;
						encoded = "";
						next = 20;
						continue decode;
					case 20:
						target[index] = decoded;
						target = table;
						index = 22;
						encoded = "";
						next = 21;
						continue decode;
					case 21:
						target[index] = decoded;
						target = table;
						index = 23;
						encoded = "";
						next = 22;
						continue decode;
					case 22:
						target[index] = decoded;
						target = table;
						index = 24;
						encoded = "";
						next = 23;
						continue decode;
					case 23:
						target[index] = decoded;
						target = table;
						index = 25;
						encoded = "";
						next = 24;
						continue decode;
					case 24:
						target[index] = decoded;
						target = table;
						index = 26;
						encoded = "";
						next = 25;
						continue decode;
					case 25:
						target[index] = decoded;
						target = table;
						index = 27;
						encoded = "";
						next = 26;
						continue decode;
					case 26:
						target[index] = decoded;
						target = table;
						index = 28;
						encoded = "";
						next = 27;
						continue decode;
					case 27:
						target[index] = decoded;
						target = table;
						index = 29;
						encoded = "";
						next = 28;
						continue decode;
					case 28:
						target[index] = decoded;
						target = table;
						index = 30;
						encoded = "";
						next = 29;
						continue decode;
					case 29:
						target[index] = decoded;
						target = table;
						index = 31;
						encoded = "";
						next = 30;
						continue decode;
					case 30:
						target[index] = decoded;
						target = table;
						index = 32;
						encoded = "";
						next = 31;
						continue decode;
					case 31:
						target[index] = decoded;
						target = table;
						index = 33;
						encoded = "";
						next = 32;
						continue decode;
					case 32:
						target[index] = decoded;
						target = table;
						index = 34;
						encoded = "";
						next = 33;
						continue decode;
					case 33:
						target[index] = decoded;
						target = table;
						index = 35;
						encoded = "";
						next = 34;
						continue decode;
					case 34:
						target[index] = decoded;
						target = table;
						index = 36;
						encoded = "";
						next = 35;
						continue decode;
					case 35:
						target[index] = decoded;
						target = table;
						index = 37;
						encoded = "";
						next = 36;
						continue decode;
					case 36:
						target[index] = decoded;
						target = table;
						index = 38;
						encoded = "";
						next = 37;
						continue decode;
					case 37:
						target[index] = decoded;
						target = table;
						index = 39;
						encoded = "";
						next = 38;
						continue decode;
					case 38:
						target[index] = decoded;
						target = table;
						index = 40;
						encoded = "";
						next = 39;
						continue decode;
					case 39:
						target[index] = decoded;
						target = table;
						index = 41;
						encoded = "";
						next = 40;
						continue decode;
					case 40:
						target[index] = decoded;
						target = table;
						index = 42;
						encoded = "";
						next = 41;
						continue decode;
					case 41:
						target[index] = decoded;
						target = table;
						index = 43;
						encoded = "";
						next = 42;
						continue decode;
					case 42:
						target[index] = decoded;
						// The table is published only here, once all 44 slots have been written.
						strings = table;
						break decode;
					case 43:
						textFieldA = decoded;
						encoded = "";
						next = 44;
						continue decode;
					case 44:
						textFieldF = decoded;
						encoded = "";
						next = 45;
						continue decode;
					case 45:
						textFieldC = decoded;
						encoded = "";
						next = 46;
						continue decode;
					case 46:
						textFieldD = decoded;
						encoded = "";
						next = 47;
						continue decode;
					case 47:
						textFieldB = decoded;
						encoded = "";
						next = 48;
						continue decode;
					case 48:
						textFieldE = decoded;
						encoded = "";
						next = -1;
						continue decode;
					default:
						target[index] = decoded;
						target = table;
						index = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				// More characters remain, so go back to transform the next one.
				state = 0;
			}
		}
	}
}
