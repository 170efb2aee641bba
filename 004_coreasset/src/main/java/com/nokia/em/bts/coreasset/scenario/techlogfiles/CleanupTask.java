/*
 * Runs a TechLogScenario's exchange on a background task, and its finish hook deletes that
 * scenario's id on the connection and clears the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask
  extends BackgroundTask
{
  final TechLogScenario scenario;
  private static final String message = "";
  
  CleanupTask(TechLogScenario scenario)
  {
    this.scenario = scenario;
  }
  
  protected Object execute()
  {
    return this.scenario.execute();
  }
  
  @Override
  protected void finish()
  {
    this.scenario.log.debug(message);
    this.scenario.connection.deleteScenario(this.scenario.scenarioId);
    // Clearing the flag is what lets start be called again on the same scenario object.
    this.scenario.running = false;
  }
}
