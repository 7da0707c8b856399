/*
 * Immutable pair of two int values, read back through getFirst and getSecond.
 */
package com.fenroro.battletrainerforpokemon;

public class TypePair {
	private final int first;
	private final int second;

	public TypePair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}
}
