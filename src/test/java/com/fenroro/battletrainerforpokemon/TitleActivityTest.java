/*
 * Checks the title screen using helpers inherited from AppTest. The challenge and high-score
 * buttons must be disabled until unlockChallenge is called. Each row's help button must open a
 * dialog with that row's header and body strings. Each start button must lead to its own activity.
 * After unlocking, the tests start the title again and check the new instance.
 */
package com.fenroro.battletrainerforpokemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;

public class TitleActivityTest extends AppTest {

	/**
	 * Takes the first child of the content frame as the column of rows, with row counting from
	 * zero in layout order. Clicks that row's second child, then compares the shown dialog's title
	 * and message with the two string resources. A missing row or help button makes getChildAt
	 * return null, and the click then throws.
	 */
	private static void assertHelp(Activity title, int row, int header, int body) {
		// Each row's help button stands right after its start button
		ViewGroup rows = (ViewGroup)((ViewGroup)title.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup)rows.getChildAt(row)).getChildAt(1).performClick();
		assertEquals(str(header), title(dialog()));
		assertEquals(str(body), message(dialog()));
	}

	@Test
	public void challengeAndHighScoresAreLockedUntilUnlocked() {
		Activity title = startTitle();
		assertFalse(title.findViewById(R.id.startChallengeButton).isEnabled());
		assertFalse(title.findViewById(R.id.showHighScoresButton).isEnabled());

		unlockChallenge();
		title = startTitle();
		assertTrue(title.findViewById(R.id.startChallengeButton).isEnabled());
		assertTrue(title.findViewById(R.id.showHighScoresButton).isEnabled());
	}

	@Test
	public void helpButtonsOpenTheirOwnText() {
		Activity title = startTitle();
		assertHelp(title, 0, R.string.title_training_help_header, R.string.title_training_help_body);
		// While locked, rows 1 and 2 share the title_locked header but keep separate bodies; row 3
		// uses coming_soon for both.
		assertHelp(title, 1, R.string.title_locked, R.string.title_challenge_help_locked);
		assertHelp(title, 2, R.string.title_locked, R.string.title_high_scores_help_locked);
		assertHelp(title, 3, R.string.coming_soon, R.string.coming_soon);

		unlockChallenge();
		title = startTitle();
		// Once unlocked, rows 1 and 2 switch to their own help texts; rows 0 and 3 are not checked
		// again.
		assertHelp(title, 1, R.string.title_challenge_help_header, R.string.title_challenge_help_body);
		assertHelp(title, 2, R.string.title_high_scores_header, R.string.title_high_scores_body);
	}

	@Test
	public void buttonsStartTheirScreens() {
		// Unlocking comes first, since the first test shows the challenge and high-score buttons
		// are disabled otherwise.
		unlockChallenge();
		Activity title = startTitle();
		// tap finds a button by its label, which here equals the row's help header string. The
		// test then checks the class name of the component that tap returns.
		assertEquals(QuestionActivity.class.getName(), tap(title, str(R.string.title_training_help_header)).getComponent().getClassName());
		assertEquals(ChooseChallengeDifficultyActivity.class.getName(), tap(title, str(R.string.title_challenge_help_header)).getComponent().getClassName());
		assertEquals(HighScoresActivity.class.getName(), tap(title, str(R.string.title_high_scores_header)).getComponent().getClassName());
	}
}
