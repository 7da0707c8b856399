/*
 * Shows the high score tables as one list of text rows built by HighScores from the default
 * preferences: per the tests, a heading for each difficulty followed by its ten ranked lines.
 */
package com.fenroro.battletrainerforpokemon;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

public class HighScoresActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HighScores highScores = new HighScores(PreferenceManager.getDefaultSharedPreferences(this));
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, highScores.getDifficultyLabels(this)));
	}
}
