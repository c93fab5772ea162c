/*
 * Fetches the hot list for a province and city, decoded as a HotList, with caching disabled.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.HotList;

import java.net.URLEncoder;

public class HotListData extends BaseData<HotList>
{
 
	public String province;
	public String city;
	
	@Override
	protected CacheType cacheType()
	{
		return CacheType.DISABLED;
	}	
	
	@Override
	protected DecodingFactory<HotList> decodingFactory()
	{
		return HotList.DECODER;
	} 
    
   /**
    * The province and city fields must be set first; the one-argument URLEncoder.encode uses the
    * platform default charset.
    */
   public HotList hotList()
   {
        String url = URL+"hotlist?province="+ URLEncoder.encode(province)+"&city="+URLEncoder.encode(city);
        return getObject(url);
    }

   
    

}
