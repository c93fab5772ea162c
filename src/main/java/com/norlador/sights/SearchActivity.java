/*
 * Shows a search box above the list of past search terms, which are kept in a history file through
 * FileHelper, on the SD card when it is available. item mirrors that file and is reloaded from it
 * after every write or delete, and MyBaseAdapter renders item directly. A search, whether typed or
 * picked from the history, opens SearchListActivity with the term in the searchname extra. A typed
 * term is first appended to the history unless it is already there.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.sights.util.FileHelper;
import com.norlador.yh.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	EditText searchEt;
	ImageButton searchBtn;
	ListView historyList;
	FileHelper fileHelp;
	String TAG = "SearchActivity";
	List<String> item = new ArrayList<String>();
	boolean flag = true;
	String path = "history.txt";
	public static final String HISTORY_NAME = "history.txt";
	private MyBaseAdapter adapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileHelp = new FileHelper(this);
		// initActivity must run first, because the later steps use the views it looks up; its
		// footer is added before setAdapter, which older ListView versions require.
		initActivity();
		loadSearchHistory();
		historyListCilck();
		Log.i(TAG, "size" + item.size());
		adapter = new MyBaseAdapter();
		historyList.setAdapter(adapter);
		initSearchButton();
		Log.i(TAG, "onCreate");
	}

	private void loadSearchHistory() {
		// Replaces the list with the file's contents rather than appending to it, so repeated
		// reloads do not duplicate entries.
		item.clear();
		List<String> initItems = fileHelp.readFromFile(fileHelp.ifSdCardAble(),
				path);
		item.addAll(initItems);
	}

	private void initActivity() {
		setContentView(R.layout.search_list);
		searchEt = (EditText) findViewById(R.id.search_editText1);
		searchBtn = (ImageButton) findViewById(R.id.search_iamge);
		historyList = (ListView) findViewById(R.id.search_listView1);
		ImageView clear = (ImageView) findViewById(R.id.clear_image);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEt.setText("");
			}
		});
		View clearFoot = getLayoutInflater().inflate(
				R.layout.searchlistfootview, null);
		LinearLayout clearHistory = (LinearLayout) clearFoot
				.findViewById(R.id.deleteHistory);
		clearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A failed delete is only logged; the reload below then shows whatever the
					// file still holds.
					fileHelp.deleteFile(fileHelp.ifSdCardAble(), path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				loadSearchHistory();
				adapter.notifyDataSetInvalidated();
			}

		});
		historyList.addFooterView(clearFoot);
	}

	private void initSearchButton() {
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String history = searchEt.getText().toString();
				// Blank or whitespace-only input does nothing; otherwise the untrimmed text is
				// saved and searched.
				if (!history.trim().equals("")) {
					saveHistory(history);
					searchSight(history);
				}
			}
		});

	}

	private void saveHistory(String history) {

		// Terms are compared after trimming, so "rome" and " rome " count as one entry and the
		// second is not written.
		for (String str : item) {
			if (str.trim().equals(history.trim())) {
				return;
			}
		}

		ArrayList<String> contents = new ArrayList<String>();
		contents.add(history);
		// MODE_APPEND adds the term after the stored ones instead of overwriting the file.
		fileHelp.writeToFile(fileHelp.ifSdCardAble(), path, contents,
				Context.MODE_APPEND);
		loadSearchHistory();

		adapter.notifyDataSetChanged();

	}
	
	private void searchSight(String history) {
		Intent intent = new Intent();
		intent.setClass(SearchActivity.this, SearchListActivity.class);
		intent.putExtra("searchname", history);
		startActivity(intent);
	}

	private void historyListCilck() {
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 尾部的清除历史视图不对应任何记录
				if (position < item.size()) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,
							SearchListActivity.class);
					intent.putExtra("searchname", item.get(position));
					startActivity(intent);
				}
			}

		});
	}

	/**
	 * Renders item directly; getItem and getItemId carry no data, so clicks are handled through
	 * positions into item.
	 */
	class MyBaseAdapter extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		@Override
		public int getCount() {
			return item.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused through convertView, with only their text
			// being reset.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_list_item,
						null);
			}
			ImageView view = (ImageView) convertView.findViewById(R.id.jt_imageView1);
			TextView tv = (TextView) convertView.findViewById(R.id.search_item_name);
			tv.setText(item.get(position));
			return convertView;
		}

	}

}
