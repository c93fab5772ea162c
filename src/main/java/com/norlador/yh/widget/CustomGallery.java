/*
 * A Gallery that moves one item right every three seconds once setAutoSlide is called, and turns
 * each fling into a single-step move. The Timer task runs on the timer thread and posts MSG_SLIDE
 * to handler. handler belongs to the thread that built the view and there simulates a D-pad right
 * press. onDown records the touch's raw x, and onFling compares it with the end point to pick a
 * direction.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class CustomGallery extends Gallery {
	Handler handler;
	private Timer timer;
	private TimerTask task;
	private static final long PERIOD = 3000;
	private static final int MSG_SLIDE = 1;
	@SuppressWarnings("deprecation")
	public CustomGallery(Context context) {
		super(context);
		timer = new Timer();
		task = new TimerTask() {
					public void run() {
						Message msg = Message.obtain();
						msg.what = MSG_SLIDE;
						handler.sendMessage(msg);
					}
				};
				// Assigned after task, but task runs only after setAutoSlide, so handler is set by
				// then.
				handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch(msg.what){
					case MSG_SLIDE:
						int curtent = getSelectedItemPosition();
						scrollToRight(curtent);
						break;
						default: break;
						}
					}
				};
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		timer = new Timer();
		task = new TimerTask() {
					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = MSG_SLIDE;
						handler.sendMessage(msg);
					}
				};
				handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch(msg.what){
					case MSG_SLIDE:
						int curtent = getSelectedItemPosition();
						scrollToRight(curtent);
						break;
						default: break;
						}
					}
				};
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		timer = new Timer();
		task = new TimerTask() {
					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = MSG_SLIDE;
						handler.sendMessage(msg);
					}
				};
				handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch(msg.what){
					case MSG_SLIDE:
						int curtent = getSelectedItemPosition();
						scrollToRight(curtent);
						break;
						default: break;
						}
					}
				};
	}
	private void scrollToLeft(int max) {
		// Simulates a D-pad left press so the Gallery selects the previous item.
		onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
}
	private void scrollToRight(int max) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		myX1 = e.getRawX();
		return super.onDown(e);
	}

	public void setAutoSlide() {
		// No initial delay, so the first slide happens at once. Timer.schedule rejects a task that
		// was already scheduled and any task after cancel, so this works once per view.
		timer.schedule(task, 0, PERIOD);
	}
	public void cancelAutoSlide() {
		timer.cancel();
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		myX2 = e2.getRawX();
		// A drag to the left moves right and a drag to the right moves left; equal x moves
		// nothing. For example, down at 300 and fling end at 120 gives -180, so it moves right.
		if(myX2-myX1<0){
			scrollToRight(getSelectedItemPosition());
		}
		if(myX2-myX1>0){
			scrollToLeft(getSelectedItemPosition());
		}
		// Returning false without calling super skips the Gallery's own fling scroll.
		return false;
	}
	private float myX1;
	private float myX2;
	}
