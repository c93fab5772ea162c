/*
 * Lists categories passed in through the launching intent and opens a search screen when one is
 * tapped. onCreate reads the categories and an "action" extra, then builds a plain adapter and an
 * icon adapter over the same categories array. It shows one of the two, chosen by the intent's own
 * action. onItemClick then routes by the tapped category's type and the "action" extra, records a
 * click statistic and starts the matching search activity.
 */
package com.norlador.yh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.app.YHListActivity;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.CategoryList;
import com.norlador.yh.statistics.StatisticsManager;

/**
 * 分类展示类
 *
 */
public class CategoryListActivity extends YHListActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Parcelable wrapper taken from the intent; categories holds its unpacked array, which both
	 * adapters index by row position.
	 */
	private CategoryList categoryList;
	private Category[] categories;
	AdapterWithIcon adapterWithIcon;
	private Adapter adapter;
	/**
	 * The "action" string extra, used only for routing in onItemClick; it is separate from the
	 * intent action checked in onCreate.
	 */
	private String action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();

		// Set up again after a recreation too: the intent still carries the categories and action.
		// The intent must carry a "categories" extra, otherwise list() throws
		// NullPointerException.
		categoryList = intent.getParcelableExtra("categories");
		categories = categoryList.list();
		action = intent.getStringExtra("action");
		adapterWithIcon = new AdapterWithIcon();
		adapter = new Adapter();
		listView.setOnItemClickListener(this);

		// 按分类搜索时显示带图标的列表
		final String action = getIntent().getAction();
		Log.e(this.toString(), action);
		if (action.equals("com.norlador.yh.action.ShopListSearch_Category")) {
			listView.setAdapter(adapterWithIcon);
		} else {
			listView.setAdapter(adapter);
		}
		setTitleBar("更多", "", "");

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Looks up the row through the plain adapter even when the icon adapter is shown; both return
	 * categories[position], so the same category results.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object o = adapter.getItem(position);
		if (o instanceof Category) {
			Category category = (Category) o;
			Intent intent = null;

			// Coupon routing accepts only channel categories, while Terminal routing accepts
			// channel, region and scope. Each Terminal case sends the category to the terminal
			// search and records click id "7"; the coupon case records "6".
			if (category.type().equals("channel") && action.equals("Coupon")) {
				intent = new Intent("com.norlador.yh.action.ShopListSearch");
				intent.putExtra("category", category);
				StatisticsManager.setAppClickCount(this, "6");
			} else if (category.type().equals("channel")
					&& action.equals("Terminal")) {
				intent = new Intent("com.norlador.yh.action.TerminalListSearch");
				intent.putExtra("category", category);
				StatisticsManager.setAppClickCount(this, "7");
			} else if (category.type().equals("region")
					&& action.equals("Terminal")) {
				intent = new Intent("com.norlador.yh.action.TerminalListSearch");
				intent.putExtra("category", category);
				StatisticsManager.setAppClickCount(this, "7");
			} else if (category.type().equals("scope")
					&& action.equals("Terminal")) {
				intent = new Intent("com.norlador.yh.action.TerminalListSearch");
				intent.putExtra("category", category);
				StatisticsManager.setAppClickCount(this, "7");
			}

			// Any other type/action pair leaves intent null and opens nothing.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	public void onDialogItemClick(int dialogIndex, Parcelable parcel) {

	}

	class Adapter extends BasicAdapter {

		String[] items = new String[0];

		boolean isLocal;

		/**
		 * Inflates a new row on every call instead of reusing convertView, and sets only the text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			Category category = (Category) getItem(position);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.simple_list_item_main,
					listView, false);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.list_imageView1);

			TextView textView = (TextView) view
					.findViewById(R.id.list_textView1);

			textView.setText(category.name());

			Log.i("CategoryListActivity", "category.name()2:" + category.name());
			return view;
		}

		@Override
		public int getCount() {
			return categories == null ? 1 : categories.length;
		}

		@Override
		public Object getItem(int position) {
			return categories[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to onItemClick carries no row information.
			return 0;
		}

	}

	// 带图标的显示
	class AdapterWithIcon extends BasicAdapter {

		// 图标数据
		int[] items = { R.drawable.canyin, R.drawable.yule, R.drawable.gowu,
				R.drawable.tiyu, R.drawable.meirong, R.drawable.peixun,
				R.drawable.yuowan, R.drawable.tushu, R.drawable.qita };

		/**
		 * Icon i is paired with category i. There are nine drawables, so position 9 or higher
		 * throws ArrayIndexOutOfBoundsException at the icon lookup.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			Category category = (Category) getItem(position);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.simple_list_item_main,
					listView, false);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.list_imageView1);
			imageView.setBackgroundResource(items[position]);
			TextView textView = (TextView) view
					.findViewById(R.id.list_textView1);
			textView.setText(category.name());
			Log.i("CategoryListActivity", "category.name()1:" + category.name());
			return view;
		}

		@Override
		public int getCount() {
			return categories == null ? 1 : categories.length;
		}

		@Override
		public Object getItem(int position) {
			return categories[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

}
