/*
 * Paged list adapter for terminals, built like the shop adapter: it holds the fetched rows plus a
 * trailing loading or error footer until the last page, and the loading footer starts the next
 * fetch through a subclass-made NetworkTask. The shared task field allows one request at a time
 * and is cleared by the task's callbacks, which append the page or set an error. appendTerminals
 * reads no navigation arrays, so the nav getters return only what a subclass sets.
 */
package com.norlador.yh.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.photostream.UserTask;
import com.norlador.yh.R;
import com.norlador.yh.data.AroundParam;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.Region;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.data.TerminalList;
import com.norlador.yh.net.BaseData;
import com.norlador.yh.widget.TerminalListItem;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class TerminalListAdapter extends BasicAdapter{
	protected ArrayList<Terminal> terminals = new ArrayList<Terminal>();
	protected boolean isEnd;
	protected String errorMsg;
	/**
	 * Stays -1 until a page arrives; reset restores -1 and setEmpty sets 0.
	 */
	int recordCount = -1;
	NetworkTask task;
	AroundParam[] filterNavs;
	Category[] categoryNavs;
	Region[] regionNavs;
	
	public void appendTerminals(TerminalList data) {
		int offset = data.startIndex();
		int count = terminals.size();
		// With 10 terminals held, only a page starting at 10 is appended; one starting anywhere
		// else is dropped.
		if (offset != count) return;
		TerminalList result = data;
		if (result.list() != null) {
			terminals.addAll(Arrays.asList(result.list()));
			isEnd = result.isEnd();
			recordCount = result.recordCount();
			notifyDataSetChanged();
		}
	}
	
	public void setNavs(Category[] categories, Region[] regions,
			AroundParam[] filters) {
		
	}
	
	public AroundParam[] filterNavs() {
		return filterNavs;
	}
	
	public Category[] categoryNavs() {
		return categoryNavs;
	}
	
	public Region[] regionNavs() {
		return regionNavs;
	}
	
	public abstract boolean isRank();
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// While more pages may come, the count adds one footer row: 10 terminals with isEnd false
		// give 11.
		return isEnd ? terminals.size() : terminals.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position < terminals.size()) {
			return terminals.get(position);
		} else {
			// Past the data, the footer is ERROR once setError has stored a message, and LOADING
			// otherwise.
			return errorMsg == null ? LOADING : ERROR;
		}
	}

	@Override
	public long getItemId(int position) {
		Object item = getItem(position);
		if (item instanceof Terminal) {
			return 0;
		} else if (item == LOADING) {
			return -position;
		} else {
			return Integer.MIN_VALUE;
		}
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof Terminal) {
			return 0;
		} else if (item == LOADING) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		final View view;
		if (item instanceof Terminal) {
			Terminal terminal = (Terminal)item;
			TerminalListItem terminalView = convertView instanceof TerminalListItem ?
					(TerminalListItem)convertView : null;
			if (terminalView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				terminalView = (TerminalListItem)inflater.inflate(
					R.layout.terminal_item, parent, false);
			}
			int num = isRank()? position+1 : -1;
			// Row numbers start at 1; latitude and longitude are 0 unless a subclass overrides
			// them.
			terminalView.setTerminal(terminal, position+1, latitude(), longitude());
			view = terminalView;
		} else if (item == LOADING) {
			// Rendering the loading footer fetches the next page; loadNewPage ignores the call
			// while a task is running.
			if (errorMsg == null) {
				loadNewPage();
			}
			view = getLoadingView(parent, convertView);
		} else {
			view = getFailedView(errorMsg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadNewPage();
				}
			}, parent, convertView);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	public double longitude() {
		return 0;
	}
	
	public double latitude() {
		return 0;
	}

	/**
	 * Returns true only when it starts a task, passing the current row count as the start offset;
	 * clearing errorMsg turns the footer back to loading.
	 */
	public boolean loadNewPage() {
		if (isEnd) return false;
		if (task == null) {
			errorMsg = null;
			task = createTask();
			task.execute(terminals.size());
			notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	public abstract NetworkTask createTask();

	public void onFinish() {
		if(task != null) {
			task.cancel(true);
		}
	}
	
	public void onSaveInstanceState(Bundle outState) {
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	
	/**
	 * Cancels any running task and drops the held rows, so the footer shows loading again and the
	 * next request uses offset 0.
	 */
	public void reset() {
		onFinish();
		terminals = new ArrayList<Terminal>();
		isEnd = false;
		recordCount = -1;
		errorMsg = null;
		notifyDataSetChanged();
	}
	
	/**
	 * With isEnd true and no rows, getCount is 0 and no fetch is triggered.
	 */
	public void setEmpty() {
		onFinish();
		terminals = new ArrayList<Terminal>();
		isEnd = true;
		recordCount = 0;
		errorMsg = null;
		notifyDataSetChanged();
		
	}
	
	public void setError(String errmsg) {
		errorMsg = errmsg;
		notifyDataSetChanged();
	}

	public int recordCount() {
		return recordCount;
	}
	
	public abstract class NetworkTask extends UserTask<Integer,Void,TerminalList> {
		protected BaseData<? extends TerminalList> baseData;
		@Override
		public void onCancelled() {
			try {
				if (baseData != null) {
					baseData.abort();
				}
				if (TerminalListAdapter.this != null) {
					task = null;
				}
			} catch (Exception e) {
			}

		}

		@Override
		public void onPostExecute(TerminalList result) {
			try {
				TerminalListAdapter adapter = TerminalListAdapter.this;
				// Cleared before the result is handled so a retry can start a new task.
				task = null;
				if (result == null) {
					adapter.setError(baseData.errorMsg());
				} else {
					// Zero records becomes the fixed empty text that BasicAdapter matches to keep
					// the retry button visible.
					if (result.recordCount() != 0) {
						appendTerminals(result);
					} else {
						adapter.setError("无相关信息");
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

	}
}
