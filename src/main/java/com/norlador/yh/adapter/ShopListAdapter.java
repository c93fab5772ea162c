/*
 * Paged list adapter for shops that holds the rows fetched so far, plus one trailing footer row
 * that shows loading or an error until the last page arrives. Rendering the loading footer calls
 * loadNewPage, which starts a subclass-made NetworkTask with the current row count as the start
 * offset. The task's callbacks clear the shared task field and then either append the page or set
 * the error, and only one task runs at a time because loadNewPage starts one only while task is
 * null.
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
import com.norlador.yh.data.SearchShopResult;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.ShopList;
import com.norlador.yh.net.BaseData;
import com.norlador.yh.widget.ShopListItem;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ShopListAdapter extends BasicAdapter {
	protected ArrayList<Shop> shops = new ArrayList<Shop>();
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
	
	public void appendShops(ShopList data) {
		int offset = data.startIndex();
		int count = shops.size();
		// A page is taken only if it starts right after the held rows: with 20 shops held, a page
		// starting at 20 is appended and one starting at 0 is dropped.
		if (offset != count) return;
		ShopList result = data;
		if (result.list() != null) {
			shops.addAll(Arrays.asList(result.list()));
			isEnd = result.isEnd();
			recordCount = result.recordCount();
			// Navigation arrays come only from the first page of a search result; setNavs does
			// nothing here, so a subclass must override it to keep them.
			if (result.startIndex() == 0 && result instanceof SearchShopResult) {
				SearchShopResult searchResult = (SearchShopResult)result;
				Category[] categories = searchResult.categoryNavs();
				Region[] regions = searchResult.regionNavs();
				AroundParam[] filters = searchResult.filterNavs();
				setNavs(categories, regions, filters);
			}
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
		return isEnd ? shops.size() : shops.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position < shops.size()) {
			return shops.get(position);
		} else {
			return errorMsg == null ? LOADING : ERROR;
		}
	}

	@Override
	public long getItemId(int position) {
		Object item = getItem(position);
		if (item instanceof Shop) {
			return ((Shop)item).id();
		} else if (item == LOADING) {
			// With 20 shops the footer sits at position 20, so its loading id is -20; the error
			// footer always gets Integer.MIN_VALUE.
			return -position;
		} else {
			return Integer.MIN_VALUE;
		}
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof Shop) {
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
		if (item instanceof Shop) {
			Shop shop = (Shop)item;
			ShopListItem shopView = convertView instanceof ShopListItem ?
					(ShopListItem)convertView : null;
			if (shopView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				shopView = (ShopListItem)inflater.inflate(
					R.layout.shop_item, parent, false);
			}
			shopView.setShop(shop, position+1, latitude(), longitude());
			view = shopView;
		} else if (item == LOADING) {
			// Showing the loading footer fetches the next page, so scrolling to the end drives
			// paging; loadNewPage ignores the call while a task runs.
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
	 * Returns true only when it starts a task. Clearing errorMsg turns an error footer back into
	 * the loading footer before the change is announced.
	 */
	public boolean loadNewPage() {
		if (isEnd) return false;
		if (task == null) {
			errorMsg = null;
			task = createTask();
			task.execute(shops.size());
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
	
	public void reset() {
		onFinish();
		shops = new ArrayList<Shop>();
		isEnd = false;
		recordCount = -1;
		errorMsg = null;
		notifyDataSetChanged();
	}
	
	/**
	 * With isEnd true and no rows, getCount is 0, so no footer shows and nothing is fetched.
	 */
	public void setEmpty() {
		onFinish();
		shops = new ArrayList<Shop>();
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
	
	/**
	 * Subclasses run the request for the given start offset and keep it in baseData, so cancelling
	 * can abort it and a null result can report its message.
	 */
	public abstract class NetworkTask extends UserTask<Integer,Void,ShopList> {
		protected BaseData<? extends ShopList> baseData;
		@Override
		public  synchronized void onCancelled() {
			try {
				if (baseData != null) {
					baseData.abort();
				}
				if (ShopListAdapter.this != null) {
					task = null;
				}
			} catch (Exception e) {
			}

		}

		@Override
		public synchronized void onPostExecute(ShopList result) {
			try {
				ShopListAdapter adapter = ShopListAdapter.this;
				// Clearing task first lets a retry or the next footer start a new page.
				task = null;
				if (result == null) {
					adapter.setError(baseData.errorMsg());
				} else {
					// A page with zero records becomes the fixed empty text, which BasicAdapter
					// matches to keep its retry button visible.
					if (result.recordCount() != 0) {
						appendShops(result);
					} else {
						adapter.setError("无相关信息");
					}
				}
			} catch (Exception e) {
			}
		}

	}
}
