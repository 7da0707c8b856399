/*
 * Exercises the training quiz through the title screen. The tests preset preferences and saved
 * stats before startTraining, so the new screen starts with them. They read the shown defender and
 * answer buttons back into type numbers. They then recompute the expected damage from
 * TypeChart.attackMultipliers to check the best answer, the messages, the streak rank, ads, saved
 * stats and the rate prompt.
 */
package com.fenroro.battletrainerforpokemon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class QuestionActivityTest extends AppTest {
	/**
	 * Type numbers are indices into TypeMessages' arrays; with only NORMAL asked and worst-only
	 * questions, the tests expect GHOST, at zero damage, as the best answer.
	 */
	private static final int NORMAL = 0;
	private static final int GHOST = 7;

	private static String typeName(int type) {
		// damageMessages also serves as the list of type names used in messages and preference
		// keys.
		return new TypeMessages(context()).damageMessages[type];
	}

	private static String numericLabel(int damage) {
		// Maps a damage percentage to its numeric label; any value not listed, such as 400, gets
		// the quad label.
		switch (damage) {
		case 0: return str(R.string.damage_zero_numeric);
		case 25: return str(R.string.damage_quarter_numeric);
		case 50: return str(R.string.damage_half_numeric);
		case 100: return str(R.string.damage_standard_numeric);
		case 200: return str(R.string.damage_double_numeric);
		default: return str(R.string.damage_quad_numeric);
		}
	}

	/** Turns every type off but the given ones, as the settings screen would store it. */
	static void enableOnly(int... types) {
		Set<Integer> on = new HashSet<Integer>();
		for (int type : types) {
			on.add(type);
		}
		for (int type = 0; type < 18; type++) {
			// The string resource named pref_ask_<type>_key holds the preference key; an unknown
			// name gives id 0, and str then throws.
			String key = "pref_ask_" + typeName(type).toLowerCase() + "_key";
			int id = context().getResources().getIdentifier(key, "string", context().getPackageName());
			// All 18 types are written, so types not listed are stored as off rather than left at
			// their defaults.
			prefs().edit().putBoolean(str(id), on.contains(type)).commit();
		}
	}

	private static void setMode(int keyId, int valueId) {
		prefs().edit().putString(str(keyId), str(valueId)).commit();
	}

	/** The damage percentage of an attacking type against the defender that the screen shows. */
	private static int damage(QuestionActivity quiz, int attacker) {
		// Rows are defending types and columns attacking types, in percent; a visible second
		// defender multiplies in, for example 200 * 50 / 100 = 100.
		int damage = TypeChart.attackMultipliers[typeOf(quiz, (Button)quiz.findViewById(R.id.defendingTypeButton1))][attacker];
		Button second = quiz.findViewById(R.id.defendingTypeButton2);
		if (second.getVisibility() == View.VISIBLE) {
			damage = damage * TypeChart.attackMultipliers[typeOf(quiz, second)][attacker] / 100;
		}
		return damage;
	}

	private static String scoreBox(QuestionActivity quiz) {
		return ((TextView)quiz.findViewById(R.id.scoreBox)).getText().toString();
	}

	private static boolean played(QuestionActivity quiz, int sound) {
		// Reads the activity's private soundPool field by name, so renaming that field breaks
		// these tests.
		return shadowOf((SoundPool)ReflectionHelpers.getField(quiz, "soundPool")).wasResourcePlayed(sound);
	}

	private static void presetStats(int answered, int correct, int streak, int maxStreak) {
		// Writes the saved stats that the quiz loads from its own preferences.
		quizState().edit().putInt("KEY_SAVED_QUESTION_COUNT", answered).putInt("KEY_SAVED_QUESTIONS_CORRECT", correct)
				.putInt("KEY_SAVED_STREAK", streak).putInt("KEY_SAVED_MAX_STREAK", maxStreak).commit();
	}

	@Test
	public void questionShowsADefenderAndFiveDifferentTypesOneOfThemBest() {
		QuestionActivity quiz = startTraining().get();
		assertTrue(typeOf(quiz, (Button)quiz.findViewById(R.id.defendingTypeButton1)) >= 0);
		Set<Integer> types = new HashSet<Integer>();
		int bests = 0;
		for (Button button : answers(quiz)) {
			types.add(typeOf(quiz, button));
			bests += (Boolean)button.getTag(R.id.answerBtn_isBest) ? 1 : 0;
		}
		// Five distinct known types, and exactly one of them tagged best.
		assertEquals(5, types.size());
		assertFalse(types.contains(-1));
		assertEquals(1, bests);
	}

	@Test
	public void correctAnswerRaisesTheStreak() {
		QuestionActivity quiz = startTraining().get();
		Button best = best(quiz);
		best.performClick();
		assertEquals(str(R.string.question_correct_header), title(dialog()));
		assertEquals(best.getTag(R.id.answerBtn_msg), message(dialog()));
		// A streak of 1 ranks not_bad.
		assertEquals(str(R.string.award_msg, 1, str(R.string.not_bad)), scoreBox(quiz));
		assertTrue(played(quiz, R.raw.success_short));
	}

	@Test
	public void wrongAnswerShowsBothDamagesAndResetsTheStreak() {
		// A streak of 3 is preset so the test can see the wrong answer drop it to 0.
		presetStats(3, 3, 3, 3);
		enableOnly(NORMAL);
		setMode(R.string.pref_best_worst_key, R.string.pref_choose_worst_questions_only_val);
		QuestionActivity quiz = startTraining().get();
		Button wrong = wrong(quiz);
		int chosen = typeOf(quiz, wrong);
		wrong.performClick();

		assertEquals(str(R.string.question_incorrect_header), title(dialog()));
		// The fail message names the best type and its damage, then the defender, then the chosen
		// type with its damage, then the defender again.
		assertEquals(str(R.string.fail_message, typeName(GHOST), numericLabel(0), typeName(NORMAL),
				typeName(chosen), numericLabel(TypeChart.attackMultipliers[NORMAL][chosen]), typeName(NORMAL)), message(dialog()));
		assertEquals(str(R.string.award_msg, 0, str(R.string.bad)), scoreBox(quiz));
		assertTrue(played(quiz, R.raw.fail_short));
	}

	@Test
	public void secondTapOnTheSameQuestionChangesNoCount() {
		QuestionActivity quiz = startTraining().get();
		best(quiz).performClick();
		Button wrong = wrong(quiz);
		// The second tap shows the wrong button's message but changes neither the count nor the
		// streak.
		wrong.performClick();
		assertEquals(wrong.getTag(R.id.answerBtn_msg), message(dialog()));
		assertEquals(1, quizState().getInt("KEY_SAVED_QUESTION_COUNT", 0));
		assertEquals(1, quizState().getInt("KEY_SAVED_STREAK", 0));
	}

	@Test
	public void nextQuestionShowsTheEarlyAdThenBuildsTheQuestion() {
		ActivityController<QuestionActivity> controller = startTraining();
		QuestionActivity quiz = controller.get();
		String defender = ((Button)quiz.findViewById(R.id.defendingTypeButton1)).getText().toString();
		best(quiz).performClick();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Within the first five answers the loaded ad shows, and the question comes on return
		assertEquals(AdActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
		controller.pause().resume();
		assertNotEquals(defender, ((Button)quiz.findViewById(R.id.defendingTypeButton1)).getText().toString());
		best(quiz).performClick();
		// A count of 2 shows the answer on the new question was taken.
		assertEquals(2, quizState().getInt("KEY_SAVED_QUESTION_COUNT", 0));

		// The ad is used up, so the next question is built at once
		defender = ((Button)quiz.findViewById(R.id.defendingTypeButton1)).getText().toString();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(quiz).getNextStartedActivity());
		assertNotEquals(defender, ((Button)quiz.findViewById(R.id.defendingTypeButton1)).getText().toString());
		best(quiz).performClick();
		assertEquals(3, quizState().getInt("KEY_SAVED_QUESTION_COUNT", 0));
	}

	@Test
	public void menuShowsAboutAndStats() {
		presetStats(9, 7, 0, 4);
		QuestionActivity quiz = startTraining().get();
		shadowOf(quiz).clickMenuItem(R.id.action_about);
		assertEquals(str(R.string.action_about), title(dialog()));
		assertTrue(message(dialog()).startsWith(str(R.string.app_name) + "\n" + str(R.string.version) + " " + str(R.string.version_name)));

		shadowOf(quiz).clickMenuItem(R.id.action_stats);
		assertEquals(str(R.string.action_stats), title(dialog()));
		// Percent correct is 7 / 9 = 77.78%, to two decimals; a longest streak of 4 ranks good.
		assertEquals(str(R.string.stats_questions_answered) + "  9\n" + str(R.string.stats_questions_correct) + "  7\n"
				+ str(R.string.stats_longest_streak) + "  4\n" + str(R.string.stats_highest_rank) + "  " + str(R.string.good) + "\n"
				+ str(R.string.stats_percent_correct) + "  77.78%", message(dialog()));
	}

	@Test
	public void tenthCorrectAnswerUnlocksTheChallenge() {
		presetStats(9, 9, 0, 0);
		ActivityController<QuestionActivity> controller = startTraining();
		assertFalse(prefs().getBoolean("KEY_CHALLENGE_ENABLED", false));
		best(controller.get()).performClick();
		next(controller);
		// Nine correct plus this one makes ten, which sets the flag; the unlock dialog appears
		// after moving on.
		assertTrue(prefs().getBoolean("KEY_CHALLENGE_ENABLED", false));
		assertEquals(str(R.string.challenge_unlocked_header), title(dialog()));
	}

	@Test
	public void statsSurviveARestart() {
		ActivityController<QuestionActivity> controller = startTraining();
		best(controller.get()).performClick();
		// Destroying the screen and starting a new one shows the stats are saved, not only held in
		// memory.
		controller.pause().stop().destroy();

		QuestionActivity quiz = startTraining().get();
		assertEquals(str(R.string.award_msg, 1, str(R.string.not_bad)), scoreBox(quiz));
		shadowOf(quiz).clickMenuItem(R.id.action_stats);
		assertTrue(message(dialog()).startsWith(str(R.string.stats_questions_answered) + "  1\n" + str(R.string.stats_questions_correct) + "  1\n"));
	}

	@Test
	public void ratePromptIsOfferedOnlyAfterTwentyAnswers() {
		presetStats(20, 0, 0, 0);
		ActivityController<QuestionActivity> controller = startTraining();
		for (int i = 0; i < 5; i++) {
			// Five restarts at 20 answers never prompt; the prompt needs more than 20.
			controller.pause().stop().restart().resume();
		}
		assertNull(dialog());

		presetStats(21, 0, 0, 0);
		startTraining();
		// The prompt title is checked as a literal, not as a resource string.
		assertEquals("Rate this app", title(dialog()));
	}

	@Test
	public void answerAlwaysBeatsEveryDistractor() {
		setMode(R.string.pref_single_multi_key, R.string.pref_both_single_and_multi_type_opponents_val);
		ActivityController<QuestionActivity> controller = startTraining();
		QuestionActivity quiz = controller.get();
		// 40 rounds of mixed one- and two-type defenders; the comparison is strict, so no other
		// choice may tie the answer.
		for (int round = 0; round < 40; round++) {
			boolean most = ((TextView)quiz.findViewById(R.id.question)).getText().toString().contains("most");
			int answer = damage(quiz, typeOf(quiz, best(quiz)));
			for (Button button : answers(quiz)) {
				if (button != best(quiz)) {
					int other = damage(quiz, typeOf(quiz, button));
					// A question containing "most" wants the highest damage, and any other
					// question the lowest.
					assertTrue(most ? other < answer : other > answer);
				}
			}
			best(quiz).performClick();
			next(controller);
		}
	}

	@Test
	public void twoTypeDamageIsTheProductOfBothRows() {
		setMode(R.string.pref_single_multi_key, R.string.pref_multi_type_opponents_only_val);
		ActivityController<QuestionActivity> controller = startTraining();
		QuestionActivity quiz = controller.get();
		for (int round = 0; round < 10; round++) {
			int first = typeOf(quiz, (Button)quiz.findViewById(R.id.defendingTypeButton1));
			int second = typeOf(quiz, (Button)quiz.findViewById(R.id.defendingTypeButton2));
			int answer = typeOf(quiz, best(quiz));
			// The expected damage is the product of both rows, scaled back to percent.
			int product = TypeChart.attackMultipliers[first][answer] * TypeChart.attackMultipliers[second][answer] / 100;
			assertEquals(str(R.string.success_message, typeName(answer), numericLabel(product),
					typeName(first) + str(R.string.multi_type_opponent_separator) + typeName(second)), best(quiz).getTag(R.id.answerBtn_msg));
			best(quiz).performClick();
			next(controller);
		}
	}

	@Test
	public void damageShowsAsNumbersOrWords() {
		enableOnly(NORMAL);
		setMode(R.string.pref_best_worst_key, R.string.pref_choose_worst_questions_only_val);
		QuestionActivity quiz = startTraining().get();
		assertEquals(str(R.string.success_message, typeName(GHOST), str(R.string.damage_zero_numeric), typeName(NORMAL)),
				best(quiz).getTag(R.id.answerBtn_msg));

		// Switching to words changes only the damage part of the same message.
		setMode(R.string.pref_damage_display_key, R.string.pref_damage_display_words_val);
		quiz = startTraining().get();
		assertEquals(str(R.string.success_message, typeName(GHOST), str(R.string.damage_zero), typeName(NORMAL)),
				best(quiz).getTag(R.id.answerBtn_msg));
	}

	@Test
	public void rankFollowsTheStreakThresholds() {
		// Each pair is a preset streak and the rank the score box shows for it; for example, 13
		// still ranks breathtaking while 14 ranks astonishing, and 499 ranks epic while 500 ranks
		// battling_master.
		int[][] ranks = {{0, R.string.bad}, {2, R.string.not_bad}, {3, R.string.getting_better}, {11, R.string.astounding},
				{12, R.string.breathtaking}, {13, R.string.breathtaking}, {14, R.string.astonishing}, {99, R.string.amazeballs},
				{100, R.string.epic}, {499, R.string.epic}, {500, R.string.battling_master}};
		for (int[] rank : ranks) {
			presetStats(0, 0, rank[0], 0);
			assertEquals(str(R.string.award_msg, rank[0], str(rank[1])), scoreBox(startTraining().get()));
		}
	}

	@Test
	public void multiTypeModeWithoutAPairFallsBackToSingleType() {
		enableOnly(NORMAL);
		// With only NORMAL enabled, no pair of two types exists.
		setMode(R.string.pref_single_multi_key, R.string.pref_multi_type_opponents_only_val);
		QuestionActivity quiz = startTraining().get();
		assertEquals(View.GONE, quiz.findViewById(R.id.defendingTypeButton2).getVisibility());
		assertEquals(NORMAL, typeOf(quiz, (Button)quiz.findViewById(R.id.defendingTypeButton1)));
		// The quiz writes single-type mode back to preferences and shows an alert saying so.
		assertEquals(str(R.string.pref_single_type_opponents_only_val), prefs().getString(str(R.string.pref_single_multi_key), ""));
		assertEquals(str(R.string.alert_switching_back_to_single_type_opponents), message(dialog()));
	}

	@Test
	public void typeListsAreSortedWithoutTheTitleScreen() throws Exception {
		// A quiz restored after its process died starts without the title screen, on a fresh chart
		ClassLoader fresh = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null);
		// Reads the static trainerTypeLists field by reflection; each list must be in ascending
		// order.
		for (int[] list : (int[][])fresh.loadClass(TypeChart.class.getName()).getField("trainerTypeLists").get(null)) {
			int[] sorted = list.clone();
			Arrays.sort(sorted);
			assertArrayEquals(sorted, list);
		}
	}
}
