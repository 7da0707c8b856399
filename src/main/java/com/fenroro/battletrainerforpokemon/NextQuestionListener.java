/*
 * Dialog button listener that reopens answering before it builds the next question, so taps on the
 * new question count again; the dialog is cancelled first.
 */
package com.fenroro.battletrainerforpokemon;

import android.content.DialogInterface;

class NextQuestionListener implements DialogInterface.OnClickListener {
	final QuestionActivity activity;
	
	NextQuestionListener(QuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.canAnswer = true;
		dialog.cancel();
		activity.advanceQuestion();
    }
}
