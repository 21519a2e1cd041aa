/*
 * Robolectric tests of Utilities and PreferencesManager that run against the application context
 * and a local HTTP server started fresh for each test. The server answers every path with a fixed
 * three-line page. When lastModified is set it also sends a Last-Modified header, so a test
 * controls what checkIfHTTPHeaderLastModifiedIsChanged and getDateInfo see by setting that field
 * before the call. Values saved earlier in a test stay visible to later calls, which is why
 * repeated header checks give different answers.
 */
package com.velrevia.nepjokes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velrevia.nepjokes.Joke;
import com.velrevia.nepjokes.PreferencesManager;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private final Utilities utilities = new Utilities();
	private HttpServer server;
	// what the server on this machine answers: the Last-Modified header (none when null) and the page
	private String lastModified;
	private final String page = "<html>\nheader\n2083-09-01\n";

	@Before
	public void startServer() throws Exception {
		// Utilities gets the application context here, before any test uses it.
		utilities.setContext(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 uses the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			if (lastModified != null)
				exchange.getResponseHeaders().add("Last-Modified", lastModified);
			byte[] body = page.getBytes();
			// A length of -1 sends headers with no body, so a HEAD request gets only the headers
			// while other methods get the whole page.
			exchange.sendResponseHeaders(200, exchange.getRequestMethod().equals("HEAD") ? -1 : body.length);
			if (!exchange.getRequestMethod().equals("HEAD"))
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// stop(0) closes at once without waiting for open exchanges.
		server.stop(0);
	}

	private String url() {
		// The handler is bound to "/" and ignores the path, so only the port matters.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/jokes.xml";
	}

	@Test
	public void notificationSettingIsKept() {
		PreferencesManager first = new PreferencesManager();
		first.con = RuntimeEnvironment.getApplication();
		first.setNotificationOnOrOFF(true);
		// A second, fresh instance reads the value the first one wrote, so the setting is stored
		// through the context and not in the instance.
		PreferencesManager second = new PreferencesManager();
		second.con = RuntimeEnvironment.getApplication();
		assertTrue(second.getNotificationOnOrOFF());
	}

	@Test
	public void savedListsReadBack() {
		// Lists are saved under a key and read back in order.
		utilities.saveToPerfAndApplicationVariable(Arrays.asList(new Joke("one"), new Joke("two")), "alljokes");
		utilities.saveToPerfAndApplicationVariable(Arrays.asList(new Joke("fav")), "favjokes");
		List<Joke> all = utilities.getFromPerfAndApplicationVariable("alljokes");
		assertEquals(2, all.size());
		assertEquals("two", all.get(1).getText());
		assertEquals("fav", utilities.getFromPerfAndApplicationVariable("favjokes").get(0).getText());
		// A key that was never saved reads back as null, not as an empty list.
		assertNull(utilities.getFromPerfAndApplicationVariable("radios"));
	}

	@Test
	public void lastModifiedIsComparedWithTheStoredOne() {
		// The first header seen counts as changed, the same header again does not, and a new date
		// counts as changed once more.
		lastModified = "Tue, 15 Dec 2026 10:00:00 GMT";
		assertTrue(utilities.checkIfHTTPHeaderLastModifiedIsChanged(url(), "alljokes"));
		assertFalse(utilities.checkIfHTTPHeaderLastModifiedIsChanged(url(), "alljokes"));
		lastModified = "Wed, 16 Dec 2026 10:00:00 GMT";
		assertTrue(utilities.checkIfHTTPHeaderLastModifiedIsChanged(url(), "alljokes"));
		assertFalse(utilities.checkIfHTTPHeaderLastModifiedIsChanged(url(), "alljokes"));
	}

	@Test
	public void changedWhenItCannotTell() {
		// With no Last-Modified header the check reports a change on every call.
		assertTrue(utilities.checkIfHTTPHeaderLastModifiedIsChanged(url(), "alljokes"));
		assertTrue(utilities.checkIfHTTPHeaderLastModifiedIsChanged(url(), "alljokes"));
		server.stop(0);
		// With the server stopped the request fails, and the check still reports a change.
		assertTrue(utilities.checkIfHTTPHeaderLastModifiedIsChanged(url(), "alljokes"));
	}

	@Test
	public void dateInfoIsThePageLastLine() {
		// The page ends with a newline, and its last line is returned without it.
		assertEquals("2083-09-01", utilities.getDateInfo(url()));
	}

	@Test
	public void playerTimes() {
		// 3723000 ms is 1 h 2 min 3 s: minutes are not padded, seconds take two digits, and 125000
		// ms, which is under an hour, has no hours part.
		assertEquals("1:2:03", utilities.milliSecondsToTimer(3723000));
		assertEquals("2:05", utilities.milliSecondsToTimer(125000));
		// 30000 of 120000 ms is 25 percent, and 25 percent of 120000 ms maps back to 30000.
		assertEquals(25, utilities.getProgressPercentage(30000, 120000));
		assertEquals(30000, utilities.progressToTimer(25, 120000));
	}

	@Test
	public void toastAtMostOncePerFiveSeconds() {
		// Two identical calls in a row produce one toast, because the second falls inside the
		// five-second window. The toast shows the message, not the title.
		utilities.showAlertDialog(RuntimeEnvironment.getApplication(), "title", "No connection", false);
		utilities.showAlertDialog(RuntimeEnvironment.getApplication(), "title", "No connection", false);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("No connection", ShadowToast.getTextOfLatestToast());
	}
}
