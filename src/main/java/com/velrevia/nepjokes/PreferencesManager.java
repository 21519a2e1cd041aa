/*
 * Persists app settings and joke lists in the default shared preferences of the context held in
 * con, which callers must assign before any read or write. Joke lists are stored as a JSON string
 * under a key the caller chooses, and Gson reads them back using a generic type token.
 */
package com.velrevia.nepjokes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreferencesManager {

	/**
	 * Key for the notification flag, which reads as false until it is first written.
	 */
	public static final String ENABLEDISABLENOTIF = "enabledisablenotif";
	public static final String RADIO = "radio";
	public static final String JOKELIST = "jokelist";
	List<Joke> recordedRadio = new ArrayList<Joke>();
	List<Joke> favRadio = new ArrayList<Joke>();

	public Context con;

	public boolean getNotificationOnOrOFF() {
		return PreferenceManager.getDefaultSharedPreferences(
				con).getBoolean(ENABLEDISABLENOTIF, false);
	}

	public void setNotificationOnOrOFF(boolean yesorno) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(con).edit();
		editor.putBoolean(ENABLEDISABLENOTIF, yesorno);
		editor.commit();
	}

	public String getLastModifiedRadios() {
		return PreferenceManager.getDefaultSharedPreferences(
				con).getString(RADIO, null);
	}

	public void setLastModifiedRadios(String lastModifiedRadios) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(con).edit();
		editor.putString(RADIO, lastModifiedRadios);
		editor.commit();
	}

	public void setRecordedRadio(List<Joke> recordedRadio) {
		this.recordedRadio = recordedRadio;
	}

	public void setFavRadio(List<Joke> favRadio) {
		this.favRadio = favRadio;
	}

	public void saveJokeList(List<Joke> jokes, String id) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(con).edit();
		Gson gson = new Gson();
		// Each save replaces the whole list stored under id, and an empty list is stored as an
		// empty JSON array.
		String jsonString = gson.toJson(jokes);
		editor.putString(id, jsonString);
		editor.commit();
	}

	public List<Joke> getJokes(String id) {
		String jsonString = PreferenceManager.getDefaultSharedPreferences(
				con).getString(id, null);
		// The anonymous TypeToken subclass keeps the List<Joke> element type, so Gson builds Joke
		// objects rather than generic maps; when nothing was saved under id, the null string makes
		// the result null.
		Type type = new TypeToken<List<Joke>>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

}
