package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.List;

/**
 * VSWR monitor scenario. Contains VSWR monitor background task.
 * 
 * @see Scenario
 * @see VswrMonitorTask
 * @see com.nokia.em.bts.coreasset.message.VswrMonitoringRequest
 */
public class VswrMonitor implements Scenario {

  private VswrMonitorTask monitorTask;

  /**
   * Constructor without time period value for monitor task
   * 
   * @param targetIds
   *                List of antenna module Ids
   * @param interfaceListener
   *                Listener for messages sent to UI
   * 
   */
  public VswrMonitor(BtsConnection connection, List<Integer> targetIds, VswrCallback interfaceListener,
      MessageTarget logicListener) {
    this(connection, targetIds, -1, interfaceListener, logicListener);
  }

  /**
   * Constructor with antenna module Ids and time period value for monitor task.
   * 
   * @param connection
   *                EM connection
   * @param targetIds
   *                List of antenna module Ids
   * @param timePeriod
   *                The time period value
   * @param reporter
   *                Reporter object
   * @param logicListener
   *                Listener for messages sent to logic layer
   */
  public VswrMonitor(BtsConnection connection, List<Integer> targetIds, int timePeriod, VswrCallback reporter,
      MessageTarget logicListener) {
    boolean previousFlag = StopWatchdog.flag;
    monitorTask = new VswrMonitorTask(connection, targetIds, timePeriod, reporter, logicListener);
    if (CoreAssetFactory.scenarioCounter != 0) {
      StopWatchdog.flag = !previousFlag;
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @throws IllegalStateException
   *                 If the scenario is already running
   */
  @Override
  public void start() {
    if (monitorTask.isRunning()) {
      throw new IllegalStateException(message);
    }
    monitorTask.start();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean stop() {
    monitorTask.stop();
    return true;
  }

  private static final String message;
  
  static {
    char[] obfuscatedMessage = "".toCharArray();
    {
      for (int i = 0; i < obfuscatedMessage.length; i++) {
        switch (i % 5) {
        case 0:
          obfuscatedMessage[i] ^= '9';
          break;
        case 1:
          obfuscatedMessage[i] ^= 'm';
          break;
        case 2:
          obfuscatedMessage[i] ^= '7';
          break;
        case 3:
          obfuscatedMessage[i] ^= 'r';
          break;
        case 4:
          obfuscatedMessage[i] ^= 'M';
          break;
        }
      }
      message = new String(obfuscatedMessage).intern();
    }
  }
}
