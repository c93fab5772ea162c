/*
 * Hosts a stack of child activity screens in one container, starting with the query search screen.
 * addView starts a child activity under an id and shows its window; removeCurentView destroys the
 * current child and shows the one beneath it. The back key and finish each pop one screen. On the
 * last screen, the back key asks before exiting while finish closes the group.
 */
package com.norlador.yh;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.norlador.yh.app.YHActivity;

import java.util.Stack;

public class YhLocalSearchlistGroup extends ActivityGroup {
	/**
	 * Decor views of the started children, with the top view last; the content view is set to the
	 * top view.
	 */
	private Stack<View> viewStack = new Stack<View>();
	static String TAG = "YhLocalSearchlistGroup";
	/**
	 * Set in onCreate to the most recently created instance, so child screens can reach the group.
	 */
	public static YhLocalSearchlistGroup group;

	public int getViewStackSize() {
		return this.viewStack.size();
	}

	public void removeCurentView() {
		// The child is destroyed before its view is popped. With one view, the stack ends empty
		// and the old content stays on screen.
		getLocalActivityManager().destroyActivity(getLocalActivityManager().getCurrentId(), true);
		if (this.viewStack.size() > 0) {
			this.viewStack.pop();
			if (this.viewStack.size() > 0) {
				setContentView(this.viewStack.get(this.viewStack.size() - 1));
			}
		}
	}

	public void addView(String id, Intent intent) {
		Log.i(TAG, "addView:" + id + ":" + intent);
		Window window = getLocalActivityManager().startActivity(id, intent);
		View view = window.getDecorView();
		this.viewStack.push(view);
		setContentView(this.viewStack.get(this.viewStack.size() - 1));
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i(TAG, "size:onKeyDown:" + this.viewStack.size());
			if (this.viewStack.size() == 1) {
				YHActivity.showExitAlert(this);
			} else {
				removeCurentView();
			}
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		init();
	}

	private void init() {
		Intent intent = new Intent(this, QuerySearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		addView("QuerySearchActivity", intent);
	}

	@Override
	public void finish() {
		Log.i(TAG, "size:finish:" + this.viewStack.size());
		// Works on the static group, not necessarily this instance.
		if (group.getViewStackSize() > 1)
			group.removeCurentView();
		else
			super.finish();
	}
}
