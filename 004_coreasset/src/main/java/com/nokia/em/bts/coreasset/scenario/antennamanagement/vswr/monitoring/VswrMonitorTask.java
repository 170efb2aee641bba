/*
 * Runs one monitoring session against the base station on a background task: construct checks that
 * snapshot mode is off, opens a scenario, sends the start request, waits for its reply, and then
 * forwards reports until told to stop or the connection drops. stop sends the stop request on the
 * same scenario and arms a StopWatchdog, and the report loop treats an ErrorResponse as the stop
 * reply only while that watchdog runs. finished closes the scenario. The running flag is shared
 * with callers on other threads through synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.VswrMonitoringRequest;
import com.nokia.em.bts.coreasset.message.VswrMonitoringReport;
import com.nokia.em.bts.coreasset.message.AntennaCalibrationResponse;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends BackgroundTask {

  private BtsConnection connection;

  private List<Integer> targetIds;

  private int pollPeriod;

  private VswrCallback reporter;

  private MessageTarget callback;

  private StopWatchdog watchdog;

  private int scenarioId;

  private boolean running;

  private Logger logger;

  protected VswrMonitorTask(BtsConnection connection, List<Integer> targetIds, int pollPeriod,
      VswrCallback reporter, MessageTarget logicListener) {
    this.connection = connection;
    this.targetIds = targetIds;
    this.pollPeriod = pollPeriod;
    this.reporter = reporter;
    this.callback = logicListener;
    logger = Logger.getLogger(getClass());
    // The watchdog stays idle until stop arms it, and TimeoutListener handles its expiry.
    watchdog = new StopWatchdog(new TimeoutListener());
    // The shared scenario counter grows only when the static StopWatchdog flag is set at
    // construction time.
    if (StopWatchdog.flag) {
      CoreAssetFactory.scenarioCounter++;
    }
  }

  protected Object construct() throws Exception {
    // When busy, construct returns before running is set, so isRunning stays false and stop does
    // nothing.
    if (isBusy()) {
      return false;
    }
    setRunning(true);
    // The scenario id must exist before verifyStart, because every request and receive uses it.
    createScenario();
    if (!verifyStart()) {
      return false;
    }
    receiveReports();
    return true;
  }

  @Override
  protected void finished() {
    setRunning(false);
    connection.deleteScenario(scenarioId);
  }

  public void stop() {
    // Before construct sets running, there is no scenario to stop, so the call is ignored.
    if (!isRunning()) {
      return;
    }
    VswrMonitoringRequest stopMessage = new VswrMonitoringRequest(scenarioId, targetIds, false, callback);
    connection.sendToBTS(stopMessage);
    // Arming the watchdog here is what lets receiveReports treat the next ErrorResponse as the
    // stop reply.
    watchdog.start();
  }

  private synchronized void setRunning(boolean running) {
    this.running = running;
  }

  public synchronized boolean isRunning() {
    return running;
  }

  private boolean isBusy() {
    if (CoreAssetFactory.isSnapshotEnabled()) {
      // Code 85 tells the reporter the start was refused because snapshot mode is enabled.
      reporter.startFailed(85);
      return true;
    }
    return false;
  }

  private void createScenario() {
    scenarioId = connection.createScenario();
  }

  private boolean verifyStart() {
    VswrMonitoringRequest startMessage;
    // A negative period, such as the -1 from VswrMonitor's shorter constructor, builds the request
    // without a poll period.
    if (pollPeriod >= 0) {
      startMessage = new VswrMonitoringRequest(scenarioId, targetIds, true, pollPeriod, callback);
    } else {
      startMessage = new VswrMonitoringRequest(scenarioId, targetIds, true, callback);
    }
    connection.sendToBTS(startMessage);
    // Waits up to 60000 ms, which is one minute, for the start reply.
    BtsMessage startResponse = connection.receiveFromBTS(scenarioId, 60000L);
    if (startResponse instanceof AntennaCalibrationResponse) {
      AntennaCalibrationResponse acr = (AntennaCalibrationResponse) startResponse;
      if (!acr.isSuccessful()) {
        logger.error(messages[7]);
        reporter.startFailed(40);
        return false;
      }
    } else if (startResponse instanceof ErrorResponse) {
      ErrorResponse acr = (ErrorResponse) startResponse;
      if (!acr.isSuccessful()) {
        logger.error(messages[6] + acr.getErrorCode());
        reporter.startFailed(acr.getErrorCode());
        return false;
      }
    } else if (startResponse instanceof ErrorMessage) {
      logger.error(messages[5]);
      reporter.startFailed(68);
      return false;
    } else {
      logger.error(messages[8]);
      reporter.startFailed(28);
      return false;
    }
    reporter.started();
    return true;
  }

  private void receiveReports() {
    while (true) {
      // This receive passes no timeout, unlike the start wait, so each pass blocks until a message
      // or null arrives.
      BtsMessage message = connection.receiveFromBTS(scenarioId);
      if (message instanceof VswrMonitoringReport) {
        VswrMonitoringReport report = (VswrMonitoringReport) message;
        reporter.reportReceived(report.getData());
      } else if (message instanceof ErrorResponse) {
        if (watchdog.isRunning()) {
          watchdog.stop();
          ErrorResponse stopResponse = (ErrorResponse) message;
          // A failed stop is reported, but the loop keeps running, so reports still arrive and the
          // user may retry stop.
          if (!stopResponse.isSuccessful()) {
            logger.error(messages[2] + stopResponse.getErrorCode());
            reporter.stopFailed(stopResponse.getErrorCode());
          } else {
            logger.debug(messages[3]);
            reporter.stopped();
            break;
          }
        } else {
          // An ErrorResponse that comes while no stop is pending is only logged.
          logger.warn(messages[4]);
        }
      } else if (message == null) {
        logger.error(messages[0]);
        reporter.connectionLost();
        break;
      } else {
        logger.warn(message.toString() + messages[1]);
      }
    }
  }

  protected void reportProgress(int percentage) {
    // The progress value is passed to the watchdog as its timeout.
    watchdog.setTimeout(percentage);
  }

  private class TimeoutListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      // On expiry, the stop is reported as failed with code 68. Disarming the watchdog means a
      // later stop reply would only be logged as a warning.
      reporter.stopFailed(68);
      watchdog.stop();
    }
  }
  
  private static final String[] messages;
  
  static {
    // Nine slots, matching the highest index read, which is messages[8].
    String[] obfuscatedMessages = new String[9];
    int partCount;
    {
      int state = -1;
      String part = "";
      for (partCount = 0; ; partCount++) {
        char[] oct = part.toCharArray();
        for (int i = 0; i < oct.length; i++) {
          // Each character is XORed with one of five key values, chosen by its index modulo 5.
          switch (i % 5) {
          case 0:
            oct[i] ^= 28;
            break;
          case 1:
            oct[i] ^= 122;
            break;
          case 2:
            oct[i] ^= 62;
            break;
          case 3:
            oct[i] ^= 67;
            break;
          case 4:
            oct[i] ^= 101;
            break;
          }
        }
        part = new String(oct).intern();
        {
          // The state machine stores one part per pass and steps state from -1 through 7, so
          // passes 0 to 8 fill slots 0 to 8 in order.
          switch (state) {
          case 0:
            obfuscatedMessages[partCount] = part;
            part = "";
            state = 1;
            continue;
          case 1:
            obfuscatedMessages[partCount] = part;
            part = "";
            state = 2;
            continue;
          case 2:
            obfuscatedMessages[partCount] = part;
            part = "";
            state = 3;
            continue;
          case 3:
            obfuscatedMessages[partCount] = part;
            part = "";
            state = 4;
            continue;
          case 4:
            obfuscatedMessages[partCount] = part;
            part = "";
            state = 5;
            continue;
          case 5:
            obfuscatedMessages[partCount] = part;
            part = "";
            state = 6;
            continue;
          case 6:
            obfuscatedMessages[partCount] = part;
            part = "";
            state = 7;
            continue;
          case 7:
            obfuscatedMessages[partCount] = part;
            break;
          default:
            state = 0;
            obfuscatedMessages[partCount] = part;
            part = "";
            continue;
          }
          // This break is reached only from case 7, after slot 8 is filled, and it ends the
          // otherwise endless loop.
          break;
        }
      }
    }
    messages = obfuscatedMessages;
  }
}
