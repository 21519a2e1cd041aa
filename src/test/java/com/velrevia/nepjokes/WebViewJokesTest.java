/*
 * Robolectric tests that start WebViewJokes with a "type" extra and use shadows to check what its
 * webView loads, how its settings change offline, and how the back key, home button, menu, link
 * handling, progress dialog and load errors behave. The helper open builds a fresh, fully set-up
 * activity for one type, so no webView state carries between checks. The helpers loaded and
 * assertStarted read the last loaded URL and the next started activity. Each activity's queue of
 * started intents is consumed in order, so repeated assertStarted calls read successive starts.
 */
package com.velrevia.nepjokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewJokesTest {

	/**
	 * Base address for the named online pages. Each expected URL is this plus a page name, except
	 * the facebook and raw-URL cases.
	 */
	private static final String SITE = "http://jokesapp.example/nepalifmstuff/";

	private WebViewJokes open(String type) {
		// setup() drives the activity through create, start and resume, so whatever it loads at
		// start-up is already recorded on the webView's shadow.
		return Robolectric.buildActivity(WebViewJokes.class, new Intent().putExtra("type", type)).setup().get();
	}

	private String loaded(String type) {
		return shadowOf(open(type).webView).getLastLoadedUrl();
	}

	private Intent assertStarted(Class<?> expected, android.app.Activity from) {
		// getNextStartedActivity removes the oldest unchecked intent. If nothing was started it
		// returns null, and the next line throws NullPointerException.
		Intent started = shadowOf(from).getNextStartedActivity();
		// Compares the component's class name, which an explicit Intent(context, Class) sets.
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	// the README's start command runs this: the launcher opens and its calendar entry opens WebViewJokes
	@Test
	public void homeScreenOpensThePickedPage() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The count of 12 equals the length of page_titles, so editing that array changes this
		// number.
		assertEquals(12, home.getListView().getCount());
		// Position 7, the eighth entry of page_types, must be "calendar". The view argument is
		// null here.
		home.getListView().performItemClick(null, 7, 7);
		assertEquals("calendar", assertStarted(WebViewJokes.class, home).getStringExtra("type"));
	}

	@Test
	public void onlinePagesLoadTheirAddress() {
		assertEquals(SITE + "mynepal.html", loaded("all"));
		assertEquals(SITE + "video.html", loaded("video"));
		// The tvseries page carries a query naming an XML list on the same site.
		assertEquals(SITE + "Video.aspx?../nepalifmvideo/comedytvseries.xml", loaded("tvseries"));
		assertEquals(SITE + "news.html", loaded("news"));
		assertEquals(SITE + "NepaliCalendar.html", loaded("calendar"));
		assertEquals(SITE + "currency.html", loaded("currency"));
		assertEquals(SITE + "movies.html", loaded("movies"));
		assertEquals(SITE + "loadshedding.html", loaded("loadshedding"));
		assertEquals("https://www.facebook.com/examplejokesapp", loaded("facebook"));
		// A type that matches no known name is loaded exactly as given.
		assertEquals("http://localhost/page.html", loaded("http://localhost/page.html"));
	}

	@Test
	public void localPagesLoadAssetsTheAppHolds() throws Exception {
		String[][] pages = { { "jokes", "Jokes_allnew.html" }, { "nepalipatrotoday", "today.html" },
				{ "game1", "PlusMinusGame.html" }, { "nepalipatroOffline", "index.html" } };
		for (String[] page : pages) {
			WebViewJokes activity = open(page[0]);
			assertEquals("file:///android_asset/" + page[1], shadowOf(activity.webView).getLastLoadedUrl());
			// Opening the asset proves the file is packaged; a missing file throws IOException and
			// fails the test.
			activity.getAssets().open(page[1]).close();
		}
	}

	@Test
	public void offlineUsesTheCacheAndTheOfflineCalendar() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Marks the default network inactive, so every activity opened after this sees no
		// connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		WebSettings settings = open("loadshedding").webView.getSettings();
		// Offline, pages come from the WebView cache when it has them and from the network
		// otherwise.
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
		assertTrue(settings.getJavaScriptEnabled());
		// JavaScript is on for loadshedding but off for news, so the setting depends on the type.
		assertFalse(open("news").webView.getSettings().getJavaScriptEnabled());
		// Without a connection, calendar loads the bundled index.html instead of
		// NepaliCalendar.html.
		assertEquals("file:///android_asset/index.html", loaded("calendar"));
	}

	@Test
	public void homeButtonAndBackKeyReturnHome() {
		WebViewJokes activity = open("news");
		activity.findViewById(R.id.buttonHome).performClick();
		assertStarted(MainActivity.class, activity);

		shadowOf(activity.webView).setCanGoBack(true);
		// With history, back moves the webView back once and returns true, leaving the activity
		// open.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(activity.webView).setCanGoBack(false);
		// Without history, back finishes the activity and starts MainActivity. The home button's
		// start was already consumed above, so assertStarted reads this second start.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(activity.isFinishing());
		assertStarted(MainActivity.class, activity);
	}

	@Test
	public void menuClearsCacheOrGoesUp() {
		WebViewJokes activity = open("news");
		// Clearing the cache also reloads the current page exactly once.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menuClearCache));
		assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

		// A fresh activity keeps the cache flag from the first one out of this check.
		WebViewJokes up = open("news");
		// The up item finishes the activity without clearing the cache.
		shadowOf(up).clickMenuItem(android.R.id.home);
		assertTrue(up.isFinishing());
		assertFalse(shadowOf(up.webView).wasClearCacheCalled());
	}

	@Test
	public void linksGoToAPlayerOrStayInThePage() {
		WebViewJokes activity = open("news");
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();

		// A YouTube-scheme link is handed off through an intent carrying the URL as its data, and
		// the method returns true, so the webView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "vnd.youtube:abc"));
		assertEquals("vnd.youtube:abc", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://localhost/a.mp3"));
		assertEquals("audio/*", shadowOf(activity).getNextStartedActivity().getType());

		// Other links, including the videosfiles path, load in the same webView, which also has a
		// WebChromeClient installed.
		client.shouldOverrideUrlLoading(activity.webView, "http://localhost/videosfiles/1");
		assertEquals("http://localhost/videosfiles/1", shadowOf(activity.webView).getLastLoadedUrl());
		assertNotNull(shadowOf(activity.webView).getWebChromeClient());
		client.shouldOverrideUrlLoading(activity.webView, "http://localhost/other.html");
		assertEquals("http://localhost/other.html", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void noPlayerInstalledShowsAToast() {
		WebViewJokes activity = open("news");
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// checkActivities(true) makes startActivity throw when no installed activity resolves the
		// intent, which sends both links into their no-player branch.
		shadowOf(activity.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(activity.webView, "vnd.youtube:abc");
		// Only a substring is checked, so the wording around the player name can change.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("youtube player"));
		client.shouldOverrideUrlLoading(activity.webView, "http://localhost/a.mp3");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("music player"));
	}

	@Test
	public void loadingShowsProgressAndErrorsShowTheErrorPage() throws Exception {
		WebViewJokes activity = open("news");
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// Starting a load shows a progress dialog, and finishing the load dismisses it.
		client.onPageStarted(activity.webView, SITE + "news.html", null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		client.onPageFinished(activity.webView, SITE + "news.html");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a redirect starts a new load before the last one finished: the earlier dialog goes
		client.onPageStarted(activity.webView, SITE + "news.html", null);
		// The first dialog is kept here because ShadowDialog's latest dialog changes on the next
		// start.
		android.app.Dialog first = ShadowDialog.getLatestDialog();
		client.onPageStarted(activity.webView, SITE + "video.html", null);
		assertFalse(first.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(activity.webView).setCanGoBack(true);
		// On an error the webView goes back once, the description is shown as a toast, and the
		// error asset is loaded.
		client.onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", SITE + "news.html");
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
		assertEquals("file:///android_asset/error.html", shadowOf(activity.webView).getLastLoadedUrl());
		// Fails with IOException if error.html is not packaged.
		activity.getAssets().open("error.html").close();
	}
}
