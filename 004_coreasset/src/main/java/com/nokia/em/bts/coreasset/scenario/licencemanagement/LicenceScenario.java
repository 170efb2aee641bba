package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.services.snapshot.access.SnapshotAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotObserver {

	BtsConnection connection;
	LicenceListener listener;
	String btsId;
	long scenarioId;
	boolean running = false;

	public LicenceScenario(BtsConnection conn, LicenceListener listener,
			String btsId, long id) {
		this.connection = conn;
		this.listener = listener;
		this.btsId = btsId;
		this.scenarioId = id;
		if (debugEnabled)
			CoreAssetFactory.scenarioCounter++;
	}
	

	public LicenceScenario(BtsConnection conn, LicenceListener listener,
			String btsId, long id, MessageTarget target) {
		this(conn, listener, btsId, id);
		this.origin = target;
	}

	private static final String STRING_A;
	private static final String STRING_B;

	private static final int TIMEOUT_MS = 10000;

	protected static final long RESPONSE_TIMEOUT = 120000;
	int scenarioHandle;

	String content = "";

	final void loadLicences() {
		String host = CoreAssetFactory.getServerUrl().getFile();
		Element e = XmlUtil.loadElement(host
				+ CoreAssetFactory.SERVICE_NAME
				+ messages[3] + CoreAssetFactory.SERVICE_NAME + messages[2]
				+ messages[4]);
		if (e == null) {
			logger.error(messages[0]);
			try {
				BackgroundTask.sleep(200L);
			} catch (Exception ex) {
			}
			listener.failed(10);
			return;
		}
		try {
			LicenceMessage msg = new LicenceMessage(0,e);
			Licence[] licences = msg.getEntries();
			listener.licencesReceived(licences);
		} catch (Exception ee) {
			logger.error(messages[1], ee);
			try {
				Thread.sleep(200);
			} catch (Exception ex) {
			}
			listener.failed(10);
		}
	}

	Logger logger = Logger.getLogger(getClass());

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(messages[5]);
		}
		CoreAssetFactory.removeSnapshotListener(this);
		running = true;
		new LicenceRequestTask(this).start();
	}

	public static boolean debugEnabled = false;

	@Override
	public boolean stop() {
		listener = new LicenceCancelTask(this);
		if (connection != null) {
			logger.debug(messages[25]);
			connection.interruptScenario(scenarioHandle);
		}

		return true;
	}

	public Collection getSavingTasks(SnapshotAccess access) {
		List l = new ArrayList();
		l.add(messages[26]);
		return l;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String path, SnapshotAccess access,
			final SnapshotProcess sp) {
		new BackgroundTask() {
			protected Object execute() {
				saveFile(path, sp);
				return null;
			}
		}.start();
	}

	private void saveFile(String path, final SnapshotProcess sp) {
		sp.begin(messages[7], 7, TIMEOUT_MS, isLocalisationRequired());
		String dirname = path + CoreAssetFactory.SERVICE_NAME + messages[8];
		File dir = new File(dirname);
		dir.mkdir();

		File out = new File(path + CoreAssetFactory.SERVICE_NAME
				+ messages[20] + CoreAssetFactory.SERVICE_NAME
				+ messages[21] + messages[18]);
		OutputStreamWriter fout = null;
		boolean writeFailed = false;

		// every exit path closes the writer and reports with its own messages
		try {
			try {
				fout = new OutputStreamWriter(new FileOutputStream(out, false));

				fout.write(content);
			} catch (IOException e) {
				sp.report(messages[11], 4, isLocalisationRequired());
				logger.error(messages[12]);
				writeFailed = true;
			}
		} catch (Throwable t) {
			try {
				fout.close();
				sp.report(messages[19], 8, isLocalisationRequired());
				logger.debug(messages[24]);
			} catch (Exception e) {
				sp.report(messages[15], 4, isLocalisationRequired());
				logger.error(messages[23]);
			}
			throw t;
		}

		if (writeFailed) {
			try {
				fout.close();
				sp.report(messages[6], 8, isLocalisationRequired());
				logger.debug(messages[22]);
			} catch (Exception e) {
				sp.report(messages[9], 4, isLocalisationRequired());
				logger.error(messages[16]);
			}
		} else {
			try {
				fout.close();
				sp.report(messages[14], 8, isLocalisationRequired());
				logger.debug(messages[13]);
			} catch (Exception e) {
				sp.report(messages[10], 4, isLocalisationRequired());
				logger.error(messages[17]);
			}
		}

		sp.completed(this);
	}

	public void cancel(SnapshotProcess sp) {
		sp.cancelled(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	public void stopProcess(int resultCode) {
	}

	static class LicenceRequestTask extends BackgroundTask {
		final LicenceScenario s;

		private static final String[] messages;

		// decodes the string table
		static 
		{
			String m[] = new String[5];
			
			int i = -1;	
			decode: do
			{
				String s = "";
				
				char[] c = s.toCharArray();
				
				for(int n = 0; n < c.length; n++) {		
					c[n] = (char)(c[n] ^ (n % 5 == 0 ? '(':((n % 5 == 1) ? '%':((n % 5 == 2) ? '\u000F':((n % 5 == 3) ? '\u001D':'G' )))));
				}				
				String strDecrupted = (new String(c)).intern();

				switch (i) 
				{	
					case 3:
					{
						m[i + 1] = strDecrupted;
					}
					break decode;
				
					default:
					{
						m[i + 1] = strDecrupted;
						i++;
					}
				}
			}while(true);

			messages = m;
		}

		LicenceRequestTask(LicenceScenario s) {
			this.s = s;
		}

		protected Object execute() {
			try {
				if (CoreAssetFactory.isSnapshotEnabled()) {
					s.logger
							.debug(messages[3]);
					s.loadLicences();
					return true;
				}

				// send request to BTS and wait for response or timeout
				s.scenarioHandle = s.connection.createScenario();
				LicenceRequest request = new LicenceRequest(
						s.scenarioHandle,
						s.btsId, s.scenarioId,s.origin);
				s.connection.sendToBTS(request);
				BtsMessage response = s.connection
						.receiveFromBTS(s.scenarioHandle,
								RESPONSE_TIMEOUT);
				s.connection.deleteScenario(s.scenarioHandle);
				if (response instanceof LicenceMessage) {
					int type = ((LicenceMessage) response).getType();
					if (type == 36) {
						Licence[] l = ((LicenceMessage) response)
								.getEntries();
						// add to snapshot listeners now
						CoreAssetFactory.addSnapshotListener(s);
						// store current content string for later snapshot saving
						s.content = ((LicenceMessage) response)
								.getContentString();
						s.listener.licencesReceived(l);
						return true;
					} else {
						if (type == 77) {
							s.listener
									.failed(1);
						} else {
							if (type == 78) {
								s.listener
										.failed(2);
							} else if (type == 83) {
								s.listener
										.failed(8);
							} else {
								s.logger.debug(messages[4]
												+ type);
								s.listener
										.failed(5);
							}
						}
						return false;
					}
				} else {
					s.listener
							.failed(5);
					s.logger
							.debug(messages[1]
											+ (response == null ? null
													: response.getClass())
											+ messages[0]);
					return false;
				}
			} catch (Exception e) {
				
				s.logger.error(messages[2], e);
				s.listener
						.failed(9);
				return false;
			}
		}

		@Override
		protected void finished() {
			s.connection.deleteScenario(s.scenarioHandle);
			s.running = false;
		}
	}

	MessageTarget origin = MessageTarget.BTS;

	public MessageTarget getOrigin() {
		return origin;
	}

	public void setOrigin(MessageTarget origin) {
		this.origin = origin;
	}

	public String getContent() {
		return content;
	}


	// decodes the string table
	static {
		String[] m = new String[27];
		String first = null;
		String second = null;
		int n = 26;
        decode: do {
            String s = "";
            char ac[] = s.toCharArray();
            for(int i = 0; i < ac.length; i++)
            {
                ac[i] ^= i % 5 == 0 ? '@' : i % 5 == 1 ? 'S' : i % 5 != 2 ? i % 5 != 3 ? '2' : 'e' : 'z';
            }

            String s1 = (new String(ac)).intern();
            switch(n)
            {
            case 27:
                second = s1;
                n = -1;
                break;

            case 26:
                first = s1;
                n = 27;
                break;
            	
            case 25:
                m[n + 1] = s1;
                break decode;

            default:
                m[n + 1] = s1;
                n++;
                break;
            }
        } while(true);

		STRING_A = first;
		STRING_B = second;
		messages = m;
	}
	private static final String[] messages;
	
}
