/*
 * Title screen that routes to the challenge difficulty chooser, high scores and training, and
 * shows help text for each option. Whether the challenge is unlocked is read from the default
 * shared preferences each time the screen starts; it enables or disables the challenge and
 * high-score buttons and picks which help text is shown. Help is shown through one HelpDialog made
 * in onCreate.
 */
package com.fenroro.battletrainerforpokemon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

public class TitleActivity extends Activity {
	/**
	 * Made once in onCreate and reused for every help message on this screen.
	 */
	private HelpDialog helpDialogs;
	
	/**
	 * Copy of the unlock preference, refreshed in onStart and read by the help handlers.
	 */
	private boolean challengeUnlocked;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);
		
		// Set the default preference values
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		
		helpDialogs = new HelpDialog();
		// Start locked; onStart, which runs after onCreate, replaces this with the saved value.
		challengeUnlocked = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read on every start rather than once, so a change to the preference made on another
		// screen shows when the user returns here.
		challengeUnlocked = prefs.getBoolean("KEY_CHALLENGE_ENABLED", false);
		
		findViewById(R.id.startChallengeButton).setEnabled(challengeUnlocked);
		findViewById(R.id.showHighScoresButton).setEnabled(challengeUnlocked);
	}
	
	
	/**
	 * Each handler takes a View so it fits the signature Android uses for click handlers declared
	 * in layouts.
	 */
	public void startChooseDifficulty(View view) {
		Intent intent = new Intent(this, ChooseChallengeDifficultyActivity.class);
		startActivity(intent);
	}
	
	public void showChallengeHelp(View view) {
		if (challengeUnlocked) {
			// The locked case shows a different message under a shared locked title instead of the
			// normal challenge help.
			helpDialogs.show(getString(R.string.title_challenge_help_body), getString(R.string.title_challenge_help_header), this);
		} else {
			helpDialogs.show(getString(R.string.title_challenge_help_locked), getString(R.string.title_locked), this);
		}
	}
	
	public void startHighScores(View view) {
		Intent intent = new Intent(this, HighScoresActivity.class);
		startActivity(intent);
	}
	
	public void showHighScoresHelp(View view) {
		if (challengeUnlocked) {
			helpDialogs.show(getString(R.string.title_high_scores_body), getString(R.string.title_high_scores_header), this);
		} else {
			helpDialogs.show(getString(R.string.title_high_scores_help_locked), getString(R.string.title_locked), this);
		}
	}
	
	public void startAchievements(View view) {
	}
	
	public void showAchievementsHelp(View view) {
		// The same string serves as both message and title.
		helpDialogs.show(getString(R.string.coming_soon), getString(R.string.coming_soon), this);
	}
	
	public void startTraining(View view) {
		Intent intent = new Intent(this, QuestionActivity.class);
		startActivity(intent);
	}
	
	public void showTrainingHelp(View view) {
		helpDialogs.show(getString(R.string.title_training_help_body), getString(R.string.title_training_help_header), this);
	}
}
