// Stand-in: a small working replacement of the platform framework's timer service (com.nokia.em.poseidon, not served
// by any registry): action listeners fired once or repeatedly on a daemon thread, each listener scheduled once.
package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fires action listeners after a delay; scheduling a listener again replaces its earlier schedule.
 */
public final class TimerService {

	private static final TimerService INSTANCE = new TimerService();

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "TimerService");
		thread.setDaemon(true);
		return thread;
	});
	private final Map<ActionListener, ScheduledFuture<?>> timers = new ConcurrentHashMap<>();

	private TimerService() {
	}

	public static TimerService getInstance() {
		return INSTANCE;
	}

	/**
	 * Fires the listener one period after the first time, then every period, as many times as given (0 for no end).
	 * The timers always run on a daemon thread, at a fixed rate.
	 */
	public void schedule(long firstTime, ActionListener listener, long period, boolean fixedRate, int count,
			boolean daemon) {
		cancel(listener);
		long delay = Math.max(0L, firstTime + period - System.currentTimeMillis());
		AtomicInteger fired = new AtomicInteger();
		Runnable fire = () -> {
			if (count > 0 && fired.incrementAndGet() >= count) {
				cancel(listener);
			}
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		};
		timers.put(listener, count == 1 ? executor.schedule(fire, delay, TimeUnit.MILLISECONDS)
				: executor.scheduleAtFixedRate(fire, delay, Math.max(1L, period), TimeUnit.MILLISECONDS));
	}

	/**
	 * Fires the listener every period, as many times as given (0 for no end).
	 */
	public void schedule(ActionListener listener, long period, int count) {
		schedule(System.currentTimeMillis(), listener, period, false, count, true);
	}

	/**
	 * Fires the listener after the delay, then every delay, as many times as given (0 for no end).
	 */
	public void schedule(ActionListener listener, long delay, boolean fixedRate, int count) {
		schedule(System.currentTimeMillis(), listener, delay, fixedRate, count, true);
	}

	/**
	 * Fires the listener once after the delay.
	 */
	public void schedule(ActionListener listener, long delay) {
		schedule(listener, delay, 1);
	}

	public void start(ActionListener listener, long delay) {
		schedule(listener, delay, 1);
	}

	public void startTimer(ActionListener listener, long delay) {
		schedule(listener, delay, 1);
	}

	public void startRepeatedTimer(ActionListener listener, long period, int count) {
		schedule(listener, period, count);
	}

	/**
	 * Stops the firings of the listener.
	 */
	public void cancel(ActionListener listener) {
		ScheduledFuture<?> future = timers.remove(listener);
		if (future != null) {
			future.cancel(false);
		}
	}

	public void stop(ActionListener listener) {
		cancel(listener);
	}

	public void stopTimer(ActionListener listener) {
		cancel(listener);
	}

	public void remove(ActionListener listener) {
		cancel(listener);
	}

	public void removeListener(ActionListener listener) {
		cancel(listener);
	}
}
