/*
 * A vertical LinearLayout that shows each adapter item as a real child view, with no recycling,
 * and reports clicks and long clicks as adapter positions. Adapter changes arrive through
 * observer, which replaces any pending message 1 with one that fires 100 ms later. Handling that
 * message removes all children, gets a fresh view for each position, and sets this view as its
 * click and long-click listener. Setting either item listener sends message 1 at once. Children
 * tagged DIVIDER_TAG, as getDivider makes them, are skipped when counting positions.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.norlador.yh.R;

public class CustomListView extends LinearLayout implements
		android.view.View.OnFocusChangeListener,
		android.view.View.OnClickListener,
		android.view.View.OnLongClickListener {
	/**
	 * Dividers are matched by identity with a private object, so no item's tag can collide with
	 * it.
	 */
	protected View getDivider() {
		View layout = inflater.inflate(R.layout.list_divider, this, false);
		layout.setTag(DIVIDER_TAG);
		return layout;
	}

	public CustomListView(Context context) {
		// With null attrs, alwaysShowDivider takes its default of false.
		this(context, null);
	}

	private Adapter adapter;
	private final DataSetObserver observer;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener onClickListener;
	private AdapterView.OnItemLongClickListener onLongClickListener;
	private static final Object DIVIDER_TAG = new Object();
	public boolean alwaysShowDivider;
	private Handler handler;

	private void setBackground(View view, boolean onlyChild) {
		// The list_item drawable is applied only when onlyChild is true.
		if (onlyChild) {
			view.setBackgroundResource(R.drawable.list_item);
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
					view.getPaddingBottom());
		}
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiteListView);
		alwaysShowDivider = a.getBoolean(R.styleable.LiteListView_alwaysShowDivider, false);
		inflater = LayoutInflater.from(context);
		setOrientation(LinearLayout.VERTICAL);
		a.recycle();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Runs on the thread that built the view. Without an adapter nothing is rebuilt;
				// setAdapter has already cleared the children.
				if (msg.what == 1 && adapter != null) {
					removeAllViews();
					int count = adapter.getCount();
					for (int i = 0; i < count; i++) {
						// convertView is always null, so each rebuild creates new views for all
						// count items.
						View view = adapter.getView(i, null, CustomListView.this);
						view.setClickable(true);
						view.setFocusable(true);
						view.setOnClickListener(CustomListView.this);
						view.setOnLongClickListener(CustomListView.this);

						boolean onlyChild = true;
						if (view.getTag() instanceof BaseAdapter) onlyChild = false;

						addView(view);
					}
				}
			}
		};

		observer = new DataSetObserver() {

			@Override
			public void onChanged() {
				// Dropping the pending message first means that, for example, three change
				// notifications within 100 ms cause a single rebuild.
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 100);
			}

			@Override
			public void onInvalidated() {
				onChanged();
			}

		};
	}

	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void onClick(View v) {
		if (onClickListener != null) {
			int count = 0;
			// The position is the number of non-divider children before v. For example, with item,
			// divider, item, clicking the third child reports position 1.
			for (int i = 0, len = getChildCount(); i < len; i++) {
				View child = getChildAt(i);
				if (child == v) {
					// Listeners receive null as the parent, since this is not an AdapterView.
					onClickListener.onItemClick(null, v, count, adapter.getItemId(count));
					return;
				}
				if (child.getTag() != DIVIDER_TAG) count++;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.setSelected(hasFocus);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed.
		if (onLongClickListener == null) return false;
		int count = 0;
		for (int i = 0, len = getChildCount(); i < len; i++) {
			View child = getChildAt(i);
			if (child == v) {
				onLongClickListener.onItemLongClick(null, v, count, adapter.getItemId(count));
				return true;
			}
			if (child.getTag() != DIVIDER_TAG) count++;
		}
		return false;
	}

	public void setAdapter(Adapter adapter) {
		// The observer moves from the old adapter to the new one, so the old adapter's changes
		// stop rebuilding this view.
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (this.adapter != null) this.adapter.registerDataSetObserver(observer);
		removeAllViews();
		// Schedules the rebuild through the same 100 ms delay.
		observer.onChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// Rebuilds at once. A delayed rebuild already pending is not removed and still runs.
		handler.sendEmptyMessage(1);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
		handler.sendEmptyMessage(1);
	}
}
