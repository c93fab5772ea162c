/*
 * Fetches search suggestions for a city and keyword, uncached, with disableStatistics returning
 * true.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.SuggestionList;

import java.net.URLEncoder;

public class SuggestionData extends BaseData<SuggestionList>
{

	@Override
	protected DecodingFactory<SuggestionList> decodingFactory()
	{
		return SuggestionList.DECODER;
	}

	protected HttpBase.CacheType cacheType()
	{
		return HttpBase.CacheType.DISABLED;
	}

	protected boolean disableStatistics()
	{
		return true;
	}

	public SuggestionList suggestion(int cityId, String keyword)
	{
		String path = URL;
		// For cityId 5 and keyword "a b" the path ends searchsuggest.bin?cityid=5&keyword=a+b;
		// keyword must be non-null.
		path += "searchsuggest.bin?cityid=" + cityId + "&keyword=";
		path += URLEncoder.encode(keyword);
		return getObject(path);
	}
}
