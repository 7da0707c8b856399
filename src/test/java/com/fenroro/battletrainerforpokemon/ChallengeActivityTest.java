/*
 * Drives Hard challenge rounds through the real screen chain and Robolectric's main looper clock.
 * Answers add to the score in the title, and moving the looper's clock forward runs the
 * CountDownTimer to the end-of-round dialog. The tests check the recorded place, giving up, Try
 * again and a screen rotation.
 */
package com.fenroro.battletrainerforpokemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ChallengeActivityTest extends AppTest {

	/** Title, Challenge, Hard, as a user would. */
	private static ActivityController<ChallengeActivity> startHard() {
		unlockChallenge();
		Intent choose = tap(startTitle(), str(R.string.title_challenge_help_header));
		ChooseChallengeDifficultyActivity chooser = Robolectric.buildActivity(ChooseChallengeDifficultyActivity.class, choose).setup().get();
		ListView list = chooser.getListView();
		assertEquals(str(R.string.choose_diff_hard), list.getAdapter().getItem(2));
		// Passes row 2 to onListItemClick, which starts the challenge intent read back below.
		list.performItemClick(null, 2, 2);
		Intent challenge = shadowOf(chooser).getNextStartedActivity();
		return Robolectric.buildActivity(ChallengeActivity.class, challenge).setup();
	}

	private static void waitSeconds(int seconds) {
		// Moves the looper's clock forward, firing the round timer's due ticks and its finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String title(ChallengeActivity challenge, int score, int seconds) {
		return challenge.getString(R.string.challenge_title, score, seconds);
	}

	@Test
	public void roundThatTimesOutRecordsItsScoreAtItsPlace() {
		ActivityController<ChallengeActivity> controller = startHard();
		ChallengeActivity challenge = controller.get();
		assertEquals(title(challenge, 0, 60), challenge.getTitle().toString());
		// A wrong answer first scores nothing, so eleven right answers give 11000; no looper time
		// passes while answering, so the title still shows 60 seconds.
		wrong(challenge).performClick();
		next(controller);
		for (int i = 0; i < 11; i++) {
			best(challenge).performClick();
			next(controller);
		}
		assertEquals(title(challenge, 11000, 60), challenge.getTitle().toString());

		// At 59 seconds the 60-second round is still running; two more seconds take it past its
		// end.
		waitSeconds(59);
		assertFalse(str(R.string.challenge_over_header).equals(title(dialog())));
		waitSeconds(2);
		assertEquals(str(R.string.challenge_over_header), title(dialog()));
		assertEquals(str(R.string.challenge_score, 11000) + "\n" + str(R.string.challenge_placement, 10), message(dialog()));
		// Row 32 is Hard's tenth line: its heading sits at row 22, followed by places 1 to 10, so
		// 11000 took tenth place.
		assertTrue(new HighScores(prefs()).getDifficultyLabels(context()).get(32).startsWith("10.    11000 @ "));

		// Done closes the screen.
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(challenge.isFinishing());
	}

	@Test
	public void giveUpClosesTheScreenAndRecordsNothing() {
		ActivityController<ChallengeActivity> controller = startHard();
		ChallengeActivity challenge = controller.get();
		best(challenge).performClick();
		next(controller);
		challenge.onBackPressed();
		assertEquals(str(R.string.challenge_give_up_header), title(dialog()));
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(challenge.isFinishing());

		// Waiting past the round's end shows that giving up records nothing, not even a saved Hard
		// table.
		waitSeconds(61);
		assertEquals(0, new HighScores(prefs()).getFirstRecordedScore(Difficulty.HARD));
		assertFalse(prefs().contains("KEY_SAVED_HIGH_SCORES_HARD"));
	}

	@Test
	public void tryAgainStartsAFreshRound() {
		ActivityController<ChallengeActivity> controller = startHard();
		ChallengeActivity challenge = controller.get();
		// No next here, so the answer dialog is still open when the round runs out.
		best(challenge).performClick();
		waitSeconds(61);
		// Try again asks for the next question, which here leaves for the early ad first
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertNotNull(shadowOf(challenge).getNextStartedActivity());
		controller.pause().resume();
		assertEquals(title(challenge, 0, 60), challenge.getTitle().toString());
		best(challenge).performClick();
		assertEquals(title(challenge, 1000, 60), challenge.getTitle().toString());
		// 1000 does not place in the Hard table, so the message has no placement line.
		waitSeconds(61);
		assertEquals(str(R.string.challenge_score, 1000), message(dialog()));
	}

	@Test
	public void turningTheScreenKeepsTheRound() {
		ActivityController<ChallengeActivity> controller = startHard();
		best(controller.get()).performClick();
		next(controller);
		waitSeconds(10);
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		// 60 seconds minus the 10 waited shows 50, and the score of 1000 survives the
		// configuration change.
		assertEquals(title(controller.get(), 1000, 50), controller.get().getTitle().toString());
	}
}
