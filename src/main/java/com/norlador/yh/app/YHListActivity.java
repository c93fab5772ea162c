/*
 * Base for list screens. onCreate sets the layout through setupView and then binds listView and
 * emptyView through setEmptyView, so an overriding setupView must supply a layout with the list
 * and empty ids. Helpers build category rows, fixed-height spacer rows, and loading and error
 * views for the empty area; the loading and error views are cached through weak references.
 */
package com.norlador.yh.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.yh.R;

import java.lang.ref.WeakReference;

public class YHListActivity extends YHActivity {

	protected ListView listView;
	protected FrameLayout emptyView;	
	
	/**
	 * Inflated against listView to get its layout parameters but not attached; the caller adds the
	 * row.
	 */
	protected View createCategoryItem(String name) {
		View v = getLayoutInflater().inflate(R.layout.category_item, listView,	false);
		
		((TextView) v.findViewById(android.R.id.text1)).setText(name);
		
		return v;
	}
	
	protected View createEmptyItem() {
		// Spacer row, full width and 24 pixels high; the height is not converted from dp.
		View box = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 24);
		
		box.setLayoutParams(params);
		
		return box;
	}
	
	private WeakReference<View> loadingView;
	protected View getLoadingView() {
		View box = null;
		
		// A view the cache has lost to garbage collection is inflated again.
		if (loadingView == null || (box = loadingView.get()) == null) {
			box = getLayoutInflater().inflate(R.layout.loading_item, emptyView, false);
			loadingView = new WeakReference<View>(box);
		}
		
		return box;
	}
	
	private WeakReference<View> errorView;
	protected View getFailedView(String errorText, View.OnClickListener retryAction) {
		View box = null;
		// The view is inflated once (again if garbage-collected); text and retry action are set on
		// every call.
		if (errorView == null || (box = errorView.get()) == null) {
			box = getLayoutInflater().inflate(R.layout.error_item, emptyView, false);
			errorView = new WeakReference<View>(box);
		}
		((TextView) box.findViewById(android.R.id.text1)).setText(errorText);
		View retry = box.findViewById(R.id.btn_retry);
		// A null retryAction hides the retry button; otherwise the new action replaces any earlier
		// one on the shared view.
		if (retryAction != null) {
			retry.setOnClickListener(retryAction);
			retry.setVisibility(View.VISIBLE);
		} else {
			retry.setVisibility(View.GONE);
		}
		
		return box;
	}
	
	protected void setupView() {
		setContentView(R.layout.list_frame);
	}
	
	protected void setEmptyView() {
		listView = (ListView) findViewById(R.id.list);
		emptyView = (FrameLayout) findViewById(R.id.empty);
		
		listView.setEmptyView(emptyView);
	}
	
	/**
	 * setEmptyView must run after setupView, because it looks up views in the layout that
	 * setupView sets.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupView();
		setEmptyView();
	}
	
}
