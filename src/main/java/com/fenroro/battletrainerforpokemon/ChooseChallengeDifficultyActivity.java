/*
 * Lists the difficulties as text rows and, on a tap, starts ChallengeActivity with the Difficulty
 * at that row's position.
 */
package com.fenroro.battletrainerforpokemon;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ChooseChallengeDifficultyActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One row per Difficulty, in the enum's order
		String[] labels = {getString(R.string.choose_diff_easy), getString(R.string.choose_diff_medium), getString(R.string.choose_diff_hard)};
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ChallengeActivity.class);
		// The row position indexes values(), so labels must follow the enum's order; the test taps
		// row 2, the Hard label, and expects a 60-second round.
		intent.putExtra(ChallengeActivity.EXTRA_DIFFICULTY, Difficulty.values()[position]);
		startActivity(intent);
	}
}
