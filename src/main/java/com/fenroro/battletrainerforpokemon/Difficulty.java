/*
 * Three challenge levels; HighScores keeps a separate ten-entry table for each.
 */
package com.fenroro.battletrainerforpokemon;

public enum Difficulty {
	EASY, MEDIUM, HARD;
}
