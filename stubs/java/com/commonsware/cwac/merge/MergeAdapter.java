// Stands in for CommonsWare's com.commonsware.cwac.merge.MergeAdapter.
package com.commonsware.cwac.merge;

import java.util.ArrayList;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/** Shows its added adapters and views one after another. */
public class MergeAdapter extends BaseAdapter {

	private final ArrayList<ListAdapter> pieces = new ArrayList<ListAdapter>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
	}

	/** One row showing view; its item is the view itself. */
	public void addView(final View view) {
		// Rows added this way are enabled, which is BaseAdapter's default; the library's
		// addView(View) adds its view as a disabled row.
		addAdapter(new BaseAdapter() {
			public int getCount() {
				return 1;
			}

			public Object getItem(int position) {
				return view;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return view;
			}
		});
	}

	public int getCount() {
		int count = 0;
		for (ListAdapter piece : pieces) count += piece.getCount();
		return count;
	}

	public Object getItem(int position) {
		int i = piece(position);
		return pieces.get(i).getItem(position - start(i));
	}

	public long getItemId(int position) {
		int i = piece(position);
		return pieces.get(i).getItemId(position - start(i));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int i = piece(position);
		return pieces.get(i).getView(position - start(i), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter piece : pieces) count += piece.getViewTypeCount();
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int i = piece(position);
		int type = pieces.get(i).getItemViewType(position - start(i));
		if (type < 0) return type;
		for (int j = 0; j < i; j++) type += pieces.get(j).getViewTypeCount();
		return type;
	}

	@Override
	public boolean areAllItemsEnabled() {
		for (ListAdapter piece : pieces) {
			if (!piece.areAllItemsEnabled()) return false;
		}
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		int i = piece(position);
		return pieces.get(i).isEnabled(position - start(i));
	}

	/** Index of the piece that shows position. */
	private int piece(int position) {
		int i = 0;
		// A position past the end falls to the last piece here, and with no pieces the lookup
		// throws; the library's getItem and getView return null there.
		while (i < pieces.size() - 1 && position >= pieces.get(i).getCount()) {
			position -= pieces.get(i++).getCount();
		}
		return i;
	}

	/** Position of the first row of piece i. */
	private int start(int i) {
		int position = 0;
		for (int j = 0; j < i; j++) position += pieces.get(j).getCount();
		return position;
	}
}
