/*
 * Opens the settings screen from the quiz menu and checks both its defaults and that changes reach
 * the quiz. Changes are made through the Preference objects, and pausing then resuming the quiz
 * stands for coming back from settings.
 */
package com.fenroro.battletrainerforpokemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class SettingsActivityTest extends AppTest {
	/**
	 * Indices into TypeMessages' arrays, as in QuestionActivityTest.
	 */
	private static final int FLYING = 2;
	private static final int FIRE = 9;

	private static SettingsActivity openSettings(QuestionActivity quiz) {
		shadowOf(quiz).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(quiz).getNextStartedActivity();
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	@Test
	public void settingsShowEveryPreferenceWithItsDefault() {
		SettingsActivity settings = openSettings(startTraining().get());
		TypeMessages types = new TypeMessages(settings);
		for (String type : types.damageMessages) {
			// Each type's checkbox key is pref_ask_ plus its lower-cased name; the box is titled
			// with the name and checked by default.
			CheckBoxPreference ask = (CheckBoxPreference)settings.findPreference("pref_ask_" + type.toLowerCase());
			assertEquals(type, ask.getTitle());
			assertTrue(ask.isChecked());
		}
		// The defaults are both best and worst questions, single-type opponents, numeric damage
		// and sound on.
		assertEquals(str(R.string.pref_choose_best_and_choose_worst_questions_val), ((ListPreference)settings.findPreference(str(R.string.pref_best_worst_key))).getValue());
		assertEquals(str(R.string.pref_single_type_opponents_only_val), ((ListPreference)settings.findPreference(str(R.string.pref_single_multi_key))).getValue());
		assertEquals(str(R.string.pref_damage_display_numeric_val), ((ListPreference)settings.findPreference(str(R.string.pref_damage_display_key))).getValue());
		assertTrue(((CheckBoxPreference)settings.findPreference(str(R.string.pref_soundfx_flag_key))).isChecked());
	}

	@Test
	public void changedSettingsReachTheNextQuestion() {
		ActivityController<QuestionActivity> controller = startTraining();
		QuestionActivity quiz = controller.get();
		SettingsActivity settings = openSettings(quiz);
		TypeMessages types = new TypeMessages(settings);
		// Only FIRE and FLYING stay asked.
		for (int type = 0; type < 18; type++) {
			((CheckBoxPreference)settings.findPreference("pref_ask_" + types.damageMessages[type].toLowerCase())).setChecked(type == FIRE || type == FLYING);
		}
		((ListPreference)settings.findPreference(str(R.string.pref_best_worst_key))).setValue(str(R.string.pref_choose_worst_questions_only_val));
		((ListPreference)settings.findPreference(str(R.string.pref_damage_display_key))).setValue(str(R.string.pref_damage_display_words_val));
		((CheckBoxPreference)settings.findPreference(str(R.string.pref_soundfx_flag_key))).setChecked(false);
		// Resuming makes the quiz pick up the new settings for its question.
		controller.pause().resume();

		List<String> enabled = Arrays.asList(types.buttonLabels[FIRE], types.buttonLabels[FLYING]);
		assertTrue(enabled.contains(((Button)quiz.findViewById(R.id.defendingTypeButton1)).getText().toString()));
		assertTrue(((TextView)quiz.findViewById(R.id.question)).getText().toString().contains("least"));
		String message = best(quiz).getTag(R.id.answerBtn_msg).toString();
		// The message must use the word display; the test accepts either the half or the zero
		// damage word.
		assertTrue(message, message.contains(" " + str(R.string.damage_half) + " ") || message.contains(" " + str(R.string.damage_zero) + " "));
		best(quiz).performClick();
		// Sound is off, so the correct answer plays nothing.
		assertFalse(shadowOf((SoundPool)ReflectionHelpers.getField(quiz, "soundPool")).wasResourcePlayed(R.raw.success_short));

		settings = openSettings(quiz);
		((ListPreference)settings.findPreference(str(R.string.pref_single_multi_key))).setValue(str(R.string.pref_multi_type_opponents_only_val));
		controller.pause().resume();
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.defendingTypeButton2).getVisibility());
		// With only two types asked, the second defender can only be one of them.
		assertTrue(enabled.contains(((Button)quiz.findViewById(R.id.defendingTypeButton2)).getText().toString()));
	}
}
