package com.fenroro.battletrainerforpokemon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class HelpDialog {
	/**
	 * Opens a dialog with the header as its title (none when empty), the body and an OK button.
	 */
	public void show(String body, String header, Context context) {
		AlertDialog.Builder bldr = new AlertDialog.Builder(context);
		if (header.length() > 0) {
			bldr.setTitle(header);
		}
		bldr.setMessage(body);
		bldr.setCancelable(true);
		bldr.setPositiveButton(context.getString(android.R.string.ok), null);
		AlertDialog dlg = bldr.create();
		dlg.show();
		styleDialog(dlg, context);
	}

	public void showMessage(String body, String header, Context context) {
		show(body, header, context);
	}

	/**
	 * Colours the buttons of a dialog that is already shown, since they exist only from then on.
	 */
	public void styleDialog(AlertDialog dialog, Context context) {
		int color = context.getResources().getColor(R.color.dialog_button_text);
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
		for (int which : buttons) {
			if (dialog.getButton(which) != null) {
				dialog.getButton(which).setTextColor(color);
			}
		}
	}
}
