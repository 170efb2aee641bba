package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.ExecutionException;

import org.apache.log4j.Logger;

/**
 * A job run once on a worker thread of its own, then its end hooks on the same thread.
 * <p>
 * Subclasses override one work hook, whose result {@link #get()} hands on, and any end hooks. The work hooks are
 * tried in turn until one gives a result: execute, construct, call, executeScenario, runScenario, perform,
 * runInBackground, runTask, awaitSync, doIt, doWork, connect. The end hooks then run in turn: handleError, done,
 * finished, finish, cleanup, onFinish, taskFinished, notifyListener, and onSuccess, onCancel (interrupted) or onError.
 */
public abstract class BackgroundTask {

	private static final Logger logger = Logger.getLogger(BackgroundTask.class);

	private Thread worker;
	private Object result;
	private Throwable error;
	private boolean workDone;

	/**
	 * Runs the job on a new daemon thread.
	 */
	public void start() {
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				work();
			}
		}, getClass().getName());
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * Interrupts the worker thread.
	 */
	public void interrupt() {
		Thread thread = worker;
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * Waits for the work hook and gets its result.
	 * @throws ExecutionException when the work hook failed or the wait was interrupted
	 */
	public Object get() throws ExecutionException {
		synchronized (this) {
			try {
				while (!workDone) {
					wait();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new ExecutionException(e);
			}
		}
		if (error != null) {
			throw new ExecutionException(error);
		}
		return result;
	}

	/**
	 * Gets the result of the work hook; null while it runs or when it failed.
	 */
	public synchronized Object getResult() {
		return result;
	}

	/**
	 * Drops the worker thread and the result.
	 */
	protected synchronized void release() {
		worker = null;
		result = null;
	}

	public static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	private void work() {
		Object value = null;
		Throwable failure = null;
		try {
			value = execute();
			if (value == null) value = construct();
			if (value == null) value = call();
			if (value == null) value = executeScenario();
			if (value == null) value = runScenario();
			if (value == null) value = perform();
			if (value == null) value = runInBackground();
			if (value == null) value = runTask();
			if (value == null) value = awaitSync();
			if (value == null) value = doIt();
			if (value == null) value = doWork();
			if (value == null) value = connect();
		} catch (Throwable t) {
			logger.error(getClass().getName(), t);
			failure = t;
		}
		synchronized (this) {
			result = value;
			error = failure;
			workDone = true;
			notifyAll();
		}
		try {
			handleError();
			done();
			finished();
			finish();
			cleanup();
			onFinish();
			taskFinished();
			notifyListener();
			if (failure == null) {
				onSuccess(value);
			} else if (failure instanceof InterruptedException) {
				onCancel();
			} else {
				onError(failure);
			}
		} catch (Exception e) {
			logger.error(getClass().getName(), e);
		}
	}

	protected Object execute() throws Exception {
		return null;
	}

	protected Object construct() throws Exception {
		return null;
	}

	protected Object call() throws Exception {
		return null;
	}

	protected Object executeScenario() throws Exception {
		return null;
	}

	protected Object runScenario() throws Exception {
		return null;
	}

	protected Object perform() throws Exception {
		return null;
	}

	protected Object runInBackground() throws Exception {
		return null;
	}

	protected Object runTask() throws Exception {
		return null;
	}

	protected Object awaitSync() throws Exception {
		return null;
	}

	protected Object doIt() throws Exception {
		return null;
	}

	protected Object doWork() throws Exception {
		return null;
	}

	protected Object connect() throws Exception {
		return null;
	}

	protected void handleError() {
	}

	protected void done() {
	}

	protected void finished() {
	}

	protected void finish() {
	}

	protected void cleanup() {
	}

	protected void onFinish() {
	}

	protected void taskFinished() {
	}

	protected void notifyListener() {
	}

	protected void onSuccess(Object value) {
	}

	protected void onError(Throwable failure) {
	}

	protected void onCancel() {
	}
}
