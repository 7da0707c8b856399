// Stand-in for the rate-this-app prompt library, which no registry serves: it counts starts in its
// own preferences and, once enough are counted, asks the user to rate the app.
package com.engagement.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class EngagementPrompt {
	static final String PREFS = "engagement_prompt";
	static final String KEY_STARTS = "starts";
	static final String KEY_NEVER = "never";
	static final int STARTS_BEFORE_PROMPT = 5;

	private EngagementPrompt() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void onStart(Context context) {
		SharedPreferences prefs = prefs(context);
		prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
	}

	public static void showIfReady(Activity activity) {
		SharedPreferences prefs = prefs(activity);
		if (prefs.getBoolean(KEY_NEVER, false) || prefs.getInt(KEY_STARTS, 0) < STARTS_BEFORE_PROMPT) {
			return;
		}
		PromptListener listener = new PromptListener(activity);
		new AlertDialog.Builder(activity)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it. Thanks!")
				.setPositiveButton("Rate", listener)
				.setNeutralButton("Later", listener)
				.setNegativeButton("No, thanks", listener)
				.show();
	}

	private static final class PromptListener implements DialogInterface.OnClickListener {
		private final Activity activity;

		PromptListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferences.Editor ed = prefs(activity).edit();
			if (which == DialogInterface.BUTTON_POSITIVE) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
				ed.putBoolean(KEY_NEVER, true);
			} else if (which == DialogInterface.BUTTON_NEUTRAL) {
				ed.putInt(KEY_STARTS, 0);
			} else {
				ed.putBoolean(KEY_NEVER, true);
			}
			ed.apply();
		}
	}
}
