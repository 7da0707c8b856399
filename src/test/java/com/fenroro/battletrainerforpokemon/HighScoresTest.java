/*
 * Checks the high score tables through the list screen and through recordScore directly: the row
 * layout, placing a score, pushing a score out and reading the table back from preferences.
 */
package com.fenroro.battletrainerforpokemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class HighScoresTest extends AppTest {
	@Test
	public void screenListsARecordedScore() {
		new HighScores(prefs()).recordScore(Difficulty.MEDIUM, 95000, prefs());
		unlockChallenge();
		Intent intent = tap(startTitle(), context().getString(R.string.title_high_scores_header));
		HighScoresActivity screen = Robolectric.buildActivity(HighScoresActivity.class, intent).setup().get();
		ListAdapter list = screen.getListView().getAdapter();
		// Three headings plus ten lines per difficulty give 33 rows: the Easy heading at 0, Medium
		// at 11 and Hard at 22.
		assertEquals(33, list.getCount());
		assertEquals(context().getString(R.string.choose_diff_easy), list.getItem(0));
		assertTrue(list.getItem(1).toString().startsWith("1.    100000 @ "));
		assertEquals(context().getString(R.string.choose_diff_medium), list.getItem(11));
		// Row 13 is Medium's second place, so 95000 ranks just below the top default; row 21 is
		// Medium's tenth.
		assertTrue(list.getItem(13).toString().startsWith("2.    95000 @ "));
		assertTrue(list.getItem(21).toString().startsWith("10.    20000 @ "));
		assertEquals(context().getString(R.string.choose_diff_hard), list.getItem(22));
	}

	@Test
	public void recordScorePlacesPushesOutAndKeepsTheTables() {
		HighScores scores = new HighScores(prefs());
		assertEquals(0, scores.getFirstRecordedScore(Difficulty.EASY));
		// 0 until a score is recorded; 9999 is too low to place and returns -1, while 50000 takes
		// sixth.
		assertEquals(-1, scores.recordScore(Difficulty.EASY, 9999, prefs()));
		assertEquals(6, scores.recordScore(Difficulty.EASY, 50000, prefs()));
		assertEquals(50000, scores.getFirstRecordedScore(Difficulty.EASY));
		assertEquals(0, scores.getFirstRecordedScore(Difficulty.HARD));

		// A new instance reads the same table: the newer of two equal scores first, 10000 pushed out
		List<String> lines = new HighScores(prefs()).getDifficultyLabels(context());
		String defaultDate = lines.get(1).substring(lines.get(1).indexOf('@'));
		assertTrue(lines.get(6).startsWith("6.    50000 @ "));
		assertTrue(!lines.get(6).endsWith(defaultDate));
		// Default lines share one date suffix, so the default 50000 pushed to seventh keeps it
		// while the new 50000 carries another.
		assertEquals("7.    50000 " + defaultDate, lines.get(7));
		assertEquals("10.    20000 " + defaultDate, lines.get(10));
		// 19999 is below the new tenth place, 20000, so it does not place.
		assertEquals(-1, new HighScores(prefs()).recordScore(Difficulty.EASY, 19999, prefs()));
	}
}
