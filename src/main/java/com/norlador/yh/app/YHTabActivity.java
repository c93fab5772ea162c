/*
 * Base for tab screens. Its only behaviour of its own is in finish: when the launching intent
 * carries the start_from_main extra, the back_enter and back_exit animations replace the default.
 * The other lifecycle methods only call through to TabActivity.
 */
package com.norlador.yh.app;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.norlador.yh.R;

public class YHTabActivity extends TabActivity {
	private SharedPreferences prefs;

	public SharedPreferences preferences() {
		return prefs;
	}
	
	public void finish() {
		super.finish();
		
		// overridePendingTransition has to follow finish to replace its exit animation.
		if (getIntent().hasExtra("start_from_main")) {
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
