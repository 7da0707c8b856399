/*
 * Dialog button handler that restarts the challenge in the ChallengeActivity it was built with,
 * whatever button id is passed.
 */
package com.fenroro.battletrainerforpokemon;

import android.content.DialogInterface;

class ChallengeRestartListener implements DialogInterface.OnClickListener {
	final ChallengeActivity activity;
	
	ChallengeRestartListener(ChallengeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.restartChallenge();
    }
}
