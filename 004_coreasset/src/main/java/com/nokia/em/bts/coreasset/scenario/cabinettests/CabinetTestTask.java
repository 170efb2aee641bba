/*
 * Carries out a CabinetTestScenario in the background. It creates a scenario id and sends the
 * create message, and the run continues only if the first reply is an ErrorMessage with code 34
 * that carries file transfer details. It then fetches and parses that file into entries, registers
 * the run, reports the entries, sends the file name back and may schedule a timeout. Next it
 * relays results, status and completion messages to the listener until a completion arrives or the
 * connection returns null. cleanup deletes the scenario id and clears started and cancelled so
 * that the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CompleteMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ErrorMessage;
import com.nokia.em.bts.coreasset.message.ResultsMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.List;

import org.w3c.dom.Element;

class CabinetTestTask extends BackgroundTask {
    /**
     * The task reads and writes the scenario's package-visible fields directly rather than through
     * methods.
     */
    final CabinetTestScenario scenario;
    private static final String[] TEXTS;

    static {
        // Five log texts, indices 0 to 4.
        String[] encoded = {"", "", "", "", ""};
        String[] texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
        TEXTS = texts;
    }

    /**
     * Decodes an obfuscated string constant of this class.
     */
    private static String decode(String encoded) {
        // Uses the same position-modulo-5 XOR scheme as CabinetTestScenario.decode but with its
        // own keys, so texts from the two classes are not interchangeable.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    CabinetTestTask(CabinetTestScenario scenario) {
        this.scenario = scenario;
    }

    protected Object execute() {
        // Skip test execution if executing snapshot.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            CabinetTestScenario.LOG.debug(TEXTS[4]);
            scenario.listener.reportError(85);
            return Boolean.valueOf(true);
        }

        // The id is stored on the scenario before anything is sent, so stop and cleanup can refer
        // to this run.
        scenario.scenarioId = scenario.connection.createScenario();
        CreateScenarioMessage2 msg =
                new CreateScenarioMessage2(scenario.scenarioId, scenario.name, scenario.description, scenario.transport);
        scenario.connection.sendToBTS(msg);

        // handle response
        BtsMessage resp =
                scenario.connection.receiveFromBTS(scenario.scenarioId);
        if (resp instanceof ErrorMessage) {
            ErrorMessage errorMsg = (ErrorMessage) resp;
            int eCode = errorMsg.getErrorCode();
            // Code 34 is the only reply that continues the run; other codes go through reportCode,
            // so 27 is reported as 27 and 99 as -1.
            if (eCode != 34) {
                scenario.reportCode(errorMsg.getErrorCode());
                return Boolean.valueOf(false);
            } else {
                // The size is not used here; it is passed to reportEntries together with the
                // parsed list.
                long dataSize = errorMsg.getDataSize();
                FileTransferInfo xferInfo = errorMsg.getTransferInfo();
                List<CabinetTestItem> elementList;

                try {
                    // A FileTransferException reports 81, and any other failure in transfer,
                    // parsing or entry extraction reports -1; both return false before the run is
                    // registered.
                    FileTransfer fileXfer = scenario.connection.getFileTransferFactory().createFileTransfer();
                    fileXfer.transfer(xferInfo);
                    File xferFile = fileXfer.getFile();

                    String path = xferFile.getAbsolutePath();
                    Element ins_element = XmlUtil.parseFile(path);
                    elementList = CabinetTestScenario.parseEntries(ins_element);
                } catch (FileTransferException e) {
                    CabinetTestScenario.LOG.error(TEXTS[3]);
                    scenario.listener.reportError(81);
                    return Boolean.valueOf(false);
                } catch (Exception e) {
                    CabinetTestScenario.LOG.error(TEXTS[2] +
                            e.getMessage());
                    scenario.listener.reportError(-1);
                    return Boolean.valueOf(false);
                }
                // user could have cancelled the task during file transfer
                if (scenario.cancelled) {
                    // Uses the same code 62 that is reported when a stop precedes an unexpected
                    // first reply.
                    scenario.listener.reportError(62);
                    return Boolean.valueOf(false);
                }
                // register the scenario
                BtsTestRun btsTestRun =
                        new BtsTestRun(scenario.name, scenario.scenarioId, true);
                scenario.registry.add(btsTestRun);

                // report the parsed entries
                scenario.listener.reportEntries(dataSize, elementList);

                // send the name of the transferred file back to the BTS
                FileListMessage fileListMessage =
                        new FileListMessage(scenario.scenarioId, new String[]{xferInfo.getFileName()});
                scenario.connection.sendToBTS(fileListMessage);

                // Seconds become milliseconds, so for example 30 is scheduled as 30000.
                if (scenario.timeoutSeconds > 0) {
                    TimerService.getInstance().schedule(new CabinetTestTimeout(this),
                            scenario.timeoutSeconds * 1000, 1);
                }

                BtsMessage resp2;
                // Each receive blocks for the next reply; messages of other types are ignored, and
                // a CompleteMessage reports its status, removes the run and ends the loop.
                while ((resp2 = scenario.connection.receiveFromBTS(scenario.scenarioId)) != null) {
                    if (resp2 instanceof ResultsMessage) {
                        scenario.handleResponse((ResultsMessage) resp2);
                    } else if (resp2 instanceof CompleteMessage) {
                        CompleteMessage done = (CompleteMessage) resp2;
                        scenario.listener.reportFinished(done.getStatus());
                        scenario.registry.remove(scenario.scenarioId);
                        break;
                    } else if (resp2 instanceof CoreAssetTypeMessage) {
                        CoreAssetTypeMessage openData = (CoreAssetTypeMessage) resp2;
                        scenario.listener.reportStatus(openData.getData());
                    }
                }
                // no further message was received from the BTS
                if (resp2 == null) {
                    // Here the run is removed before the listener is told, and finished status 37
                    // replaces a completion status.
                    scenario.registry.remove(scenario.scenarioId);
                    scenario.listener.reportFinished(37);
                }
            }
        } else if (scenario.cancelled) {
            CabinetTestScenario.LOG.error(TEXTS[1]);
            scenario.listener.reportError(62);
            return Boolean.valueOf(false);
        } else {
            CabinetTestScenario.LOG.error(TEXTS[0]);
            scenario.listener.reportError(28);
            return Boolean.valueOf(false);
        }

        // Reached only through the code-34 path, whether it ended by completion or by a null
        // reply.
        return Boolean.valueOf(true);
    }

    @Override
    protected void cleanup() {
        // Runs even for failed runs; resetting started afterwards allows start to be called again
        // on the same scenario.
        scenario.connection.deleteScenario(scenario.scenarioId);

        scenario.cancelled = false;
        scenario.started = false;
    }
}
