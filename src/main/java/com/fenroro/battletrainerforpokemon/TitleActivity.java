package com.fenroro.battletrainerforpokemon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import java.util.Arrays;

public class TitleActivity extends Activity {
	private HelpDialog helpDialogs;
	
	private boolean challengeUnlocked;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);
		
		// Set the default preference values
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		
		// Sort each of the trainer type lists
		Arrays.sort(TypeChart.trainerTypeLists[0]);
		Arrays.sort(TypeChart.trainerTypeLists[1]);
		Arrays.sort(TypeChart.trainerTypeLists[2]);
		Arrays.sort(TypeChart.trainerTypeLists[3]);
		Arrays.sort(TypeChart.trainerTypeLists[4]);
		Arrays.sort(TypeChart.trainerTypeLists[5]);
		Arrays.sort(TypeChart.trainerTypeLists[6]);
		Arrays.sort(TypeChart.trainerTypeLists[7]);
		Arrays.sort(TypeChart.trainerTypeLists[8]);
		Arrays.sort(TypeChart.trainerTypeLists[9]);
		Arrays.sort(TypeChart.trainerTypeLists[10]);
		Arrays.sort(TypeChart.trainerTypeLists[11]);
		Arrays.sort(TypeChart.trainerTypeLists[12]);
		Arrays.sort(TypeChart.trainerTypeLists[13]);
		Arrays.sort(TypeChart.trainerTypeLists[14]);
		Arrays.sort(TypeChart.trainerTypeLists[15]);
		Arrays.sort(TypeChart.trainerTypeLists[16]);
		Arrays.sort(TypeChart.trainerTypeLists[17]);
		
		helpDialogs = new HelpDialog();
		challengeUnlocked = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		challengeUnlocked = prefs.getBoolean("KEY_CHALLENGE_ENABLED", false);
		
		findViewById(R.id.startChallengeButton).setEnabled(challengeUnlocked);
		findViewById(R.id.showHighScoresButton).setEnabled(challengeUnlocked);
	}
	
	
	public void startChooseDifficulty(View view) {
		Intent intent = new Intent(this, ChooseChallengeDifficultyActivity.class);
		startActivity(intent);
	}
	
	public void showChallengeHelp(View view) {
		if (challengeUnlocked) {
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
