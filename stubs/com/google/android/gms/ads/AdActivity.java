// Stand-in for the ads SDK's full-screen ad screen (the ad service is not rebuilt): a plain
// placeholder that closes when tapped or on back.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView placeholder = new TextView(this);
		placeholder.setText("Ad");
		placeholder.setTextSize(48);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.DKGRAY);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setOnClickListener(new CloseListener());
		setContentView(placeholder);
	}

	private class CloseListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
