/*
 * Supplies the shared footer rows for paged list adapters: a loading row, and an error row with a
 * message and a retry button. Each builder reuses the recycled view only when its tag is the
 * matching sentinel, and otherwise inflates the layout and tags it.
 */
package com.norlador.yh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlador.yh.R;

public abstract class BasicAdapter extends BaseAdapter {
	
	/**
	 * Identity sentinels that the list adapters return from getItem and compare with ==, and that
	 * the footer builders store as view tags.
	 */
	public static final Object HEAD = new Object(),
	LOADING = new Object(), ERROR = new Object();
	
	protected View getLoadingView(ViewGroup parent, View convertView) {
		View view = convertView == null ? null :
			convertView.getTag().equals(LOADING) ? convertView : null;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.loading_item, parent, false);
				view.setTag(LOADING);
			}
			return view;
	}
	
	protected View getFailedView(String errmsg, View.OnClickListener refresh,
			ViewGroup parent, View convertView) {
		View view = convertView == null ? null :
			convertView.getTag().equals(ERROR) ? convertView : null;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.error_item, parent, false);
				view.setTag(ERROR);
			}
			((TextView) view.findViewById(android.R.id.text1)).setText(errmsg);
			View reload = view.findViewById(R.id.btn_retry);
			if (refresh != null) {
				reload.setVisibility(1);
				reload.setOnClickListener(refresh);
			} else {
				reload.setVisibility(View.VISIBLE);
			}
			// The list adapters pass this same fixed text when a page reports zero records.
			if(errmsg.equals("无相关信息"))reload.setVisibility(View.VISIBLE);
			return view;
	}
}
