/*
 * Fetches an uncached HotList for a province, city and zone through getObject.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.HotList;

import java.net.URLEncoder;

public class SubHotListData extends BaseData<HotList> 
{
	public String province;
	public String city;
	public String zoneid;

	protected DecodingFactory<HotList> decodingFactory()
	{
		return HotList.DECODER;
	}

	protected HttpBase.CacheType cacheType()
	{
		return HttpBase.CacheType.DISABLED;
	}

	public HotList hotList()
	{
		// Province and city are encoded and must be non-null; zoneid is appended as is, so it must
		// already be URL-safe.
		String path = URL + "subhotlist" + "?province=" + URLEncoder.encode(province) + "&city=" + URLEncoder.encode(city) +"&zoneid=" + zoneid;
		return getObject(path);
	}
}
