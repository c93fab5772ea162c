/*
 * Builds one page of a shoplist query from the public filter fields and fetches a single
 * SearchShopResult through getObject.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.SearchShopResult;

import java.net.URLEncoder;

public class SearchShopData extends BaseData<SearchShopResult> {
	public String			keyword;
	public String			couponName;
	public String			shopName;

	public Category			category;
	public String			type;
	public int				sort;
	public String			filterId;
	public String province;
	public String city;

	public int				regionId;
	public int categoryId;
	public double longitude;
	public double latitude;
	public int flag;

	protected DecodingFactory<SearchShopResult> decodingFactory() {
		return SearchShopResult.DECODER;
	}
	public SearchShopResult searchShop(int startIndex) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(URL);
		// startIndex is always the first parameter, and every later one is appended with &.
		buffer.append("shoplist?startIndex=" + startIndex);

		// A named category sends either its type as recomtype or, when its type is channel, its
		// name as type, never both; with a non-empty name, type() must be non-null.
		if(category != null && category.name()!= null && !category.name().equals("") && !category.type().equals("channel")){
			buffer.append("&recomtype=" + URLEncoder.encode(category.type()));
		} 
		if(category != null && category.name()!= null && !category.name().equals("") && category.type().equals("channel")){
			buffer.append("&type=" + URLEncoder.encode(category.name()));
		}
		// A null or empty couponName or shopName is left out of the query.
		if(couponName!=null && !couponName.equals("")){
			buffer.append("&goodsname=" + URLEncoder.encode(couponName));
		}
		if(shopName!=null && !shopName.equals("")){
			buffer.append("&shopName=" + URLEncoder.encode(shopName));
		}
		// Unlike the optional filters, province and city are always sent and must be non-null.
		buffer.append("&province=" + URLEncoder.encode(province));
		buffer.append("&city=" + URLEncoder.encode(city));

		return getObject(buffer.toString());
	}
}
