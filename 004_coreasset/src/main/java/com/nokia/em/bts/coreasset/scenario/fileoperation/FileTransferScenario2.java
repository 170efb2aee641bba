package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.access.SnapshotAccess;
import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * Class that implements the scenario needed for transferring the files from
 * Master to BTS
 */
public class FileTransferScenario2 implements Scenario
{
	/**
	 * Logger for service
	 */
	final Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Connection
	 */
	final BtsConnection connection;

	/**
	 * BTS Id
	 */
	int btsId;

	/**
	 * Callback to listen result of file transfer scenario.
	 */
	final ResultListener resultListener;

	/**
	 * Filename of the source file
	 */
	String sourcePath;

	/**
	 * Compute checksum, if this is true
	 */
	boolean checksumRequired;

	/**
	 * Temporary copy of the source file
	 */
	File tempFile;

	/**
	 * Temporary directory holding the temporary file
	 */
	File tempDir;

	/**
	 * If this is defined, file will be saved in snapshot with this name
	 */
	private String snapshotName;

	/**
	 * If this is defined, file will be saved to this directory(under base
	 * directory)
	 */
	private String subDirectory;

	/**
	 * If this is defined, file will be saved with this filename
	 */
	String fileName;
	
	/**
	 * Fixed file size for the request, -1 if not used
	 */
	int fixedLength = -1;

	/**
	 * Timeout
	 */
	private static final int TIMEOUT_MS = 10000;

	/**
	 * Adler32 value is an unsigned 32-bit number. Values from 2^31+1 up to
	 * 2^32 are moved into the signed range by subtracting 2^32.
	 */
	private static final long ADLER_LOW_LIMIT = 0x80000001L;
	private static final long ADLER_WRAP_VALUE = ((long) 1 << Integer.SIZE);
	private static final long ADLER_RANGE = ((long) 1 << Integer.SIZE);

	/**
	 * Texts used in log output, stored in masked form
	 */
	private static final String RELEASE_LOG_TEXT = decode("", 98, 45, 35, 97, 21);
	private static final String SNAPSHOT_LOG_TEXT = decode("", 9, 122, 45, 96, 123);

	/**
	 * Timeout for receiving the BTS response
	 */
	long timeoutMillis;

	/**
	 * Target of the transfer request
	 */
	MessageTarget sourceType = MessageTarget.BTS;

	public static boolean sharedFlag;

	/**
	 * This scenario copies given file to BTS, but the file is stored into
	 * temporary directory.
	 * 
	 * @param connection
	 * @param resultListener
	 * @param btsId
	 * @param sourcePath
	 * @param checksumRequired
	 */
	public FileTransferScenario2(final BtsConnection connection, final ResultListener resultListener, final int btsId, final String sourcePath,
			final Boolean checksumRequired)
	{
		this(connection, resultListener, btsId, sourcePath, checksumRequired, null, null, null, -1);
	}

	public FileTransferScenario2(final BtsConnection connection, final ResultListener resultListener, final int btsId, final String sourcePath,
			final Boolean checksumRequired, MessageTarget sourceType)
	{
		this(connection, resultListener, btsId, sourcePath, checksumRequired, null, null, null, -1);
		this.sourceType = sourceType;
	}

	/**
	 * This scenario copies given file to BTS, but the file is stored into
	 * temporary directory. After snapshot is taken, file is saved to it.
	 * Checksum, if needed is computed from source file with Adler32
	 * 
	 * @param connection
	 * @param resultListener
	 * @param btsId
	 * @param sourcePath
	 * @param checksumRequired
	 * @param snapshotName
	 * @param subDirectory
	 * @param fileName
	 * @param timeoutMillis
	 */
	public FileTransferScenario2(final BtsConnection connection, final ResultListener resultListener, final int btsId, final String sourcePath,
			final Boolean checksumRequired, final String snapshotName, final String subDirectory, final String fileName, final long timeoutMillis)
	{
		final boolean previousFlag =sharedFlag;
		this.connection = connection;
		this.btsId = btsId;
		this.resultListener = resultListener;
		this.sourcePath = sourcePath;
		this.checksumRequired = checksumRequired;
		if (snapshotName != null && subDirectory != null && fileName != null)
		{
			this.subDirectory = subDirectory;
			this.snapshotName = snapshotName;
			this.fileName = fileName;
			CoreAssetFactory.addSnapshotListener(new SnapshotSaver());
		}
		this.timeoutMillis = timeoutMillis;
		if(CoreAssetFactory.scenarioCounter!=0) sharedFlag=!previousFlag;
	}

	public FileTransferScenario2(final BtsConnection connection, final ResultListener resultListener, final int btsId, final String sourcePath,
			final Boolean checksumRequired, final String snapshotName, final String subDirectory, final String fileName, final long timeoutMillis,
			MessageTarget sourceType)
	{
		this(connection, resultListener, btsId, sourcePath, checksumRequired, snapshotName, subDirectory, fileName, timeoutMillis);
		this.sourceType = sourceType;
	}

	public FileTransferScenario2(final BtsConnection connection, final ResultListener resultListener, final int btsId, final String sourcePath,
			final Boolean checksumRequired, final int fixedLength, final int timeoutMillis)
	{
		this(connection, resultListener, btsId, sourcePath, checksumRequired, null, null, null, timeoutMillis);
		this.fixedLength = fixedLength;
	}

	/**
	 * Restores a text that is stored XOR-masked with the given repeating mask.
	 */
	static String decode(final String masked, final int... mask)
	{
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
		}
		return new String(chars).intern();
	}

	// @See Scenario.execute
	@Override
	public void start()
	{
		new FileTransferTask(this).start();
	}

	/**
	 * Handles saving the file into snapshot
	 */
	protected class SnapshotSaver implements SnapshotObserver
	{

		// @See SnapshotObserver.cancel
		@Override
		public void cancel(final SnapshotProcess process)
		{
			process.removeObserver(this);
		}

		// @See SnapshotObserver.getSavingPriority
		@Override
		public int getSavingPriority()
		{
			return 2;
		}

		// @See SnapshotObserver.getSavingTasks
		@Override
		public Collection getSavingTasks(final SnapshotAccess snapshotAccess)
		{
			final List list = new ArrayList();
			list.add(snapshotName);
			return list;
		}

		// @See SnapshotObserver.isLocalisationRequired
		@Override
		public boolean isLocalisationRequired()
		{
			return false;
		}

		// @See SnapshotObserver.save
		@Override
		public void save(final String url, final SnapshotAccess snapshotAccess, final SnapshotProcess process)
		{
			new BackgroundTask()
			{
				@Override
				protected Object call()
				{
					saveSnapshot(url, process);
					return null;
				}
			}.start();
		}

		// @See SnapshotObserver.stopProcess
		@Override
		public void stopProcess(final int errorCode)
		{

		}

		/**
		 * This method is saves snapshot
		 * 
		 * @param url
		 * @param process
		 */
		private void saveSnapshot(final String url, final SnapshotProcess process)
		{
			try
			{
				process.reportTaskProgress(snapshotName, 7, TIMEOUT_MS, isLocalisationRequired());
				final File dir = new File(url + CoreAssetFactory.SERVICE_NAME + subDirectory);
				if (dir.mkdir() || dir.exists())
				{
					final File saveTo = new File(url + CoreAssetFactory.SERVICE_NAME + subDirectory + CoreAssetFactory.SERVICE_NAME + fileName);
					FileUtils.copyFile(saveTo, tempFile);
					process.reportTaskStatus(snapshotName, 8, isLocalisationRequired());
				}
				else
				{
					process.reportTaskStatus(snapshotName, 4, isLocalisationRequired());
				}
			}
			catch (final Exception e)
			{
				process.reportTaskStatus(snapshotName, 4, isLocalisationRequired());
				logger.error(SNAPSHOT_LOG_TEXT, e);
			}

			process.observerFinished(this);
		}
	};

	/**
	 * Release file transfer instance.
	 * 
	 * @param fileTransfer_ FileTransfer instance to close.
	 */
	public void releaseFileTransfer(FileTransfer2 fileTransfer_)
	{
		if (fileTransfer_ != null)
			try
			{
				fileTransfer_.close();
			}
			catch (Exception e)
			{
				logger.error(RELEASE_LOG_TEXT + e.getMessage());
			}
	}
	
	long computeAdler32(final File sourceFile) throws IOException
	{
		final Adler32 adler32 = new Adler32();
		final CheckedInputStream checkSumReader = new CheckedInputStream(new FileInputStream(sourceFile), adler32);
		int readData;
		do
		{
			readData = checkSumReader.read();
		}
		while (readData != -1);
		checkSumReader.close();

		// Checksum is bigger than 2^31
		long adler32sum = adler32.getValue();
		if (adler32sum >= ADLER_LOW_LIMIT && adler32sum <= ADLER_WRAP_VALUE)
		{
			adler32sum -= ADLER_RANGE;
		}
		return adler32sum;
	}

	@Override
	public boolean stop()
	{
		return true;
	}

	public MessageTarget getSourceType()
	{
		return sourceType;
	}

	public void setSourceType(MessageTarget sourceType)
	{
		this.sourceType = sourceType;
	}
}
