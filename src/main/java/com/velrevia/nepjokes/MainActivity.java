/*
 * Lists the page titles from a string array resource. A tap starts WebViewJokes and passes the
 * matching entry of a second array as its "type" extra.
 */
package com.velrevia.nepjokes;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

// The home screen: the pages WebViewJokes serves; picking one opens it.
public class MainActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.page_titles)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, WebViewJokes.class);
		// page_titles and page_types are read as parallel arrays, and position indexes both. They
		// must keep the same order and length, or a tap opens the wrong page or throws
		// ArrayIndexOutOfBoundsException.
		intent.putExtra("type", getResources().getStringArray(R.array.page_types)[position]);
		startActivity(intent);
	}
}
