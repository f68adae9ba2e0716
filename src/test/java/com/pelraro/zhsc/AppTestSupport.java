package com.pelraro.zhsc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The one shared helper of the tests and the launcher: the replacement server in-process with the
 * JVM's proxy pointed at it, waiting for background work, and following started screens as the
 * system would.
 */
public class AppTestSupport {
	private static StubServer server;

	/** Starts the server once per JVM, resets its data, and points the app's HTTP and HTTPS at it. */
	public static synchronized StubServer startServer() {
		try {
			if (server == null) {
				server = StubServer.start(0);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		server.reset();
		server.pointJvmHere();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			sleep(20);
		}
	}

	/**
	 * Runs the main looper until no AsyncTask is waiting or running and the server has been quiet a
	 * while (at most fifteen seconds). Tests call it last too: a reply that lands after a test ends
	 * would run on the main looper before the next test's app exists.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!asyncTasksBusy() && (server == null || server.isQuiet(300))) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			sleep(20);
		}
	}

	private static boolean asyncTasksBusy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			return true;
		}
		try {
			Object serial = AsyncTask.SERIAL_EXECUTOR;
			Field tasks = serial.getClass().getDeclaredField("mTasks");
			Field active = serial.getClass().getDeclaredField("mActive");
			tasks.setAccessible(true);
			active.setAccessible(true);
			synchronized (serial) {
				return active.get(serial) != null || !((Collection<?>) tasks.get(serial)).isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	/** The next screen the app started, built and shown as the system would; null if none. */
	public static Activity startNext() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the app to start a screen, then starts it. */
	public static <T extends Activity> T next(Class<T> expected) {
		Application app = RuntimeEnvironment.getApplication();
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Activity a = startNext();
		if (!expected.isInstance(a)) {
			fail("started " + a.getClass().getName() + ", not " + expected.getName());
		}
		return expected.cast(a);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
