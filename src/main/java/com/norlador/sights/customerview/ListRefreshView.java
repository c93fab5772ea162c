/*
 * A list footer that inflates the listfootview layout and switches between a text line and a
 * loading panel. setLookMore shows the text, setLoading shows the panel, and setGone hides both
 * along with the whole inflated layout. Both constructors share one initialization.
 */
package com.norlador.sights.customerview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.yh.R;

public class ListRefreshView extends LinearLayout {

	private final Handler mHandler = new Handler();
	private Context context;
	private TextView title;
	private LinearLayout loading;
	private View view;

	public ListRefreshView(Context context) {
		super(context);
		initialize(context);
	}

	public ListRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		view = LayoutInflater.from(this.context).inflate(R.layout.listfootview,
				null);
		this.title = (TextView) view.findViewById(R.id.refresh_textView1);
		this.loading = (LinearLayout) view.findViewById(R.id.refresh_loading);
		this.addView(view);
	}

	public void setHeadName(String text) {
		this.title.setText(text);
	}

	/**
	 * Changes only the text line and leaves the loading panel as it is.
	 */
	public void setMoreViewVisibility(int visibility) {
		this.title.setVisibility(visibility);
	}

	// 滚动控制方法
	public void setLookMore() {
		this.title.setVisibility(View.VISIBLE);
		this.loading.setVisibility(View.GONE);
	}

	public void setLoading() {
		this.title.setVisibility(View.GONE);
		this.loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Also hides the inflated layout itself. setLookMore and setLoading never make it visible
	 * again, so after this call the footer stays hidden.
	 */
	public void setGone() {
		this.title.setVisibility(View.GONE);
		this.loading.setVisibility(View.GONE);
		this.view.setVisibility(View.GONE);
	}
}
