/*
 * One high-score record, a score with the epoch-millisecond time it was made, sorting highest
 * score first and then newest.
 */
package com.fenroro.battletrainerforpokemon;

public class HighScoreEntry implements Comparable<HighScoreEntry> {
	final HighScores owner;
	int score;
	long time;
	
	public HighScoreEntry(HighScores owner, int score, long time) {
		this.owner = owner;
		this.score = score;
		this.time = time;
	}
	
	public int getScore() {
		return score;
	}
	
	public int compareScore(HighScoreEntry entry) {
		// On equal scores the later time sorts first, matching where recordScore inserts a new
		// tie.
		if (this.score == entry.score) return Long.valueOf(entry.time).compareTo(this.time);
		return (entry.score - this.score);
	}

	@Override
	public int compareTo(HighScoreEntry arg) {
		return compareScore(arg);
	}
	
	@Override
	public String toString() {
		return score + "@" + time;
	}
}
