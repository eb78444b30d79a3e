package com.garvezo.app;

import com.garvezo.server.StationServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Starts the replacement server once, on the port that the build reserved (station.server), and
 * lets a test wait for the app's background work while the main looper runs. */
public final class TestServer {

	private static StationServer server;

	public static synchronized StationServer get() {
		if (server == null) {
			String base = System.getProperty("station.server", "http://127.0.0.1:0");
			try {
				server = StationServer.start(java.net.URI.create(base).getPort());
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Runs the main looper (and its delayed messages) until the condition holds, at most 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		get();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}
}
