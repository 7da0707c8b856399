/*
 * Runs a quiz screen that asks which attacking type does the most or least damage against a
 * randomly drawn one- or two-type defender, scores the tap, and keeps lifetime statistics.
 * onResume reloads all settings and, when needsNewQuestion is set, calls prepareQuestion, which
 * fills five shuffled answer buttons and tags each with its result message and whether it is the
 * best choice. answerButtonClick reads those tags, updates streak and counts, persists them
 * through saveState, and shows a result dialog. advanceQuestion, package-visible for callers
 * outside the class, either shows a loaded interstitial ad and leaves needsNewQuestion set for the
 * next resume, or builds the next question directly. Stats live in this activity's private
 * preferences, while ad timestamps and the challenge flag live in the default shared preferences.
 */
package com.fenroro.battletrainerforpokemon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.engagement.prompt.EngagementPrompt;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * All quiz state lives in these fields and is shared by the lifecycle callbacks, the question
 * builder and the click handler.
 */
public class QuestionActivity extends Activity {
	/**
	 * Type index of the single-type defender; it stays -1 for two-type questions, where the pair
	 * is held only locally in prepareQuestion.
	 */
	private int currentDefender;
	/**
	 * answerButtonClick counts a tap only while this is true, and that method clears it.
	 */
	boolean canAnswer = true;
	/**
	 * Integer type indexes from 0 to 17 that the user has enabled, in ascending order;
	 * loadEnabledTypes rebuilds it on every resume.
	 */
	private ArrayList<Integer> enabledTypes;
	/**
	 * TypePair entries usable as two-type defenders, with both members enabled; it is empty when
	 * no enabled combination appears in TypeChart.trainerTypeLists.
	 */
	private ArrayList<TypePair> typePairs;
	/**
	 * The three mode fields hold preference value strings and are compared against the string
	 * resources in prepareQuestion and getDamageLabel.
	 */
	private String bestWorstMode;
	private String singleMultiMode;
	private String damageDisplayMode;
	private boolean soundEnabled;
	private Random r;
	private TypeMessages typeMessages;
	HelpDialog helpDialogs;
	/**
	 * Set when the next onResume must build a fresh question: at creation, before opening
	 * settings, and before showing an ad.
	 */
	private boolean needsNewQuestion = false;
	/**
	 * Lifetime count, persisted; it also gates the early-ad rule in advanceQuestion, the
	 * engagement prompt in onStart and the ad unit choice in onCreate.
	 */
	private int questionsAnswered = 0;
	private int streak = 0;
	/**
	 * Wall-clock milliseconds, persisted in the default preferences so the ad timing survives
	 * restarts.
	 */
	private long lastAdLoaded = 0;
	private long lastAdShown = 0;
	/**
	 * Reset to zero in every onResume, so the three-minute ad rule needs four answers since the
	 * screen last came to the front.
	 */
	private int questionsAnsweredThisSession;
	private int questionsCorrect = 0;
	private int maxStreak = 0;
	/**
	 * Type index of the previous single-type defender, persisted so that a restart does not repeat
	 * it.
	 */
	private int lastDefendingType = 0;
	private int failSoundId;
	private int successSoundId;
	private SoundPool soundPool;

	private InterstitialAd mInterstitialAd;
	private AdRequest areq;
	/**
	 * True between loadAd and the next ad shown; it stops prepareQuestion from requesting another
	 * ad in the meantime.
	 */
	private boolean adRequested = false; 

	/**
	 * Get the award message for the current streak
	 * @param streak The number of questions correct in a row
	 * @return String message to display
	 */
	private String getAwardMessage(int streak) {
		String rlabel = getRankLabel(streak);

		// award_msg takes the streak count first and the rank label second; for example, a streak
		// of 4 pairs the number 4 with the R.string.good label.
		String amsg = String.format(getString(R.string.award_msg), streak, rlabel);

		return amsg;
	}

	/**
	 * Retrieves the fail message to display
	 * @param dmgLevel The current level of super-effectiveness in the mult-type case
	 * @param bestOptionIndex The index of the best option to display to the player
	 * @param currentOptionIndex The index of the current option we are populating
	 * @param defenderName The string representation of the type defending in this question
	 * @return fail message to display to the player
	 */
	private String getFailMessage(int[] dmgLevel, int bestOptionIndex,
			int currentOptionIndex, String defenderName) {

		// The arguments go in a fixed order: the best type's name, its damage label and the
		// defender, then the chosen type's name, its damage label and the defender again, so the
		// fail_message format must consume them in that order. damageMessages is indexed by type
		// and names both attackers and defenders.
		String fmsg = String.format(getString(R.string.fail_message),
				typeMessages.damageMessages[bestOptionIndex],
				getDamageLabel(dmgLevel[bestOptionIndex]),
				defenderName,
				typeMessages.damageMessages[currentOptionIndex],
				getDamageLabel(dmgLevel[currentOptionIndex]),
				defenderName);
		return fmsg;
	}

	/**
	 * Runs after each new question is built. Once the flag is stored as true, the check is skipped
	 * for good, and commit writes it synchronously before the announcement shows.
	 */
	private void unlockChallengeIfReady() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); 
		if(prefs.getBoolean("KEY_CHALLENGE_ENABLED", false) == false) { //We have not enabled the challenge (the challenge is disabled) yet
			// questionsCorrect is a lifetime total, so the tenth correct answer ever unlocks the
			// challenge, not ten in a row.
			if(questionsCorrect >= 10) {
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean("KEY_CHALLENGE_ENABLED", true);
				ed.commit();

				//Announce
				helpDialogs.showMessage(getString(R.string.challenge_unlocked_body), getString(R.string.challenge_unlocked_header), this);
			}	
		}
	}

	/**
	 * Maps a streak to a rank string using rising, uneven thresholds. Each branch covers values
	 * from the previous bound up to just below its own, so 12 and 13 both give breathtaking and
	 * 100 through 499 give epic. The stats text also uses it for maxStreak.
	 */
	private String getRankLabel(int streak) {
		String rlabel;
		if(streak == 0) {
			rlabel = getString(R.string.bad);
		} else if(streak < 3) {
			rlabel = getString(R.string.not_bad);
		} else if(streak < 4) {
			rlabel = getString(R.string.getting_better);
		} else if(streak < 5) {
			rlabel = getString(R.string.good);
		} else if(streak < 6) {
			rlabel = getString(R.string.really_good);
		} else if(streak < 7) {
			rlabel = getString(R.string.great);
		} else if(streak < 8) {
			rlabel = getString(R.string.awesome);
		} else if(streak < 9) {
			rlabel = getString(R.string.superb);
		} else if(streak < 10) {
			rlabel = getString(R.string.amazing);
		} else if(streak < 11) {
			rlabel = getString(R.string.stunning);
		} else if(streak < 12) { 
			rlabel = getString(R.string.astounding);
		} else if(streak < 14) { 
			rlabel = getString(R.string.breathtaking);
		} else if(streak < 16) { 
			rlabel = getString(R.string.astonishing);
		} else if(streak < 18) { 
			rlabel = getString(R.string.stupendous);
		} else if(streak < 20) {
			rlabel = getString(R.string.extraordinary);
		} else if(streak < 22) {
			rlabel = getString(R.string.incredible);
		} else if(streak < 24) {
			rlabel = getString(R.string.staggering);
		} else if(streak < 30) {
			rlabel = getString(R.string.magnificent);
		} else if(streak < 40) {
			rlabel = getString(R.string.spectacular);
		} else if(streak < 50) {
			rlabel = getString(R.string.phenomenal);
		} else if(streak < 60) {
			rlabel = getString(R.string.miraculous);
		} else if(streak < 70) {
			rlabel = getString(R.string.mind_blowing);
		} else if(streak < 80) {
			rlabel = getString(R.string.unbelieveable);
		} else if(streak < 90) {
			rlabel = getString(R.string.awesomesauce);
		} else if(streak < 100) {
			rlabel = getString(R.string.amazeballs);
		} else if(streak < 500) {
			rlabel = getString(R.string.epic);
		} else {
			rlabel = getString(R.string.battling_master);
		}
		return rlabel;
	}

	/**
	 * prepareQuestion reads every field set here, so this must run before it; onResume calls this
	 * first.
	 */
	private void loadSettings() {
		loadEnabledTypes();
		loadBestWorstMode();
		loadSingleMultiMode();
		loadDamageDisplayMode();
		loadSoundSetting();
	}

	/**
	 * Each line is a label, two spaces and a value; the rank shown comes from maxStreak, not the
	 * current streak.
	 */
	private CharSequence getStatsText() {
		return getString(R.string.stats_questions_answered) + "  " + questionsAnswered 
				+ "\n" + getString(R.string.stats_questions_correct) + "  " + questionsCorrect
				+ "\n" + getString(R.string.stats_longest_streak) + "  " + maxStreak
				+ "\n" + getString(R.string.stats_highest_rank) + "  " + getRankLabel(maxStreak)
				+ "\n" + getString(R.string.stats_percent_correct) + "  " + getPercentCorrect() + "%";
	}

	/**
	 * dmgLevel is a percentage as stored in TypeChart.attackMultipliers, and any value other than
	 * 0, 25, 50, 100, 200 or 400 falls through to the literal "error". Any damageDisplayMode other
	 * than the numeric value selects the word labels.
	 */
	private String getDamageLabel(int dmgLevel) {
		String dmgString = "error";
		if(damageDisplayMode.equals(getString(R.string.pref_damage_display_numeric_val))) {
			switch(dmgLevel) {
			case 400:
				dmgString = getString(R.string.damage_quad_numeric);
				break;
			case 200:
				dmgString = getString(R.string.damage_double_numeric);
				break;
			case 100:
				dmgString = getString(R.string.damage_standard_numeric);
				break;
			case 50:
				dmgString = getString(R.string.damage_half_numeric);
				break;
			case 25:
				dmgString = getString(R.string.damage_quarter_numeric);
				break;
			case 0:
				dmgString = getString(R.string.damage_zero_numeric);
				break;
			}
		} else {
			switch(dmgLevel) {
			case 400:
				dmgString = getString(R.string.damage_quad);
				break;
			case 200:
				dmgString = getString(R.string.damage_double);
				break;
			case 100:
				dmgString = getString(R.string.damage_standard);
				break;
			case 50:
				dmgString = getString(R.string.damage_half);
				break;
			case 25:
				dmgString = getString(R.string.damage_quarter);
				break;
			case 0:
				dmgString = getString(R.string.damage_zero);
				break;
			}
		}
		return dmgString;
	}

	private String getPercentCorrect() {
		// The zero check avoids dividing by zero. For example, 7 correct out of 9 answered gives
		// 77.777..., formatted as "77.78"; the default locale decides the decimal separator.
		return questionsAnswered == 0 ? "0.00" : String.format("%.2f", (double)questionsCorrect/(double)questionsAnswered * 100);
	}

	private void loadAd() {
		// The request marks the emulator as a test device. Loading is asynchronous, and
		// advanceQuestion checks isLoaded before showing anything.
		areq = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		mInterstitialAd.loadAd(areq);
		lastAdLoaded = System.currentTimeMillis();
		// The new lastAdLoaded is saved immediately along with the other state.
		saveState();

		adRequested = true;
	}

	/**
	 * Reads stats from this activity's private preferences and ad timestamps from the default
	 * shared preferences; saveState writes the same keys to the same stores.
	 */
	private void loadState() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		streak = prefs.getInt(getString(R.string.saved_streak), 0);
		questionsAnswered = prefs.getInt(getString(R.string.saved_question_count), 0);
		questionsCorrect = prefs.getInt(getString(R.string.saved_questions_correct), 0);
		maxStreak = prefs.getInt(getString(R.string.saved_max_streak), 0);
		lastDefendingType = prefs.getInt(getString(R.string.saved_last_defending_type), 0);

		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this); 
		// Missing timestamps default to ten minutes ago, which is past the 160-second threshold in
		// prepareQuestion, so the first question on a fresh install requests an ad.
		lastAdLoaded = prefs2.getLong("KEY_LAST_AD_LOADED", System.currentTimeMillis() - 10 * 60 * 1000);
		lastAdShown = prefs2.getLong("KEY_LAST_AD_SHOWN", System.currentTimeMillis() - 10 * 60 * 1000);
	}

	/**
	 * apply writes in the background; this runs after every answer and around each ad load and
	 * showing.
	 */
	private void saveState() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(getString(R.string.saved_streak), streak);
		ed.putInt(getString(R.string.saved_question_count), questionsAnswered);
		ed.putInt(getString(R.string.saved_questions_correct), questionsCorrect);
		ed.putInt(getString(R.string.saved_max_streak), maxStreak);
		ed.putInt(getString(R.string.saved_last_defending_type), lastDefendingType);
		ed.apply();

		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this); 
		SharedPreferences.Editor ed2 = prefs2.edit();
		ed2.putLong("KEY_LAST_AD_LOADED", lastAdLoaded);
		ed2.putLong("KEY_LAST_AD_SHOWN", lastAdShown);
		ed2.apply();
	}

	/**
	 * Every type's preference defaults to enabled, so a fresh install asks about all 18 types. The
	 * indexes added below are used directly as rows of TypeChart.attackMultipliers and as
	 * positions in the TypeMessages arrays.
	 */
	private void loadEnabledTypes() {
		enabledTypes = new ArrayList<Integer>();
		SharedPreferences prefs = 
				PreferenceManager.getDefaultSharedPreferences(this); 

		boolean askNormal = prefs.getBoolean(getString(R.string.pref_ask_normal_key), true);
		boolean askFighting = prefs.getBoolean(getString(R.string.pref_ask_fighting_key), true);
		boolean askFlying = prefs.getBoolean(getString(R.string.pref_ask_flying_key), true);
		boolean askPoison = prefs.getBoolean(getString(R.string.pref_ask_poison_key), true);
		boolean askGround = prefs.getBoolean(getString(R.string.pref_ask_ground_key), true);
		boolean askRock = prefs.getBoolean(getString(R.string.pref_ask_rock_key), true);
		boolean askBug = prefs.getBoolean(getString(R.string.pref_ask_bug_key), true);
		boolean askGhost = prefs.getBoolean(getString(R.string.pref_ask_ghost_key), true);
		boolean askSteel = prefs.getBoolean(getString(R.string.pref_ask_steel_key), true);
		boolean askFire = prefs.getBoolean(getString(R.string.pref_ask_fire_key), true);
		boolean askWater = prefs.getBoolean(getString(R.string.pref_ask_water_key), true);
		boolean askGrass = prefs.getBoolean(getString(R.string.pref_ask_grass_key), true);
		boolean askElectric = prefs.getBoolean(getString(R.string.pref_ask_electric_key), true);
		boolean askPsychic = prefs.getBoolean(getString(R.string.pref_ask_psychic_key), true);
		boolean askIce = prefs.getBoolean(getString(R.string.pref_ask_ice_key), true);
		boolean askDragon = prefs.getBoolean(getString(R.string.pref_ask_dragon_key), true); 
		boolean askDark = prefs.getBoolean(getString(R.string.pref_ask_dark_key), true); 
		boolean askFairy = prefs.getBoolean(getString(R.string.pref_ask_fairy_key), true); 

		if(askNormal) enabledTypes.add(0);    
		if(askFighting) enabledTypes.add(1);    
		if(askFlying) enabledTypes.add(2);    
		if(askPoison) enabledTypes.add(3);    
		if(askGround) enabledTypes.add(4);    
		if(askRock) enabledTypes.add(5);    
		if(askBug) enabledTypes.add(6);    
		if(askGhost) enabledTypes.add(7);    
		if(askSteel) enabledTypes.add(8);    
		if(askFire) enabledTypes.add(9);    
		if(askWater) enabledTypes.add(10);    
		if(askGrass) enabledTypes.add(11);    
		if(askElectric) enabledTypes.add(12);    
		if(askPsychic) enabledTypes.add(13);    
		if(askIce) enabledTypes.add(14);    
		if(askDragon) enabledTypes.add(15);    
		if(askDark) enabledTypes.add(16);    
		if(askFairy) enabledTypes.add(17);    

		// Pairs are ordered, and (a,d) is kept only when d appears in a's list, so (a,d) and (d,a)
		// are separate entries only if each type lists the other. Arrays.binarySearch requires
		// each trainerTypeLists row to be sorted ascending.
		typePairs = new ArrayList<TypePair>();

		for(int a : enabledTypes) {
			for(int d : enabledTypes) {
				if(Arrays.binarySearch(TypeChart.trainerTypeLists[a], d) >= 0) { //If the defending type is a valid partner for this attacking type
					typePairs.add(new TypePair(a,d));
				}
			}
		}
	}

	private void loadBestWorstMode() {
		SharedPreferences prefs = 
				PreferenceManager.getDefaultSharedPreferences(this); 
		// Falls back to mixed best-and-worst questions when nothing is stored.
		bestWorstMode = prefs.getString(getString(R.string.pref_best_worst_key), 
				getString(R.string.pref_choose_best_and_choose_worst_questions_val));
	}

	private void loadSingleMultiMode() {
		SharedPreferences prefs = 
				PreferenceManager.getDefaultSharedPreferences(this); 
		singleMultiMode = prefs.getString(getString(R.string.pref_single_multi_key),
				getString(R.string.pref_single_type_opponents_only_val));
	}

	private void loadDamageDisplayMode() {
		SharedPreferences prefs = 
				PreferenceManager.getDefaultSharedPreferences(this); 
		damageDisplayMode = prefs.getString(getString(R.string.pref_damage_display_key),
				getString(R.string.pref_damage_display_numeric_val));
	}

	/**
	 * Persists single-type mode with commit, then re-reads it so the field matches the stored
	 * value; prepareQuestion calls this when no enabled type pair exists.
	 */
	private void resetToSingleTypeMode() {
		SharedPreferences prefs = 
				PreferenceManager.getDefaultSharedPreferences(this); 
		SharedPreferences.Editor e = prefs.edit();
		e.putString(getString(R.string.pref_single_multi_key), getString(R.string.pref_single_type_opponents_only_val));
		e.commit();
		singleMultiMode = prefs.getString(getString(R.string.pref_single_multi_key),
				getString(R.string.pref_single_type_opponents_only_val));
	}

	private void loadSoundSetting() {
		SharedPreferences prefs = 
				PreferenceManager.getDefaultSharedPreferences(this); 
		boolean soundDefault = true; 

		soundEnabled = prefs.getBoolean(getString(R.string.pref_soundfx_flag_key), soundDefault);
	}
	
	/**
	 * Displays an interstitial ad, or moves on to a new question
	 */
	final void advanceQuestion() {
		// First branch: during the first five lifetime answers, any loaded ad is shown at once.
		// needsNewQuestion makes onResume build the question when the activity returns after the
		// ad.
		if(mInterstitialAd.isLoaded() && questionsAnswered < 5) {
			//Just show an ad
			needsNewQuestion = true;
			lastAdShown = System.currentTimeMillis();
			saveState();
			adRequested = false; //Reset this value to trigger a new ad request the next time we come back to the question screen
			mInterstitialAd.show();
		} else if(mInterstitialAd.isLoaded() && questionsAnsweredThisSession >= 4 && lastAdShown < System.currentTimeMillis() - 3 * 60 * 1000) {
			// Display an ad every 3 minutes as long as the user is answering questions
			needsNewQuestion = true;
			// Second branch: after that, an ad needs four answers this session and more than three
			// minutes (180000 ms) since the last one; one shown 200 s ago passes, one shown 170 s
			// ago does not.
			lastAdShown = System.currentTimeMillis();
			saveState();
			adRequested = false; //Reset this value to trigger a new ad request the next time we come back to the question screen
			mInterstitialAd.show();
		} else {
			//Don't show an ad
			prepareQuestion();
			// On this path the challenge check runs here; after an ad, onResume runs it instead.
			unlockChallengeIfReady();
		}
	}
	
	/**
	 * Prepares the question screen
	 */
	private void prepareQuestion() {
		// Reset so that a two-type question leaves it at -1.
		currentDefender = -1;
		int[] attack = new int[TypeChart.attackMultipliers.length];
		// Slot 0 is never filled; the best answer is kept in bestOptionId and slots 1 to 4 hold
		// the distractors.
		int[] answers = new int[5];
		String defenderName = "";
		ArrayList<Integer> regEffectAnswers = new ArrayList<Integer>();
		ArrayList<Integer> seEffectAnswers = new ArrayList<Integer>();
		// Candidate answer types are kept as strings so that remove(Object) removes by value; on a
		// list of Integers, remove with an int would remove by position.
		ArrayList<String> unusedAnswers = new ArrayList<String>(Arrays.asList("0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17")); 
		ArrayList<Button> buttons = new ArrayList<Button>();

		Button defender1btn = (Button)findViewById(R.id.defendingTypeButton1);
		Button defender2btn = (Button)findViewById(R.id.defendingTypeButton2);
		int bestOptionId;
		boolean chooseBest = false;
		boolean choose2TypeOpponent = false;

		// Requests at most one ad until one is shown, and only when the last showing was more than
		// 160 seconds ago.
		if(lastAdShown < System.currentTimeMillis() - 160 * 1000 && adRequested == false) { //as long as we have not shown an ad in the last 160 seconds and we have not already requested a new ad
			//load a new ad
			loadAd();
		}

		//Are we choosing the best option or the worst option?
		if(bestWorstMode.equals(getString(R.string.pref_choose_best_and_choose_worst_questions_val))) {
			chooseBest = r.nextBoolean();
		} else if(bestWorstMode.equals(getString(R.string.pref_choose_best_questions_only_val))) {
			chooseBest = true;
		} else if(bestWorstMode.equals(getString(R.string.pref_choose_worst_questions_only_val))) {
			chooseBest = false;
		} else {
			//fall back to both
			chooseBest = r.nextBoolean();
		}

		//Is it a single-type or double-type defender
		if(singleMultiMode.equals(getString(R.string.pref_both_single_and_multi_type_opponents_val))) {
			choose2TypeOpponent = r.nextBoolean();
		} else if(singleMultiMode.equals(getString(R.string.pref_single_type_opponents_only_val))) {
			choose2TypeOpponent = false;
		} else if(singleMultiMode.equals(getString(R.string.pref_multi_type_opponents_only_val))) {
			choose2TypeOpponent = true;
		} else {
			//Fall back to single type opponents only
			choose2TypeOpponent = false;
		}

		// Build this question
		if(choose2TypeOpponent) {
			// With no pair available, the mode is reset persistently, the user is told, and the
			// single-type branch below builds the question instead.
			if(typePairs.size() == 0) {
				//We have no possible type pairs - fall back to single mode and alert the user
				resetToSingleTypeMode();
				helpDialogs.showMessage(getString(R.string.alert_switching_back_to_single_type_opponents), "", this);
				choose2TypeOpponent = false;
			} else {
				//Choose a type pair for the defender
				TypePair chosenTypePair = typePairs.get(r.nextInt(typePairs.size()));

				//Calculate damage
				for(int i = 0; i < attack.length; i++) {
					// Rows are indexed by defending type and columns by attacking type, with
					// percentages combined by multiplication: 200 * 200 / 100 = 400, 200 * 50 /
					// 100 = 100, and any 0 stays 0.
					attack[i] = TypeChart.attackMultipliers[chosenTypePair.getFirst()][i] * TypeChart.attackMultipliers[chosenTypePair.getSecond()][i] / 100;
				}

				defenderName = typeMessages.damageMessages[chosenTypePair.getFirst()]
						+ getString(R.string.multi_type_opponent_separator)
						+ typeMessages.damageMessages[chosenTypePair.getSecond()];
				defender1btn.setText(typeMessages.buttonLabels[chosenTypePair.getFirst()]);
				typeMessages.setTypeButtonBackground(defender1btn, chosenTypePair.getFirst());
				defender2btn.setText(typeMessages.buttonLabels[chosenTypePair.getSecond()]);
				typeMessages.setTypeButtonBackground(defender2btn, chosenTypePair.getSecond());
				// The second defender button is visible only for two-type questions; the
				// single-type branch hides it with GONE.
				defender2btn.setVisibility(View.VISIBLE);
			}
		}

		// Runs both in single-type mode and as the fallback when the pair list is empty.
		if(!choose2TypeOpponent) {
			//Choose the defender - respect the enabled types, but there may not be any
			if(enabledTypes.size() > 0) {
				currentDefender = enabledTypes.get(r.nextInt(enabledTypes.size()));
			} else {
				// With no enabled types, any type in the table may defend.
				currentDefender = r.nextInt(attack.length);
			}

			//Don't allow the same defending type to come up twice in a row
			while(enabledTypes.size() > 1 && currentDefender == lastDefendingType) {
				currentDefender = enabledTypes.get(r.nextInt(enabledTypes.size()));
			}

			lastDefendingType = currentDefender;

			// A copy of the defender's row, with one damage percentage per attacking type.
			attack = TypeChart.attackMultipliers[currentDefender].clone();
			defenderName = typeMessages.damageMessages[currentDefender];
			defender1btn.setText(typeMessages.buttonLabels[currentDefender]);
			typeMessages.setTypeButtonBackground(defender1btn, currentDefender);
			defender2btn.setVisibility(View.GONE);
		}

		//Sort the attacking types into resisted (or immune) and super-effective lists
		for(int i = 0; i < attack.length; i++) {
			switch(attack[i]) {
			case 0:
			case 25:
			case 50:
				regEffectAnswers.add(i);
				break;
			case 200:
			case 400:
				seEffectAnswers.add(i);
				break;
			}
		}

		if(chooseBest) {
			// Pick a supereffective answer at random
			bestOptionId = seEffectAnswers.get(r.nextInt(seEffectAnswers.size()));

			//Remove any answers at least as effective as this one
			for(int i = 0; i < seEffectAnswers.size(); i++) {
				// Removes every super-effective type that deals at least the chosen damage,
				// including the chosen one, so no distractor ties or beats it. For example, if the
				// pick deals 400, the other 400 types go, while 200 types stay as distractors.
				if(attack[seEffectAnswers.get(i)] >= attack[bestOptionId]) {
					unusedAnswers.remove(seEffectAnswers.get(i).toString());
				}
			}
		} else {
			//Pick a resisted answer at random
			bestOptionId = regEffectAnswers.get(r.nextInt(regEffectAnswers.size()));

			//Remove any answers at most as effective as this one
			for(int i = 0; i < regEffectAnswers.size(); i++) {
				// The mirror rule for worst mode: if the pick deals 50, the 0, 25 and 50 types all
				// go, so every distractor deals more damage than the answer.
				if(attack[regEffectAnswers.get(i)] <= attack[bestOptionId]) {
					unusedAnswers.remove(regEffectAnswers.get(i).toString());
				}
			}
		}

		//Pick 4 unique answer choices - best answer is already taken care of
		answers[1] = Integer.parseInt(unusedAnswers.get(r.nextInt(unusedAnswers.size())));
		unusedAnswers.remove(Integer.toString(answers[1]));
		answers[2] = Integer.parseInt(unusedAnswers.get(r.nextInt(unusedAnswers.size())));
		unusedAnswers.remove(Integer.toString(answers[2]));
		answers[3] = Integer.parseInt(unusedAnswers.get(r.nextInt(unusedAnswers.size())));
		unusedAnswers.remove(Integer.toString(answers[3]));
		answers[4] = Integer.parseInt(unusedAnswers.get(r.nextInt(unusedAnswers.size())));
		unusedAnswers.remove(Integer.toString(answers[4]));

		Button selection1btn = (Button)findViewById(R.id.answer1Button);
		Button selection2btn = (Button)findViewById(R.id.answer2Button);
		Button selection3btn = (Button)findViewById(R.id.answer3Button);
		Button selection4btn = (Button)findViewById(R.id.answer4Button);
		Button selection5btn = (Button)findViewById(R.id.answer5Button);
		TextView question = (TextView)findViewById(R.id.question);

		//Keep track of which buttons we have used
		buttons.addAll(Arrays.asList(selection1btn, selection2btn, selection3btn, selection4btn, selection5btn));

		//Shuffle buttons
		Collections.shuffle(buttons);

		//Set best damage text and button label
		Button myBtn = buttons.remove(0);
		myBtn.setText(typeMessages.buttonLabels[bestOptionId]);
		// The message is computed now and stored as a tag, and answerButtonClick reads it back.
		myBtn.setTag(R.id.answerBtn_msg, String.format(getString(R.string.success_message), //Set the message for this button here to save recalculating it
				typeMessages.damageMessages[bestOptionId],
				getDamageLabel(attack[bestOptionId]), 
				defenderName));
		// answerButtonClick casts this tag to Boolean to decide whether the tap was correct.
		myBtn.setTag(R.id.answerBtn_isBest, true);
		typeMessages.setTypeButtonBackground(myBtn, bestOptionId);

		//Set answer 2 text and button label
		myBtn = buttons.remove(0);
		myBtn.setText(typeMessages.buttonLabels[answers[1]]);
		// Each wrong button's message compares its own damage with the best answer's damage.
		myBtn.setTag(R.id.answerBtn_msg, getFailMessage(attack, bestOptionId, answers[1], defenderName));
		myBtn.setTag(R.id.answerBtn_isBest, false);
		typeMessages.setTypeButtonBackground(myBtn, answers[1]);

		//Set answer 3 text and button label
		myBtn = buttons.remove(0);
		myBtn.setText(typeMessages.buttonLabels[answers[2]]);
		myBtn.setTag(R.id.answerBtn_msg, getFailMessage(attack, bestOptionId, answers[2], defenderName));
		myBtn.setTag(R.id.answerBtn_isBest, false);
		typeMessages.setTypeButtonBackground(myBtn, answers[2]);

		//Set answer 4 text and button label
		myBtn = buttons.remove(0);
		myBtn.setText(typeMessages.buttonLabels[answers[3]]);
		myBtn.setTag(R.id.answerBtn_msg, getFailMessage(attack, bestOptionId, answers[3], defenderName));
		myBtn.setTag(R.id.answerBtn_isBest, false);
		typeMessages.setTypeButtonBackground(myBtn, answers[3]);

		//Set answer 5 text and button label
		myBtn = buttons.remove(0);
		myBtn.setText(typeMessages.buttonLabels[answers[4]]);
		myBtn.setTag(R.id.answerBtn_msg, getFailMessage(attack, bestOptionId, answers[4], defenderName));
		myBtn.setTag(R.id.answerBtn_isBest, false);
		typeMessages.setTypeButtonBackground(myBtn, answers[4]);

		// The question strings are parsed as HTML, so they may contain markup.
		question.setText(Html.fromHtml(chooseBest ? getString(R.string.question_choose_best_attack) : getString(R.string.question_choose_worst_attack)));
	}

	private void updateScoreBox() {
		TextView score = (TextView)findViewById(R.id.scoreBox);
		// Shows the current streak with its rank, not maxStreak.
		score.setText(getAwardMessage(streak));
	}

	/**
	 * Reads the two tags that prepareQuestion set on the tapped button.
	 */
	public void answerButtonClick(View v) {
		Button selection = (Button)v;
		AlertDialog.Builder awardDialog = new AlertDialog.Builder(QuestionActivity.this);

		// Only the first tap on a question changes the counts. Later taps still save state and
		// open the dialog with that button's message, but no title is set for them.
		if(canAnswer) {
			questionsAnswered++;
			questionsAnsweredThisSession++;
			if((Boolean)selection.getTag(R.id.answerBtn_isBest)) {
				if(soundEnabled && soundPool != null) {
					// Plays at full left and right volume, priority 5, no loop and normal rate.
					// soundPool is null between onPause and onResume, so the check skips playback
					// then.
					soundPool.play(successSoundId, 1, 1, 5, 0, 1f);
				}
				awardDialog.setTitle(getString(R.string.question_correct_header));
				streak++;
				questionsCorrect++;

				// maxStreak only ever rises; it keeps the best streak reached.
				if(streak > maxStreak) {
					maxStreak = streak;
				}
			} else {
				if(soundEnabled && soundPool != null) {
					soundPool.play(failSoundId, 1, 1, 5, 0, 1f);
				}
				awardDialog.setTitle(getString(R.string.question_incorrect_header));
				streak = 0;
			}
		}

		saveState();
		canAnswer = false;

		updateScoreBox();

		//Tell the user what the best defense was and why
		awardDialog.setMessage(selection.getTag(R.id.answerBtn_msg).toString());
		awardDialog.setCancelable(true);
		// NextQuestionListener handles the dialog's button: it lets the next tap count again and
		// brings the next question.
		awardDialog.setPositiveButton(getString(R.string.next_question), new NextQuestionListener(QuestionActivity.this));
		AlertDialog awardAlert = awardDialog.create();

		awardAlert.show();
		// Styling comes after show(), because an AlertDialog's buttons exist only once it is
		// shown.
		helpDialogs.styleDialog(awardAlert, QuestionActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		r = new Random();
		typeMessages = new TypeMessages(this);
		helpDialogs = new HelpDialog();
		// State is loaded before updateScoreBox so the box shows the saved streak.
		loadState();

		updateScoreBox();

		// onResume always releases and rebuilds the pool, so this one is replaced on the first
		// resume.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		failSoundId = soundPool.load(this, R.raw.fail_short, 1);
		successSoundId = soundPool.load(this, R.raw.success_short, 1);

		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);

		// The ad unit depends on whether any question has ever been answered, and it is set once
		// per creation.
		if(questionsAnswered == 0) {
			mInterstitialAd.setAdUnitId("YOUR_FIRST_RUN_AD_UNIT_ID");
		} else {
			mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		}

		needsNewQuestion = true; // A new question will be generated the first time we go through onResume
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.question, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// Handle item selection
		boolean rval = true;

		// One builder serves both the about and stats dialogs; the settings case never uses it.
		AlertDialog.Builder bldr = new AlertDialog.Builder(QuestionActivity.this);
		bldr.setCancelable(true);
		bldr.setPositiveButton(getString(android.R.string.ok), new DismissDialogListener(QuestionActivity.this));
		AlertDialog dlg;

		switch (item.getItemId()) {
		case R.id.action_about:
			bldr.setTitle(getString(R.string.action_about));
			bldr.setMessage(getString(R.string.app_name) + "\n" +
					getString(R.string.version) + " " + getString(R.string.version_name) + "\n" +
					getString(R.string.copyright_dark_basement_coding));
			dlg = bldr.create();
			dlg.show();
			helpDialogs.styleDialog(dlg, QuestionActivity.this);
			break;
		case R.id.action_settings:
			needsNewQuestion = true; //If we made changes to the settings, we need a new question
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			this.startActivity(settingsIntent);
			break;
		case R.id.action_stats:
			bldr.setTitle(getString(R.string.action_stats));
			bldr.setMessage(getStatsText());
			dlg = bldr.create();
			dlg.show();
			helpDialogs.styleDialog(dlg, QuestionActivity.this);
			break;
		default:
			//Unknown menu item
			rval = super.onOptionsItemSelected(item);
			break;		
		}
		return rval;
	}

	@Override
	protected void onPause() {
		// Released and nulled so that taps while paused skip playback, which checks for null.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are reloaded on every resume, so changes made in SettingsActivity apply to the
		// next question.
		loadSettings();
		// The session counter restarts each time the screen comes to the front.
		questionsAnsweredThisSession = 0;
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		failSoundId = soundPool.load(this, R.raw.fail_short, 1);
		successSoundId = soundPool.load(this, R.raw.success_short, 1);

		// A new question is built only when flagged; resuming after other interruptions keeps the
		// current question and its button tags.
		if(needsNewQuestion) {
			needsNewQuestion = false;
			prepareQuestion();
			unlockChallengeIfReady();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// EngagementPrompt.onStart runs on every start, but the prompt is offered only after more
		// than 20 lifetime answers.
		EngagementPrompt.onStart(QuestionActivity.this);

		if(questionsAnswered > 20) {
			EngagementPrompt.showIfReady(this);
		}
	}
}
