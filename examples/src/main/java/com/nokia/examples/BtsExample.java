package com.nokia.examples;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The back end's example: connects to the BTS at {@code host:port} as the core asset factory makes connections, sets
 * the tilt and azimuth of its first antenna, fetches its commissioning information, prints each call that reaches
 * the two callbacks and disconnects.
 */
public final class BtsExample {

	private BtsExample() {
	}

	public static void main(String[] args) throws InterruptedException {
		int colon = args.length == 1 ? args[0].lastIndexOf(':') : -1;
		if (colon < 0) {
			System.err.println("usage: BtsExample <host>:<port>");
			System.exit(2);
		}
		BtsConnection connection = CoreAssetFactory.createConnection();
		connection.connect(args[0].substring(0, colon), Integer.parseInt(args[0].substring(colon + 1)));
		if (!connection.isBTSConnected()) {
			System.err.println("no BTS at " + args[0]);
			System.exit(1);
		}
		CountDownLatch answers = new CountDownLatch(2);
		CoreAssetFactory.getScenario(connection)
				.createAntennaConfigScenario(printer(AntennaTarget.class, answers), 1, 4.5f, 120f).start();
		CoreAssetFactory.createCommissioning(connection).fetchBtsInfo(printer(CommissioningListener.class, answers));
		answers.await();
		connection.disconnect();
	}

	/**
	 * Makes a callback that prints each call it gets, with its arguments, and counts it down.
	 */
	private static <T> T printer(Class<T> type, CountDownLatch answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return "equals".equals(method.getName()) ? proxy == args[0]
						: "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : type.getSimpleName();
			}
			System.out.println(type.getSimpleName() + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
			answers.countDown();
			return null;
		}));
	}
}
