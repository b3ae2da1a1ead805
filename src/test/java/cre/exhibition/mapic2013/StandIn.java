package cre.exhibition.mapic2013;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs the exhibition's server stand-in (stubs/exhibition_server.py) on a free port
 * of this machine and points the app at it (exhibition.server for the data and password requests,
 * the http proxy for the image downloads).
 */
public class StandIn {
	private static Process process;
	public static String address;

	public static synchronized String start() throws Exception {
		// One server process per JVM; later calls only point the app at it again.
		if (process == null) {
			process = new ProcessBuilder("python3", new File("stubs/exhibition_server.py").getPath(), "--port", "0")
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line = out.readLine();
			address = line.substring(line.indexOf("http://"));
			// Draining the rest of the output keeps the script from blocking on a full pipe.
			new Thread(() -> { try { while (out.readLine() != null) { } } catch (Exception e) { } }).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		}
		point(address);
		return address;
	}

	/** Points the app's requests at a server address. */
	public static void point(String server) {
		System.setProperty("exhibition.server", server);
		java.net.URI uri = java.net.URI.create(server);
		// Image downloads of any host go through the same server as an http proxy.
		System.setProperty("http.proxyHost", uri.getHost());
		System.setProperty("http.proxyPort", Integer.toString(uri.getPort()));
	}

	/** Runs the app's full data update (as a start with the extra "message" does) and waits for it. */
	public static void sync(Activity activity) throws Exception {
		DataFromServer task = new DataFromServer(activity, 10, activity, true);
		task.execute("sync");
		finish(task);
	}

	/** Waits for a running DataFromServer and lets its onPostExecute run. */
	public static void finish(android.os.AsyncTask<?, ?, ?> task) throws Exception {
		// Main-thread work posted before the task runs; get then waits at most 60 s for the
		// background part, and the last idle runs onPostExecute.
		idle();
		task.get(60, TimeUnit.SECONDS);
		idle();
	}

	/** Idles the main looper until a toast shows (a task ends with one), and returns its text. */
	public static String awaitToast() throws Exception {
		// Gives up after 60 s, returning null if no toast has shown.
		long end = System.currentTimeMillis() + 60000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			idle();
			// The sleep gives background threads time to post their results between idles.
			Thread.sleep(20);
		}
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
