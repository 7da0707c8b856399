/*
 * Runs a timed quiz round on top of QuestionActivity. onCreate reads the difficulty and starts a
 * RoundClock, whose ticks refresh the title with the score and seconds left. answerButtonClick
 * adds points before the quiz handles the tap. The clock's finish calls finishRound, which records
 * the score in HighScores and offers a new round or leaving. restartChallenge resets the shared
 * score and flags and starts another clock, so the old clock must already be cancelled.
 */
package com.fenroro.battletrainerforpokemon;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * A timed round of the same questions as the training screen. Each counted correct answer scores
 * 1000 points; when the clock runs out the score goes into the difficulty's high score table.
 */
public class ChallengeActivity extends QuestionActivity {
	/**
	 * Intent key for the Difficulty. onCreate needs it, because startClock switches on the value
	 * and a switch on a null enum throws NullPointerException.
	 */
	static final String EXTRA_DIFFICULTY = "KEY_DIFFICULTY";

	/**
	 * When set, finishRound closes the screen without recording the score; restartChallenge clears
	 * it.
	 */
	boolean giveUpConfirmed = false;
	private Difficulty difficulty;
	private int score = 0;
	/**
	 * Whole seconds shown in the title, rounded up by RoundClock.onTick.
	 */
	private long secondsLeft;
	private CountDownTimer clock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		difficulty = (Difficulty)getIntent().getSerializableExtra(EXTRA_DIFFICULTY);
		startClock();
	}

	@Override
	protected void onDestroy() {
		clock.cancel();
		super.onDestroy();
	}

	private void startClock() {
		long seconds;
		// Hard gives 60 seconds, Medium 90, and every other value 120.
		switch (difficulty) {
		case HARD:
			seconds = 60;
			break;
		case MEDIUM:
			seconds = 90;
			break;
		default:
			seconds = 120;
			break;
		}
		secondsLeft = seconds;
		updateTitle();
		// Ticks once a second; the field keeps the timer so finishRound and onDestroy can cancel
		// it.
		clock = new RoundClock(seconds * 1000);
		clock.start();
	}

	private void updateTitle() {
		setTitle(getString(R.string.challenge_title, score, secondsLeft));
	}

	@Override
	public void answerButtonClick(View v) {
		// Read before the quiz clears canAnswer
		if (canAnswer && (Boolean)v.getTag(R.id.answerBtn_isBest)) {
			score += 1000;
			updateTitle();
		}
		super.answerButtonClick(v);
	}

	@Override
	public void onBackPressed() {
		// Back does not leave directly, since super is not called: only the positive button goes
		// on, and the negative button just closes the dialog.
		AlertDialog.Builder bldr = new AlertDialog.Builder(this);
		bldr.setTitle(getString(R.string.challenge_give_up_header));
		bldr.setMessage(getString(R.string.challenge_give_up_body));
		bldr.setPositiveButton(getString(R.string.challenge_give_up_yes), new ConfirmGiveUpListener(this));
		bldr.setNegativeButton(getString(R.string.challenge_give_up_no), null);
		AlertDialog dlg = bldr.create();
		dlg.show();
		helpDialogs.styleDialog(dlg, this);
	}

	void finishRound() {
		clock.cancel();
		if (giveUpConfirmed) {
			finish();
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// recordScore returns the table place, or -1 when the score does not place, as in the
		// tests; only a place above 0 adds the second message line.
		int placement = new HighScores(prefs).recordScore(difficulty, score, prefs);

		String msg = getString(R.string.challenge_score, score);
		if (placement > 0) {
			msg += "\n" + getString(R.string.challenge_placement, placement);
		}
		AlertDialog.Builder bldr = new AlertDialog.Builder(this);
		bldr.setTitle(getString(R.string.challenge_over_header));
		bldr.setMessage(msg);
		// Not cancelable, so the player must pick Try again or Done.
		bldr.setCancelable(false);
		bldr.setPositiveButton(getString(R.string.challenge_try_again), new ChallengeRestartListener(this));
		bldr.setNegativeButton(getString(R.string.challenge_done), new ConfirmGiveUpListener(this));
		AlertDialog dlg = bldr.create();
		dlg.show();
		helpDialogs.styleDialog(dlg, this);
	}

	void restartChallenge() {
		score = 0;
		giveUpConfirmed = false;
		canAnswer = true;
		advanceQuestion();
		// startClock replaces the clock field without cancelling the old timer, so any running
		// clock must be stopped first, as finishRound does.
		startClock();
	}

	private class RoundClock extends CountDownTimer {
		RoundClock(long millis) {
			super(millis, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Rounds up so a tick just under a whole second still shows that second: 59400 ms left
			// gives (59400 + 999) / 1000 = 60.
			secondsLeft = (millisUntilFinished + 999) / 1000;
			updateTitle();
		}

		@Override
		public void onFinish() {
			secondsLeft = 0;
			updateTitle();
			finishRound();
		}
	}
}
