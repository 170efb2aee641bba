/*
 * Runs one transfer for a FileTransferScenario2 on a background thread: it copies the source file
 * into a new timestamped temporary directory, keeping that copy in the scenario so the snapshot
 * saver can store it later. It then starts a file transfer rooted at the source file's parent
 * directory, sends a ScenarioRequest to the BTS and waits for the reply under a fresh scenario id.
 * Every outcome, success or failure, is reported once through the scenario's result listener.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TempFileProtectService;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.nio.file.Files;

class FileTransferTask extends BackgroundTask
{
	/**
	 * Texts used by this task, stored in masked form
	 */
	private static final String[] TEXTS = {
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99),
			FileTransferScenario2.decode("", 27, 33, 96, 97, 99) };

	final FileTransferScenario2 scenario;
	
	FileTransfer2 transfer;

	FileTransferTask(FileTransferScenario2 scenario)
	{
		this.scenario = scenario;
	}

	@Override
	protected Object call()
	{
		// This check comes before the try, so this early return never reaches the finally block;
		// no transfer exists yet at this point.
		if (CoreAssetFactory.isSnapshotEnabled())
		{
			scenario.logger.debug(TEXTS[8]);
			scenario.resultListener.onError(85, -1, "");
			return true;
		}

		try
		{
			final String localIp = scenario.connection.getLocalIPAddress();
			final File sourceFile = new File(scenario.sourcePath);

			String tempDirPath = System.getProperty(TEXTS[3]);
			if (!(tempDirPath.endsWith("") || tempDirPath.endsWith("")))
			{
				tempDirPath += CoreAssetFactory.SERVICE_NAME;
			}
			final String fileVerTempDirName = tempDirPath + System.currentTimeMillis();

			scenario.tempDir = new File(fileVerTempDirName);

			try
			{
				// A failure here is only logged, so the copy below then fails and is reported
				// through the outer catch as result code 30.
				Files.createDirectories(scenario.tempDir.toPath());
			}
			catch (Exception e)
			{
				scenario.logger.error(TEXTS[6] + fileVerTempDirName, e);
			}

			// deleteOnExit removes entries in reverse order of registration, so registering the
			// directory before the file lets the file be removed first and the then-empty
			// directory after it.
			scenario.tempDir.deleteOnExit();

			scenario.tempFile = new File(fileVerTempDirName + CoreAssetFactory.SERVICE_NAME + scenario.fileName);

			FileUtils.copyFile(scenario.tempFile, sourceFile);
			scenario.tempFile.deleteOnExit();

			final TempFileProtectService tempFileProtectService = (TempFileProtectService) PoseidonRuntime.getInstance().getService(TempFileProtectService.class);
			if (tempFileProtectService != null)
			{
				tempFileProtectService.protect(scenario.tempFile);
			}

			final int scenarioId = scenario.connection.createScenario();

			transfer = scenario.connection.getFileTransferFactory().createFileTransfer();
			transfer.initialize(new DefaultFileTransferService(), sourceFile.getParent());
			// The file is named relative to the transfer root set just above, so the BTS fetches
			// it from the original location, not from the temporary copy.
			FileTransferInfo ftInfo = new FileTransferInfo(sourceFile.getName(), localIp, transfer.getUser(), transfer.getPassword()
					.toCharArray());
			int errorCode = -1;

			try
			{
				// Any start code other than 21 is appended to the address held in ftInfo, and that
				// address goes into the request.
				errorCode = transfer.start();
				if (errorCode != 21)
				{
					ftInfo.setAddress(ftInfo.getAddress() + "" + errorCode);
				}

			}
			catch (Exception e)
			{
				scenario.logger.error(TEXTS[0], e);
				scenario.resultListener.onError(30, -1, "");
				return false;
			}

			BtsMessage requestMessage = null;
			// The fixed length takes precedence over the checksum, and the fixed-length request
			// does not carry the source type.
			if (scenario.fixedLength != -1) //create request with fixed file size
			{
				requestMessage = new ScenarioRequest(scenarioId, ftInfo, scenario.btsId,scenario.fixedLength);
			}
			else if (scenario.checksumRequired)
			{
				// The checksum is taken from the original source file, the same file the transfer
				// serves.
				final long checksum = scenario.computeAdler32(sourceFile);
				requestMessage = new ScenarioRequest(scenarioId, ftInfo, scenario.btsId, checksum,scenario.sourceType);
			}
			else
			{
				requestMessage = new ScenarioRequest(scenarioId, ftInfo, scenario.btsId,scenario.sourceType);
			}
			scenario.connection.sendToBTS(requestMessage);

			// Waits up to the scenario's timeout for the reply to this scenario id; the id is
			// deleted right after, whatever the reply was.
			final BtsMessage btsMessage = scenario.connection.receiveFromBTS(scenarioId, scenario.timeoutMillis);
			scenario.connection.deleteScenario(scenarioId);
			int resultCode;
			if (btsMessage instanceof FileListMessage)
			{
				final FileListMessage message = (FileListMessage) btsMessage;
				resultCode = message.getResultCode();
				if (resultCode == 36)
				{
					scenario.resultListener.onSuccess(scenario.sourcePath, message.getDetailCode(), message.getDetailText());
					scenario.logger.debug(TEXTS[2] + scenario.sourcePath);
					return true;
				}
				scenario.logger.debug(TEXTS[1] + resultCode);
				scenario.resultListener.onError(resultCode, message.getDetailCode(), message.getDetailText());
				return false;
			}
			else if (btsMessage instanceof ErrorMessage)
			{
				scenario.logger.warn(TEXTS[7]);
				scenario.resultListener.onError(68, -1, "");
				return false;
			}
			else
			{
				// A reply that is neither a file list nor an error message falls through to the
				// final return of false.
				scenario.logger.error(TEXTS[5]);
				scenario.resultListener.onError(28, -1, "");
			}

		}
		catch (final Exception e)
		{
			scenario.logger.error(TEXTS[4] + e.getMessage());
			scenario.resultListener.onError(30, -1, "");
		}
		finally
		{
			// Runs on every path inside the try, including the early returns, so the transfer is
			// closed after success and after failure alike.
			scenario.releaseFileTransfer(transfer);
		}

		return false;
	}
}
