/*
 * Shared Robolectric helpers for the app's screen tests. They reach screens from the title
 * activity by tapping labelled buttons, and they preset the default and quiz preferences. They
 * find the best answer and a wrong one through each button's tag, and they read or click the
 * latest alert dialog. Subclasses chain them: for example, startTraining, then best, then next
 * answers one question and moves on.
 */
package com.fenroro.battletrainerforpokemon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts screens the way the app joins them: from the title screen, through its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The five answer buttons in screen order; answers, best and wrong walk this array.
	 */
	static final int[] ANSWER_IDS = {R.id.answer1Button, R.id.answer2Button, R.id.answer3Button, R.id.answer4Button, R.id.answer5Button};

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static String str(int id, Object... args) {
		// With no arguments the plain getString is used, so a string holding a percent sign is not
		// passed through String.format.
		return args.length == 0 ? context().getString(id) : context().getString(id, args);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** The quiz's own saved stats, in QuestionActivity's private preferences. */
	static SharedPreferences quizState() {
		return context().getSharedPreferences("QuestionActivity", Context.MODE_PRIVATE);
	}

	static void unlockChallenge() {
		// Writes the flag that ten correct training answers set; the challenge and high score
		// tests need it before they tap those title buttons.
		prefs().edit().putBoolean("KEY_CHALLENGE_ENABLED", true).commit();
	}

	static TitleActivity startTitle() {
		return Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	/** Taps the button with this label on the screen and returns the activity it starts. */
	static Intent tap(Activity activity, String label) {
		// The label must match a button's text exactly; otherwise findButton returns null and
		// performClick throws. Returns null when the tap starts no activity.
		findButton(activity.getWindow().getDecorView(), label).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static Button findButton(View view, String label) {
		// Depth-first search of the view tree; the first match in child order wins.
		if (view instanceof Button && ((Button)view).getText().toString().equals(label)) {
			return (Button)view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup)view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static ActivityController<QuestionActivity> startTraining() {
		// The training screen is opened from the title button whose text is
		// title_training_help_header.
		Intent intent = tap(startTitle(), context().getString(R.string.title_training_help_header));
		return Robolectric.buildActivity(QuestionActivity.class, intent).setup();
	}

	static List<Button> answers(Activity activity) {
		List<Button> buttons = new ArrayList<Button>();
		for (int id : ANSWER_IDS) {
			buttons.add((Button)activity.findViewById(id));
		}
		return buttons;
	}

	static Button best(Activity activity) {
		for (Button button : answers(activity)) {
			// Every answer button must carry a Boolean isBest tag; unboxing a missing tag throws
			// NullPointerException.
			if ((Boolean)button.getTag(R.id.answerBtn_isBest)) {
				return button;
			}
		}
		return null;
	}

	static Button wrong(Activity activity) {
		for (Button button : answers(activity)) {
			// Returns the first button not marked best, in ANSWER_IDS order.
			if (!(Boolean)button.getTag(R.id.answerBtn_isBest)) {
				return button;
			}
		}
		return null;
	}

	static int typeOf(Activity activity, Button button) {
		List<String> labels = java.util.Arrays.asList(new TypeMessages(activity).buttonLabels);
		// The type number is the label's index in buttonLabels, or -1 when the text is not a type
		// label.
		return labels.indexOf(button.getText().toString());
	}

	static AlertDialog dialog() {
		// Null when no alert dialog has been shown yet.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static String title(AlertDialog dialog) {
		CharSequence title = shadowOf(dialog).getTitle();
		return title == null ? "" : title.toString();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idles the main looper so work posted by the click runs before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps Next question on the answer dialog; when an ad shows, comes back from it. */
	static void next(ActivityController<? extends QuestionActivity> controller) {
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		if (started != null) {
			// Only the ad screen may start here; pausing and resuming stands for coming back from
			// it, after which the quiz builds the question.
			assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
			controller.pause().resume();
		}
	}
}
