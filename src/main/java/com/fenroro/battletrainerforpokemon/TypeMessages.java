/*
 * Looks up the display text and button look for each of the 18 types by type ID. The constructor
 * resolves two parallel string arrays from the given Context's resources, and
 * setTypeButtonBackground picks a drawable for a button. All three follow the ID order used by
 * TypeChart, from Normal as 0 to Fairy as 17, so one ID selects matching text, label and
 * background.
 */
package com.fenroro.battletrainerforpokemon;

import android.content.Context;
import android.widget.Button;

public class TypeMessages {
	/**
	 * Indexed by type ID; index i is the damage message for type i, in TypeChart's order.
	 */
	public String[] damageMessages;
	/**
	 * Indexed by type ID in the same order as damageMessages.
	 */
	public String[] buttonLabels;
	
	/**
	 * The strings are read once here through the Context, so later lookups are plain array reads.
	 */
	public TypeMessages(Context context) {
		// Entry order is the ID order; moving one entry would pair its message with the wrong type
		// ID.
		damageMessages = new String[] {
			context.getString(R.string.type_normal_damage_msg),
			context.getString(R.string.type_fighting_damage_msg),
			context.getString(R.string.type_flying_damage_msg),
			context.getString(R.string.type_poison_damage_msg),
			context.getString(R.string.type_ground_damage_msg),
			context.getString(R.string.type_rock_damage_msg),
			context.getString(R.string.type_bug_damage_msg),
			context.getString(R.string.type_ghost_damage_msg),
			context.getString(R.string.type_steel_damage_msg),
			context.getString(R.string.type_fire_damage_msg),
			context.getString(R.string.type_water_damage_msg),
			context.getString(R.string.type_grass_damage_msg),
			context.getString(R.string.type_electric_damage_msg),
			context.getString(R.string.type_psychic_damage_msg),
			context.getString(R.string.type_ice_damage_msg),
			context.getString(R.string.type_dragon_damage_msg),
			context.getString(R.string.type_dark_damage_msg),
			context.getString(R.string.type_fairy_damage_msg),
		};
		
		// Kept in the same order as damageMessages, so buttonLabels[i] and damageMessages[i]
		// describe the same type.
		buttonLabels = new String[] {
			context.getString(R.string.type_normal_button),
			context.getString(R.string.type_fighting_button),
			context.getString(R.string.type_flying_button),
			context.getString(R.string.type_poison_button),
			context.getString(R.string.type_ground_button),
			context.getString(R.string.type_rock_button),
			context.getString(R.string.type_bug_button),
			context.getString(R.string.type_ghost_button),
			context.getString(R.string.type_steel_button),
			context.getString(R.string.type_fire_button),
			context.getString(R.string.type_water_button),
			context.getString(R.string.type_grass_button),
			context.getString(R.string.type_electric_button),
			context.getString(R.string.type_psychic_button),
			context.getString(R.string.type_ice_button),
			context.getString(R.string.type_dragon_button),
			context.getString(R.string.type_dark_button),
			context.getString(R.string.type_fairy_button),
		};
	}

	/**
	 * Sets the background drawable of the button for the given type ID; for example, ID 10 gives
	 * the water drawable.
	 */
	public void setTypeButtonBackground(Button typeButton, int typeID) {
		// IDs outside 0 to 17 match no case, so the button's background stays as it was.
		switch (typeID) {
		case 0:
			typeButton.setBackgroundResource(R.drawable.normal_button);
			break;
		case 1:
			typeButton.setBackgroundResource(R.drawable.fighting_button);
			break;
		case 2:
			typeButton.setBackgroundResource(R.drawable.flying_button);
			break;
		case 3:
			typeButton.setBackgroundResource(R.drawable.poison_button);
			break;
		case 4:
			typeButton.setBackgroundResource(R.drawable.ground_button);
			break;
		case 5:
			typeButton.setBackgroundResource(R.drawable.rock_button);
			break;
		case 6:
			typeButton.setBackgroundResource(R.drawable.bug_button);
			break;
		case 7:
			typeButton.setBackgroundResource(R.drawable.ghost_button);
			break;
		case 8:
			typeButton.setBackgroundResource(R.drawable.steel_button);
			break;
		case 9:
			typeButton.setBackgroundResource(R.drawable.fire_button);
			break;
		case 10:
			typeButton.setBackgroundResource(R.drawable.water_button);
			break;
		case 11:
			typeButton.setBackgroundResource(R.drawable.grass_button);
			break;
		case 12:
			typeButton.setBackgroundResource(R.drawable.electric_button);
			break;
		case 13:
			typeButton.setBackgroundResource(R.drawable.psychic_button);
			break;
		case 14:
			typeButton.setBackgroundResource(R.drawable.ice_button);
			break;
		case 15:
			typeButton.setBackgroundResource(R.drawable.dragon_button);
			break;
		case 16:
			typeButton.setBackgroundResource(R.drawable.dark_button);
			break;
		case 17:
			typeButton.setBackgroundResource(R.drawable.fairy_button);
			break;
		}
	}
}
