/*
 * Works like the region lookup but against scopelist: province and city go into the query,
 * getArray fetches and decodes Category entries, and the cache type is PERSISTENT.
 */
package com.norlador.yh.net;

import android.util.Log;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Category;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ScopeData extends BaseData<Category> {
	public String			province;
	public String			city;

	public static Category[] shopTypeList(Category[] archive) {
		return subCategoryList(archive, 0);
	}

	/**
	 * Filters by parentId in input order and returns an exact-size array; an empty archive or no
	 * match returns an empty array.
	 */
	public static Category[] subCategoryList(Category[] archive, int parentId) {
		List<Category> list = new ArrayList<Category>();
		for (int index = 0; index < archive.length; ++index) {
			if (archive[index].parentId() == parentId) {
				list.add(archive[index]);
			}
		}
		Category[] result = new Category[list.size()];
		return list.toArray(result);
	}

	protected DecodingFactory<Category> decodingFactory() {
		return Category.DECODER;
	}

	protected HttpBase.CacheType cacheType() {
		return HttpBase.CacheType.PERSISTENT;
	}

	public Category[] categoryList() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(URL);
		buffer.append("scopelist?");
		// URLEncoder.encode throws on a null value, so province and city must be set before this
		// call.
		buffer.append("province=" + URLEncoder.encode(province));
		buffer.append("&city=" + URLEncoder.encode(city));

		Log.i("youhui", "ScopeData:"+province+":"+buffer.toString());

		return getArray(buffer.toString());
	}
}
