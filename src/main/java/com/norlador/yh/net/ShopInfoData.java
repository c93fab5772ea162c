/*
 * Fetches one Shop from the path shop.bin as given, without the URL prefix, decoding with
 * Shop.DECODER.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Shop;

public class ShopInfoData extends BaseData<Shop> {
	protected DecodingFactory<Shop> decodingFactory() {
		return Shop.DECODER;
	}

	public Shop shopInfo() {
		String url = "shop.bin";
		return getObject(url);
	}
}
