/*
 * Static matchup data for type training: an 18 by 18 grid of damage multipliers in percent, and 18
 * lists of type IDs, one per trainer. Both use the numbering listed above the trainer lists. The
 * static block sorts each trainer list in place when the class loads, so any code that reads the
 * lists sees them in ascending order.
 */
package com.fenroro.battletrainerforpokemon;

import java.util.Arrays;

// The multipliers for each type-on-type matchup are represented as integers, usually in the range [0, 200]. To find the
// appropriate multiplier, use the following:
// TypeChart.attackMultipliers[defendingTypeID][attackTypeID]
//
// This represents the attacking Pokemon's effectiveness against the defending Pokemon's type(s).
public final class TypeChart {
	/**
	 * Each row is one defending type and holds 18 entries, one per attacking type ID; 100 is
	 * normal damage, 200 double, 50 half and 0 none.
	 */
	private static final int[] normalRow = 		{100,200,100,100,100,100,100,	0,100,100,100,100,100,100,100,100,100,100};
	private static final int[] fightingRow = 	{100,100,200,100,100, 50, 50,100,100,100,100,100,100,200,100,100, 50,200};
	private static final int[] flyingRow = 		{100, 50,100,100,  0,200, 50,100,100,100,100, 50,200,100,200,100,100,100};
	private static final int[] poisonRow = 		{100, 50,100, 50,200,100, 50,100,100,100,100, 50,100,200,100,100,100, 50};
	private static final int[] groundRow = 		{100,100,100, 50,100, 50,100,100,100,100,200,200,  0,100,200,100,100,100};
	private static final int[] rockRow = 		{ 50,200, 50, 50,200,100,100,100,200, 50,200,200,100,100,100,100,100,100};
	private static final int[] bugRow = 		{100, 50,200,100, 50,200,100,100,100,200,100, 50,100,100,100,100,100,100};
	/**
	 * Row and column follow the ID order, so attackMultipliers[7][0], a Normal attack on a Ghost
	 * defender, is 0.
	 */
	private static final int[] ghostRow = 		{  0,  0,100, 50,100,100, 50,200,100,100,100,100,100,100,100,100,200,100};
	private static final int[] steelRow = 		{ 50,200, 50,  0,200, 50, 50,100, 50,200,100, 50,100, 50, 50, 50,100, 50};
	/**
	 * For example, attackMultipliers[9][10], a Water attack against a Fire defender, reads index
	 * 10 of this row: 200.
	 */
	private static final int[] fireRow = 		{100,100,100,100,200,200, 50,100, 50, 50,200, 50,100,100, 50,100,100, 50};
	private static final int[] waterRow = 		{100,100,100,100,100,100,100,100, 50, 50, 50,200,200,100, 50,100,100,100};
	private static final int[] grassRow = 		{100,100,200,200, 50,100,200,100,100,200, 50, 50, 50,100,200,100,100,100};
	private static final int[] electricRow = 	{100,100, 50,100,200,100,100,100, 50,100,100,100, 50,100,100,100,100,100};
	private static final int[] psychicRow = 	{100, 50,100,100,100,100,200,200,100,100,100,100,100, 50,100,100,200,100};
	private static final int[] iceRow = 		{100,200,100,100,100,200,100,100,200,200,100,100,100,100, 50,100,100,100};
	private static final int[] dragonRow = 		{100,100,100,100,100,100,100,100,100, 50, 50, 50, 50,100,200,200,100,200};
	private static final int[] darkRow = 		{100,200,100,100,100,100,200, 50,100,100,100,100,100,  0,100,100, 50,200};
	private static final int[] fairyRow = 		{100, 50,100,200,100,100, 50,100,200,100,100,100,100,100,100,  0, 50,100};
	
	/**
	 * Row order must match the type IDs exactly, since the outer index is the defending type's ID.
	 */
	public static final int[][] attackMultipliers = {
		normalRow, fightingRow, flyingRow, poisonRow, groundRow, rockRow,
		bugRow, ghostRow, steelRow, fireRow, waterRow, grassRow,
		electricRow, psychicRow, iceRow, dragonRow, darkRow, fairyRow
	};
	
	
	
	
	
	
	// Lists of type IDs used by trainers.
	//
	// The following type IDs are used:
	// Normal = 0, Fighting = 1, Flying = 2, Poison = 3, Ground = 4, Rock = 5,
	// Bug = 6, Ghost = 7, Steel = 8, Fire = 9, Water = 10, Grass = 11,
	// Electric = 12, Psychic = 13, Ice = 14, Dragon = 15, Dark = 16, Fairy = 17
	private static final int[] trainerTypes1 = {9,10,12,11,1,4,2,13,17};
	/**
	 * The declared order does not matter, because the static block below sorts each list at class
	 * load.
	 */
	private static final int[] trainerTypes2 = {0,9,10,11,3,2,13,6,5,16,8};
	private static final int[] trainerTypes3 = {0,9,10,12,11,14,1,3,4,13,6,5,7,15,16,8,17};
	private static final int[] trainerTypes4 = {10,11,1,4,2,6,7,15,16};
	private static final int[] trainerTypes5 = {0,9,10,12,11,14,3,2,13,6,5,7,15,16,8};
	private static final int[] trainerTypes6 = {9,10,11,14,1,4,2,13,6,15,16,8,17};
	private static final int[] trainerTypes7 = {9,10,12,11,1,3,4,2,5,7,8};
	private static final int[] trainerTypes8 = {9,10,12,11,14,3,4,2,6,15,16,8};
	private static final int[] trainerTypes9 = {9,10,12,11,1,4,2,13,6,5,7,15,16,17};
	private static final int[] trainerTypes10 = {0,12,1,4,2,13,6,5,7,15,16,8};
	private static final int[] trainerTypes11 = {0,12,11,14,1,3,4,2,13,6,5,7,15,16,8,17};
	private static final int[] trainerTypes12 = {0,10,12,14,1,3,4,2,13,6,5,7,16,8,17};
	private static final int[] trainerTypes13 = {0,9,10,11,14,4,2,6,7,15,8,17};
	private static final int[] trainerTypes14 = {0,9,10,11,14,1,4,2,5,15,16,8,17};
	private static final int[] trainerTypes15 = {10,12,11,4,2,13,5,7,15,16};
	private static final int[] trainerTypes16 = {9,10,12,14,3,4,2,13,5,7,16,8};
	private static final int[] trainerTypes17 = {9,10,11,14,1,3,4,2,13,5,7,15,8};
	private static final int[] trainerTypes18 = {0,10,12,11,2,13,5,8};
	
	/**
	 * Holds the same array objects as the trainerTypesN fields, so sorting through this array
	 * sorts those lists too.
	 */
	public static final int[][] trainerTypeLists = {
		trainerTypes1,	trainerTypes2,	trainerTypes3,	trainerTypes4,	trainerTypes5,
		trainerTypes6,	trainerTypes7,	trainerTypes8,	trainerTypes9,	trainerTypes10,
		trainerTypes11, trainerTypes12, trainerTypes13, trainerTypes14, trainerTypes15,
		trainerTypes16, trainerTypes17, trainerTypes18
	};

	// QuestionActivity's binarySearch needs each list sorted
	static {
		// Runs after the fields above are set, as static initializers run in source order;
		// trainerTypes1 becomes {1,2,4,9,10,11,12,13,17}.
		for (int[] list : trainerTypeLists) {
			Arrays.sort(list);
		}
	}

}
