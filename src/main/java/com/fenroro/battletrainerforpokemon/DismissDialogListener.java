/*
 * Dialog button handler whose click only cancels the dialog it belongs to, leaving the activity
 * unchanged.
 */
package com.fenroro.battletrainerforpokemon;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;
	
	DismissDialogListener(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
    }
}
