/*
 * Holds one joke's text, which only the constructor sets and the getter reads.
 */
package com.velrevia.nepjokes;

// One joke of the lists that PreferencesManager keeps as JSON through Gson.
public class Joke {

	private String text;

	public Joke(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
