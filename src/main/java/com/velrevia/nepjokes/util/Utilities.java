/*
 * Collects helpers for media progress display, a throttled toast, reading a URL's text, checking a
 * remote file's last-modified header and storing joke lists. The header check and the list helpers
 * go through the PreferencesManager field, so setContext must be called first to give it a
 * context. The header check acts only for the alljokes type, and the list helpers act only for
 * alljokes and favjokes.
 */
package com.velrevia.nepjokes.util;

import android.content.Context;
import android.widget.Toast;

import com.velrevia.nepjokes.Joke;
import com.velrevia.nepjokes.PreferencesManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utilities {
	PreferencesManager pref = new PreferencesManager();

	// show the toast at most once in every 5 seconds even if it's fired
	// many times
	long lastTimePassed = 0;

	public void setContext(Context con) {
		pref.con = con;
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// A zero timestamp means nothing has been shown yet. After that, a toast appears only when
		// more than 5000 ms have passed since the last one shown, and suppressed calls do not move
		// the timestamp.
		if (lastTimePassed == 0) {
			lastTimePassed = System.currentTimeMillis();
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} else {
			if (System.currentTimeMillis() - lastTimePassed > 5 * 1000) {
				lastTimePassed = System.currentTimeMillis();
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}

	}
	
	public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";
 
        // Convert total duration into time
           int hours = (int)( milliseconds / (1000*60*60));
           int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
           int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
           // Add hours if there
           if(hours > 0){
               finalTimerString = hours + ":";
           }
 
           // Prepending 0 to seconds if it is one digit
           if(seconds < 10){ 
               secondsString = "0" + seconds;
           }else{
               secondsString = "" + seconds;}
 
           finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
        // return timer string
        return finalTimerString;
    }
	public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;
 
        // Both durations are cut to whole seconds first, so 30500 ms of 120000 ms becomes 30 s of
        // 120 s, which is 25 percent.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
 
        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;
 
        // return percentage
        return percentage.intValue();
    }
	public int progressToTimer(int progress, int totalDuration) {
           int currentDuration = 0;
        // The total is cut to whole seconds before scaling: progress 25 with 120500 ms gives 120
        // s, then 30 s, which is returned as 30000 ms.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
 
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
	
	public String getDateInfo(String urlString) {
		URL url;
		String output = "";
		try {

			url = new URL(urlString);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			if (con != null) {

				try {

					System.out.println("****** Content of the URL ********");
					BufferedReader br = new BufferedReader(
							new InputStreamReader(con.getInputStream()));

					String input;

					// Each line overwrites the one before it, so only the last line of the body is
					// returned; any failure leaves the empty string.
					while ((input = br.readLine()) != null) {

						output = input;

					}
					br.close();

				} catch (IOException e) {

					e.printStackTrace();
				} finally {
					con.disconnect();
				}

			}

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
		return output;
	}

	public boolean checkIfHTTPHeaderLastModifiedIsChanged(String url,
			String type) {
		HttpClient client = new DefaultHttpClient();
		HttpHead method = new HttpHead(url);
		// Defaults to changed, so a failed request, a missing header, another type, or a first run
		// with nothing stored all report true.
		boolean isChanged = true;
		HttpResponse response = null;
		try {
			response = client.execute(method);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// the request may have failed or the header may be missing
		Header lastModifiedHeader = response != null ? response
				.getFirstHeader("last-modified") : null;
		String lastModified = lastModifiedHeader != null ? lastModifiedHeader
				.getValue() : null;
		client.getConnectionManager().shutdown();

		if (lastModified != null) {
			if (type.equals("alljokes")) {
				if (pref.getLastModifiedRadios() != null) {
					if (pref.getLastModifiedRadios().equals(lastModified)) {
						isChanged = false;
					} else {
						isChanged = true;
					}
				}
				// For alljokes, the new header value is stored every time it is read, so the next
				// call compares against it.
				pref.setLastModifiedRadios(lastModified);
			}
		}
		return isChanged;

	}

	public List<Joke> saveToPerfAndApplicationVariable(List<Joke> jokeList,
			String type) {

		if (type.equals("alljokes")) {

			// All jokes go under the shared JOKELIST key and favourites under favlist; other types
			// are not stored, but the list is still returned unchanged.
			pref.saveJokeList(jokeList, PreferencesManager.JOKELIST);
		}
		if (type.equals("favjokes")) {

			pref.saveJokeList(jokeList, "favlist");

		}
		return jokeList;
	}

	public List<Joke> getFromPerfAndApplicationVariable(String type) {

		if (type.equals("alljokes")) {

			// Returns null for any other type, and also when nothing has been saved under the
			// matching key.
			return pref.getJokes(PreferencesManager.JOKELIST);
		}
		if (type.equals("favjokes")) {

			return pref.getJokes("favlist");

		}
		return null;
	}

	
}
