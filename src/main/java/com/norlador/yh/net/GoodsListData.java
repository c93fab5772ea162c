/*
 * Fetches the goods list for one shop, decoded as a GoodsList, with caching disabled.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.GoodsList;

public class GoodsListData extends BaseData<GoodsList>
{
 public String shopid;
   
   
	@Override
	protected CacheType cacheType()
	{
		return CacheType.DISABLED;
	}	
	
   public GoodsListData(String shopid)
   {
	   this.shopid = shopid;
   }
 
	@Override
	protected DecodingFactory<GoodsList> decodingFactory()
	{
		return GoodsList.DECODER;
	} 
    
   /**
    * The shopid from the constructor is appended as given, without URL encoding; a null shopid
    * yields shopid=null in the query.
    */
   public GoodsList goodsList()
   {
       String url = URL+"goodslist?shopid="+shopid;
        return getObject(url);
    }

   
    

}
