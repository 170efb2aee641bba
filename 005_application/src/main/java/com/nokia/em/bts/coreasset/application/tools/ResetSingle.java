/*
 * Runs a reset of one base station over a BtsLink and reports the outcome in an OperationResult.
 * execute reads options from the ArgMap, opens its own link when none is given, loads the site
 * configuration, optionally checks scenario state through verifyScenario, then starts a reset
 * scenario with an anonymous BtsTest listener and waits on that listener until a callback arrives
 * or the timeout passes. The listener and execute share the running and retryOnTimeout fields and
 * the result object, and running must be true before each wait, which reset restores. Log and
 * tool-name texts come from tables built once by the static initializer with decode.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.poseidon.util.ArgMap;

import java.util.Map;

public class ResetSingle extends ToolBase
{
  private static final String auxTitle;
  private static final String auxLabel;
  private static final String auxHint;
  private static final String auxNote;
  private static final String auxPrompt;
  private static final String auxCaption;
  private static final String auxRemark;
  private static final String[] strings;
  private static final String[] listenerStrings;

  /**
   * Cleared by every listener callback that ends the wait; still true after the wait means no such
   * callback came in time.
   */
  boolean running = true;
  private static final int maxRetries = 4;
  /**
   * Set from the arguments on each call; the error, failure and status-53 callbacks clear it, so
   * only reportDone leaves a retry possible.
   */
  boolean retryOnTimeout = false;
  String btsName;

  public ResetSingle()
  {
  }

  @Override
  protected void reset()
  {
    super.reset();
    // Puts running back to true so a later execute on the same instance waits again instead of
    // seeing the previous run's finished state.
    this.running = true;
  }

  @Override
  public OperationResult execute(BtsLink link, BtsInformation info, ArgMap args)
  {
    applyArguments(args);
    btsName = info.getName();
    String btsPath = info.getRncId();
    String btsPassword = info.getBtsId();

        /* parse arguments */
    Map snmpOptions = getConnectionOptions(args);

    boolean verify = args.getBoolean(strings[1]);
    boolean legacy = args.getBoolean(strings[10]);
    boolean strict = args.getBoolean(strings[14]);
    retryOnTimeout = args.getBoolean(strings[3]);
    boolean fullReset = args.getBoolean(strings[15]);

    // An explicit full-reset flag wins; otherwise the reset-type argument decides by a
    // case-insensitive match against one table entry, and any non-matching value gives a partial
    // reset.
    if (!fullReset)
    {
      String resetType = args.getString(strings[7]);
      fullReset = strings[13].equalsIgnoreCase(resetType) ? true : false;
    }

    // Records that this call opened the link itself; the flag is passed to closeLink before each
    // return in the connected branch.
    boolean internalLink = false;
    if (link == null)
    {
      link = openLink(btsName, btsPath, btsPassword, snmpOptions);
      internalLink = true;
    }

    OperationResult result = new OperationResult();
    if (link.isConnected())
    {
      BtsConnection conn = link.getConnection();
      SiteConfig cfg = link.getSiteConfig();

      // The config is loaded on demand; if it is still null, the call ends with error code 70
      // after the site and link info are recorded.
      if (cfg == null)
        cfg = loadSiteConfig(link);

      result.setSiteInfo(getSiteInfo(cfg));
      result.setLinkInfo(link.getLinkInfo());

      if (cfg == null)
      {
        AppLog.error(strings[8] + btsName);
        result.setSuccess(false);
        result.setErrorCode(70);

        closeLink(link, internalLink);
        return result;
      }

      //try to verify BTS scenario state
      boolean goodState = false;
      // Both state checks must pass in order, first with true and then with false; a negative
      // answer or an exception sets code 69 and skips the reset. Legacy mode, or verify being off,
      // skips the checks.
      if (verify && !legacy)
      {
        try
        {
          int sid = cfg.getSiteId();
          if (verifyScenario(true, conn, sid))
          {
            AppLog.info(strings[16] + btsName);
            if (verifyScenario(false, conn, sid))
            {
              AppLog.info(strings[2] + btsName);
              goodState = true;
            }
            else
            {
              AppLog.error(strings[11] + btsName);
              result.setSuccess(false);
              result.setErrorCode(69);
            }
          }
          else
          {
            AppLog.error(strings[4] + btsName);
            result.setSuccess(false);
            result.setErrorCode(69);
          }
        }
        catch (Exception e)
        {
          AppLog.error(strings[17] + btsName);
          result.setSuccess(false);
          result.setErrorCode(69);
        }
      }
      else
      {
        goodState = true;
      }

      if (goodState)
      {
        // Each callback that ends the wait clears running and notifies under the listener's own
        // monitor, which is the monitor execute waits on.
        BtsTest starterListener =
                new BtsTest()
                {
                  public void reportDone()
                  {
                    AppLog.info(listenerStrings[0] + btsName);

                    synchronized (this)
                    {
                      running = false;
                      notify();
                    }
                  }

                  public void reportError(int errorCode)
                  {
                    AppLog.error(listenerStrings[1] + btsName);
                    result.setSuccess(false);
                    result.setErrorCode(69);
                    retryOnTimeout = false;

                    synchronized (this)
                    {
                      running = false;
                      notify();
                    }
                  }

                  public void reportStatus(int statusCode)
                  {
                    // only status 53 ends the wait
                    if (statusCode == 53)
                    {
                      AppLog.info(listenerStrings[2] + btsName);
                      retryOnTimeout = false;

                      synchronized (this)
                      {
                        running = false;
                        notify();
                      }
                    }
                  }

                  public void reportFailure(int failureCode)
                  {
                    AppLog.error(listenerStrings[3] + btsName);
                    result.setSuccess(false);
                    result.setErrorCode(69);
                    retryOnTimeout = false;
                    
                    synchronized (this)
                    {
                      running = false;
                      notify();
                    }
                  }
                };

        // The monitor is taken before the scenario starts. A callback that fires at once therefore
        // blocks in its synchronized block until wait releases the monitor, and it cannot notify
        // before execute is waiting.
        synchronized (starterListener)
        {
          try
          {
            if (legacy)
            {
              // In strict legacy mode a failed pre-check records code 69, but the reset is still
              // started; only an exception during the check ends the call early.
              if (strict)
              {
                try
                {
                  if (verifyScenario(true, conn, cfg.getSiteId()))
                  {
                    AppLog.info(strings[5] + btsName);
                  }
                  else
                  {
                    AppLog.error(strings[12] + btsName);
                    result.setSuccess(false);
                    result.setErrorCode(69);
                  }
                }
                catch (Exception e)
                {
                  AppLog.error(strings[9] + btsName);
                  result.setSuccess(false);
                  result.setErrorCode(69);
                  closeLink(link, internalLink);
                  return result;
                }
              }

              CoreAssetFactory.getScenario(conn).createResetScenario2(starterListener, Boolean.valueOf(fullReset)).start();
            }
            else
            {
              CoreAssetFactory.getScenario(conn).createScenarioRunner(starterListener, Boolean.valueOf(fullReset)).start();
            }

            // wait releases the monitor for up to timeout milliseconds; if running is still true
            // afterwards, no ending callback arrived and code 8 is set.
            starterListener.wait(timeout);
            if (running)
            {
              AppLog.error(strings[6] + btsName);
              result.setSuccess(false);
              result.setErrorCode(8);
            }
          }
          catch (Exception ex)
          {
          }
        }
        // A retry happens only when a callback ended the wait and retryOnTimeout is still set,
        // which among the callbacks only reportDone allows.
        if (!running && retryOnTimeout)
        {
          handleRetry(link, result);
        }
      }

      closeLink(link, internalLink);
    }
    else
    {
      reportConnectionFailure(result, link);
    }
    return result;
  }

  /**
   * Opens a fresh scenario id, sends one ScenarioMessage whose last field is 12 for true and 13
   * for false, and reads up to two replies. The first must be an accepted ErrorResponse, otherwise
   * the result is false. The second gives true when it is a ScenarioResponse in state 36 or when
   * nothing arrives, and false otherwise. The scenario id is deleted before each return.
   */
  private boolean verifyScenario(boolean state, BtsConnection conn, int siteId)
  {
    int sid = conn.createScenario();

    ScenarioMessage sm = new ScenarioMessage(sid, siteId, 7, (state ? 12 : 13));
    conn.sendToBTS(sm);
    BtsMessage flagMsg = conn.receiveFromBTS(sid, timeout);
    if ((flagMsg instanceof ErrorResponse))
    {
      if (!((ErrorResponse) flagMsg).isAccepted())
      {
        conn.deleteScenario(sid);
        return false;
      }
    }
    else
    {
      conn.deleteScenario(sid);
      return false;
    }

    BtsMessage scenarioResponse = conn.receiveFromBTS(sid, timeout);
    conn.deleteScenario(sid);
    if ((scenarioResponse instanceof ScenarioResponse))
    {
      if (((ScenarioResponse) scenarioResponse).getState() == 36)
      {
        return true;
      }
      return false;
    }
    if (scenarioResponse == null)
    {
      return true;
    }
    conn.deleteScenario(sid);
    return false;
  }

  @Override
  protected String getToolName()
  {
    return strings[0];
  }

  /**
   * XORs each character with the key, cycling through the key by index; with a five-entry key,
   * character 7 uses key[7 % 5], which is key[2]. The result is interned.
   */
  private static String decode(String text, int[] key)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      chars[i] = (char) (chars[i] ^ key[i % key.length]);
    }
    return new String(chars).intern();
  }

  static
  {
    int[] key = { 60, 29, 44, 31, 29 };
    auxHint = decode("", key);
    auxCaption = decode("", key);
    auxPrompt = decode("", key);
    auxTitle = decode("", key);
    auxRemark = decode("", key);
    auxLabel = decode("", key);
    auxNote = decode("", key);

    // Eighteen entries feed strings, which execute and getToolName index from 0 to 17, so a new
    // index needs a new entry here.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[18];
    for (int i = 0; i < decoded.length; i++)
    {
      decoded[i] = decode(encoded[i], key);
    }
    strings = decoded;

    // The listener texts use their own key and four entries, indexed 0 to 3 by the callbacks.
    int[] listenerKey = { 109, 74, 13, 100, 44 };
    String[] encodedListener = { "", "", "", "" };
    String[] decodedListener = new String[4];
    for (int i = 0; i < decodedListener.length; i++)
    {
      decodedListener[i] = decode(encodedListener[i], listenerKey);
    }
    listenerStrings = decodedListener;
  }
}
