/*
 * Fetches a regionlist for the province and city fields through the inherited getArray, decoding
 * with Category.DECODER under a PERSISTENT cache type; the static helpers filter an already loaded
 * Category array by parent id.
 */
package com.norlador.yh.net;

import android.util.Log;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Category;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RegionData extends BaseData<Category> {
	public String			province;
	public String			city;

	/**
	 * Entries with parentId 0 form the top level.
	 */
	public static Category[] shopTypeList(Category[] archive) {
		return subCategoryList(archive, 0);
	}

	/**
	 * Keeps entries whose parentId matches, in input order: parentIds [0, 3, 0] with parentId 0
	 * yield indexes 0 and 2, and no match gives an empty array.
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
		buffer.append("regionlist?");
		buffer.append("province=" + URLEncoder.encode(province));
		buffer.append("&city=" + URLEncoder.encode(city));
		Category[] category  = getArray(buffer.toString());
		Log.i("youhui", "RegionData:"+buffer.toString()+":"+category);

		return getArray(buffer.toString());
	}
}
