/*
 * Shows remote pages and bundled HTML assets in a single WebView, choosing the page from the
 * "type" string extra of the launching intent. onCreate sets caching and JavaScript from the
 * connection state, then loads an asset page or builds a remote URI. The inner client keeps later
 * navigation inside the same view, hands audio and video-app links to other apps, and shows a
 * progress dialog for each page load. The progressDialog field is shared by the home button, the
 * back key and the client, and each of them dismisses it before leaving or replacing it.
 */
package com.velrevia.nepjokes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

public class WebViewJokes extends Activity {

	private Bundle webViewBundle;
	WebView webView;
	private String hostname = "jokesapp";
	ProgressDialog progressDialog=null;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		boolean retVal = true;
		// Home finishes this screen; the clear-cache item drops the WebView cache, including its
		// disk files, and reloads the current page so that it is fetched again.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menuClearCache:
			webView.clearCache(true);
			webView.reload();
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main_activity_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.setFocusable(true);
		webView.removeAllViews();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		getActionBar().setIcon(R.drawable.menuicon);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CD0000")));
		Button buttonHome = findViewById(R.id.buttonHome);
		buttonHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the main screen starts, so it is not left showing
				// over this window.
				if(progressDialog!=null)
				progressDialog.dismiss();
				Intent intentHome = new Intent(WebViewJokes.this, MainActivity.class);
				startActivity(intentHome);
			}

		});
		String type = getIntent().getStringExtra("type");
		webView = findViewById(R.id.webView);
		webView.setWebViewClient(new MyWebViewClient());

		// Initial scale 1, together with overview mode and a wide viewport, makes the page start
		// zoomed out to fit its full width on screen.
		webView.setInitialScale(1);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setAppCacheEnabled(true);

		// Offline, pages come from the cache when present, and JavaScript stays on only for types
		// whose lowercase form contains load; for example, loadshedding keeps scripts while news
		// runs without them.
		if (!isConnectedToInternet()) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			if (type.toLowerCase().contains("load")) {
				webView.getSettings().setJavaScriptEnabled(true);	
			} else {
				webView.getSettings().setJavaScriptEnabled(false);
			}
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setJavaScriptEnabled(true);
		}
		// Enable HTML5 DOM storage
		
			webView.getSettings().setDomStorageEnabled(true);
		
		Uri uri = null;
		// These type checks are separate ifs rather than a chain, so later checks see any change
		// made earlier, and an unknown type leaves uri null.
		if (type.equals("all")) {
			uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/mynepal.html");
		}
		if (type.equals("video")) {
			uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/video.html");
		}
		if (type.equals("tvseries")) {
			uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/Video.aspx?../nepalifmvideo/comedytvseries.xml");
		}
		if (type.equals("news")) {
			uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/news.html");
		}
		if (type.equals("calendar")) {
			if (isConnectedToInternet()) {
				uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/NepaliCalendar.html");
			} else {
				// Offline, the calendar is redirected to the bundled offline page, which the asset
				// branch below loads.
				type = "nepalipatroOffline";
			}
		}
		if (type.equals("currency")) {
			uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/currency.html");
		}
		if (type.equals("movies")) {
			uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/movies.html");
		}

		
		// This load happens outside the chain below, which then reaches its final branch with uri
		// still null.
		if(type.equals("facebook"))
		{
			webView.loadUrl("https://www.facebook.com/examplejokesapp");
		}
		// Asset pages always need scripts, so JavaScript is forced on here even when the offline
		// rule above turned it off.
		if (type.equals("jokes")) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("file:///android_asset/Jokes_allnew.html");
		} else if (type.equals("nepalipatroOffline")) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("file:///android_asset/index.html");
		} 
		else if (type.equals("nepalipatrotoday")) {
			
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl("file:///android_asset/today.html");
			 
		
		} else if (type.equals("game1")) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("file:///android_asset/PlusMinusGame.html");
		} else   {
			if (type.equals("loadshedding")) {
				uri = Uri.parse("http://"+hostname+".example/nepalifmstuff/loadshedding.html");
			} else if (type.contains("http")) {
				uri = Uri.parse(type);
			} 
			
			boolean launchInWebView = true;
			if (!launchInWebView) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
			} else {
				if (webViewBundle == null) {
					// uri stays null for types that already loaded a page above
					if (uri != null) {
						webView.loadUrl(uri.toString());
					}
				} else {
					webView.restoreState(webViewBundle);
				}

			}

		}

	}

	public boolean isConnectedToInternet() {

		// Reports connected when any network known to the connectivity service is in the CONNECTED
		// state; a missing service or network list counts as offline.
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();

			if (netInfo != null)
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history, and only at its start does it close this screen
		// and open the main screen. Returning true marks the key as handled, while every other key
		// returns false and is not passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				
			} else {
				if(progressDialog!=null)
					progressDialog.dismiss();
					finish();
				Intent intentHome = new Intent(this, MainActivity.class);
				startActivity(intentHome);
			}

			return true;
		}
		return false;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means the WebView never follows a link on its own; each
			// branch either hands the URL to another app or loads it here explicitly.
			if (url.startsWith("vnd.youtube:")) {
				// Links with the video-app scheme go to whichever app handles them, and a toast
				// appears when none is installed.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try {
					startActivity(i);
				} catch (Exception e) {
					Toast.makeText(view.getContext(),
							"Seems like you don't have youtube player in your device, Video can not be played.",
							Toast.LENGTH_LONG).show();
				}
			} else if (url.endsWith(".mp3")) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), "audio/*");
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(view.getContext(),
							"Seems like you don't have music player in your device, Audio can not be played.",
							Toast.LENGTH_LONG).show();
				}

			} else if ((url.contains("videosfiles") || url.toLowerCase().contains("live"))) {
				// Streaming and video pages get a WebChromeClient attached before loading, so the
				// in-page media has the browser callbacks it needs.
				webView.setWebChromeClient(new WebChromeClient());
				webView.loadUrl(url);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This hides the dialog rather than dismissing it; the next onPageStarted dismisses it
			// before creating a fresh one.
			if (progressDialog != null)
				progressDialog.hide();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Steps back from the failing page, shows the error text at the top of the screen,
			// then loads the bundled error page in its place.
			if (view.canGoBack())
				view.goBack();
			Toast toast = Toast.makeText(getBaseContext(), description,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
			toast.show();
			webView.loadUrl("file:///android_asset/error.html");
		}

		public void onPause() {
			webViewBundle = new Bundle();
			webView.saveState(webViewBundle);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				super.onPageStarted(view, url, favicon);
				if (progressDialog != null)
					progressDialog.dismiss();
				// A new dialog is made at every page start after the old one is dismissed, so at
				// most one is shown at a time.
				progressDialog = new ProgressDialog(WebViewJokes.this);
				progressDialog.setCancelable(true);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage("Loading .. Please wait");
				if (progressDialog != null)
					progressDialog.show();
			} catch (Exception e) {
			}
		}
	}
}
