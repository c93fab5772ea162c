/*
 * Fetches an uncached ShopList from the shoplist path plus a suffix built by the caller.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.ShopList;

public class ShopListData extends BaseData<ShopList> {
	protected DecodingFactory<ShopList> decodingFactory() {
		return ShopList.DECODER;
	}

	protected HttpBase.CacheType cacheType() {
		return HttpBase.CacheType.DISABLED;
	}

	public ShopList shopList(String param) 
	{
		// param is appended raw, so it must carry its own ? and any encoding.
		String path = URL + "shoplist" + param;

		return getObject(path);
	}
}
