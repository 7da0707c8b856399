/*
 * Keeps three ten-entry high-score tables, one per difficulty, and persists them in
 * SharedPreferences as string sets of "score@time". The constructor first loads or creates a fixed
 * reference time, then loads each table, seeding an empty one with ten placeholder entries that
 * all carry that reference time. recordScore inserts a new score into the matching table, drops
 * the lowest entry and saves all three tables. getFirstRecordedScore uses the reference time to
 * skip placeholders, and getDifficultyLabels turns the tables into display lines for a list.
 */
package com.fenroro.battletrainerforpokemon;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class HighScores {
	/**
	 * Each table holds exactly ten entries sorted by HighScoreEntry.compareTo, best first;
	 * recordScore replaces the array rather than editing it in place.
	 */
	private HighScoreEntry[] easyScores;
	private HighScoreEntry[] mediumScores;
	private HighScoreEntry[] hardScores;
	/**
	 * Time stamped on every placeholder entry; entries within ten seconds of it count as
	 * placeholders rather than real results.
	 */
	private long referenceTime;

	/**
	 * The reference time must be loaded before loadScores, because the placeholder entries are
	 * built with it.
	 */
	public HighScores(SharedPreferences sprefs) {
		easyScores = new HighScoreEntry[10];
		mediumScores = new HighScoreEntry[10];
		hardScores = new HighScoreEntry[10];
		referenceTime = loadReferenceTime(sprefs);
		
		loadScores(sprefs);
		
	}
	
	private void loadScores(SharedPreferences sprefs) {
		Set<String> easyStringSet = sprefs.getStringSet("KEY_SAVED_HIGH_SCORES_EASY", new LinkedHashSet<String>());
		Set<String> mediumStringSet = sprefs.getStringSet("KEY_SAVED_HIGH_SCORES_MEDIUM", new LinkedHashSet<String>());
		Set<String> hardStringSet = sprefs.getStringSet("KEY_SAVED_HIGH_SCORES_HARD", new LinkedHashSet<String>());
		
		// If the saved preferences are empty, instantiate new high score entries
		// Otherwise, parse the saved strings into new high score entries
		if (easyStringSet.size() == 0) {
			// Placeholder ladder from 100000 down to 10000 in steps of 10000, so a first real
			// score must reach 10000 to place.
			easyScores[0] = new HighScoreEntry(this, 100000, referenceTime);
			easyScores[1] = new HighScoreEntry(this, 90000, referenceTime);
			easyScores[2] = new HighScoreEntry(this, 80000, referenceTime);
			easyScores[3] = new HighScoreEntry(this, 70000, referenceTime);
			easyScores[4] = new HighScoreEntry(this, 60000, referenceTime);
			easyScores[5] = new HighScoreEntry(this, 50000, referenceTime);
			easyScores[6] = new HighScoreEntry(this, 40000, referenceTime);
			easyScores[7] = new HighScoreEntry(this, 30000, referenceTime);
			easyScores[8] = new HighScoreEntry(this, 20000, referenceTime);
			easyScores[9] = new HighScoreEntry(this, 10000, referenceTime);
		} else {
			parseScores(easyStringSet, easyScores);
		}
		if (mediumStringSet.size() == 0) {
			mediumScores[0] = new HighScoreEntry(this, 100000, referenceTime);
			mediumScores[1] = new HighScoreEntry(this, 90000, referenceTime);
			mediumScores[2] = new HighScoreEntry(this, 80000, referenceTime);
			mediumScores[3] = new HighScoreEntry(this, 70000, referenceTime);
			mediumScores[4] = new HighScoreEntry(this, 60000, referenceTime);
			mediumScores[5] = new HighScoreEntry(this, 50000, referenceTime);
			mediumScores[6] = new HighScoreEntry(this, 40000, referenceTime);
			mediumScores[7] = new HighScoreEntry(this, 30000, referenceTime);
			mediumScores[8] = new HighScoreEntry(this, 20000, referenceTime);
			mediumScores[9] = new HighScoreEntry(this, 10000, referenceTime);
		} else {
			parseScores(mediumStringSet, mediumScores);
		}
		if (hardStringSet.size() == 0) {
			hardScores[0] = new HighScoreEntry(this, 100000, referenceTime);
			hardScores[1] = new HighScoreEntry(this, 90000, referenceTime);
			hardScores[2] = new HighScoreEntry(this, 80000, referenceTime);
			hardScores[3] = new HighScoreEntry(this, 70000, referenceTime);
			hardScores[4] = new HighScoreEntry(this, 60000, referenceTime);
			hardScores[5] = new HighScoreEntry(this, 50000, referenceTime);
			hardScores[6] = new HighScoreEntry(this, 40000, referenceTime);
			hardScores[7] = new HighScoreEntry(this, 30000, referenceTime);
			hardScores[8] = new HighScoreEntry(this, 20000, referenceTime);
			hardScores[9] = new HighScoreEntry(this, 10000, referenceTime);
		} else {
			parseScores(hardStringSet, hardScores);
		}
		
		// Sorting restores best-first order after parsing, since the saved set's iteration order
		// is not relied on here.
		Arrays.sort(easyScores);
		Arrays.sort(mediumScores);
		Arrays.sort(hardScores);
	}
	
	/**
	 * Adds lines like "1.    85000 @ <date>", ranked from 1, with the date in the default locale's
	 * SimpleDateFormat pattern.
	 */
	private void appendScoreLines(ArrayList<String> list, HighScoreEntry[] highScores) {
		Calendar calendar;
		SimpleDateFormat dateFormat;
		for (int i = 0; i < highScores.length; i++) {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(highScores[i].time);
			dateFormat = new SimpleDateFormat();
			list.add((i + 1) + ".    " + highScores[i].score + " @ " + dateFormat.format(calendar.getTime()));
		}
	}
	
	/**
	 * Each string is split on "@" into score and time, the reverse of HighScoreEntry.toString;
	 * strings past the tenth are read but not stored.
	 */
	private void parseScores(Set<String> scoreSet, HighScoreEntry[] highScoreList) {
		int i = 0;
		String[] fields;
		Iterator<String> itr = scoreSet.iterator();
		while (itr.hasNext()) {
			fields = itr.next().split("@");
			if (i < highScoreList.length) {
				highScoreList[i] = new HighScoreEntry(this, Integer.parseInt(fields[0]), Long.parseLong(fields[1]));
			}
			i++;
		}
	}
	
	/**
	 * The loop uses the easy table's length for all three, which holds because every table keeps
	 * ten entries.
	 */
	private void saveScores(SharedPreferences sprefs) {
		Set<String> easyStringSet = new LinkedHashSet<String>();
		Set<String> mediumStringSet = new LinkedHashSet<String>();
		Set<String> hardStringSet = new LinkedHashSet<String>();
		
		SharedPreferences.Editor editor = sprefs.edit();
		
		for (int i = 0; i < easyScores.length; i++) {
			easyStringSet.add(easyScores[i].toString());
			mediumStringSet.add(mediumScores[i].toString());
			hardStringSet.add(hardScores[i].toString());
		}
		editor.putStringSet("KEY_SAVED_HIGH_SCORES_EASY", easyStringSet);
		editor.putStringSet("KEY_SAVED_HIGH_SCORES_MEDIUM", mediumStringSet);
		editor.putStringSet("KEY_SAVED_HIGH_SCORES_HARD", hardStringSet);
		// apply writes in the background, so recordScore returns without waiting for the disk.
		editor.apply();
	}
	
	/**
	 * Returns the stored reference time, creating and saving a fixed one the first time, when the
	 * stored value is the 0 default.
	 */
	private long loadReferenceTime(SharedPreferences sprefs) {
		long time = sprefs.getLong("KEY_DEFAULT_HIGH_SCORE_TIME", 0L);
		
		if (time == 0L) {
			Calendar cal = Calendar.getInstance();
			// Set the date to a consistent time (12:00 pm, Jan 1, 2014)
			cal.set(2014, Calendar.JANUARY, 1, 12, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			time = cal.getTimeInMillis();
			SharedPreferences.Editor editor = sprefs.edit();
			editor.putLong("KEY_DEFAULT_HIGH_SCORE_TIME", time);
			// commit writes synchronously so the reference time is saved before any placeholder
			// entry that carries it is written.
			editor.commit();
		}
		
		return time;
	}
	
	/**
	 * Returns the best non-placeholder score for the difficulty, or 0 when every entry is still a
	 * placeholder.
	 */
	public int getFirstRecordedScore(Difficulty diff) {
		int score = 0;
		
		HighScoreEntry[] highScoreEntries;
		switch(diff) {
		case EASY:
			highScoreEntries = easyScores;
			break;
		case MEDIUM:
			highScoreEntries = mediumScores;
			break;
		case HARD:
			highScoreEntries = hardScores;
			break;
		default:
			highScoreEntries = easyScores;
			break;
		}
		
		for (HighScoreEntry entry : highScoreEntries) {
			// Ten-second window in milliseconds; a placeholder has exactly the reference time, so
			// any real score outside the window is found first in best-first order.
			if (Math.abs(entry.time - referenceTime) > (10 * 1000)) {
				score = entry.score;
				break;
			}
		}
		return score;
	}
	
	/**
	 * Returns the 1-based place the score took, or -1 if it placed nowhere, in which case nothing
	 * is saved.
	 */
	public int recordScore(Difficulty diff, int score, SharedPreferences sprefs) {
		int placement = -1;
		ArrayList<HighScoreEntry> highScoreList;
		if (diff == Difficulty.HARD) {
			highScoreList = new ArrayList<HighScoreEntry>(Arrays.asList(hardScores));
		} else if (diff == Difficulty.MEDIUM) {
			highScoreList = new ArrayList<HighScoreEntry>(Arrays.asList(mediumScores));
		} else {
			highScoreList = new ArrayList<HighScoreEntry>(Arrays.asList(easyScores));
		}
		
		// The first slot whose score is not above the new one gets it, so ties go in front of
		// older entries; e.g. 85000 against 100000, 90000, 80000 stops at index 2 and returns
		// place 3.
		for (int i = 0; i < highScoreList.size(); i++) {
			if (score >= highScoreList.get(i).getScore()) {
				highScoreList.add(i, new HighScoreEntry(this, score, System.currentTimeMillis()));
				// Removing the last element after the insert keeps the table at ten entries,
				// dropping the previous lowest score.
				highScoreList.remove(highScoreList.size() - 1);
				
				if (diff == Difficulty.HARD) {
					hardScores = highScoreList.toArray(new HighScoreEntry[highScoreList.size()]);
				} else if (diff == Difficulty.MEDIUM) {
					mediumScores = highScoreList.toArray(new HighScoreEntry[highScoreList.size()]);
				} else {
					easyScores = highScoreList.toArray(new HighScoreEntry[highScoreList.size()]);
				}

				saveScores(sprefs);
				placement = i + 1;
				break;
			}
		}
		
		return placement;
	}
	
	/**
	 * Builds one flat list: each difficulty's heading string followed by its ten score lines,
	 * easy, then medium, then hard.
	 */
	public ArrayList<String> getDifficultyLabels(Context context) {
		ArrayList<String> labels = new ArrayList<String>();
		
		labels.add(context.getString(R.string.choose_diff_easy));
		appendScoreLines(labels, easyScores);

		labels.add(context.getString(R.string.choose_diff_medium));
		appendScoreLines(labels, mediumScores);

		labels.add(context.getString(R.string.choose_diff_hard));
		appendScoreLines(labels, hardScores);
		
		return labels;
	}
}
