/*
 * Dialog button handler for confirming a give-up: it marks the activity as given up, closes the
 * dialog, then ends the round.
 */
package com.fenroro.battletrainerforpokemon;

import android.content.DialogInterface;

class ConfirmGiveUpListener implements DialogInterface.OnClickListener {
	final ChallengeActivity activity;
	
	ConfirmGiveUpListener(ChallengeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The flag is set and the dialog cancelled before finishRound is called, so the round ends
		// with the give-up already recorded.
		activity.giveUpConfirmed = true;
		dialog.cancel();
		activity.finishRound();
    }
}
