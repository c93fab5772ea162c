/*
 * Loads an array of regions from the fixed path hotregion.bin, with persistent caching and
 * statistics disabled.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Region;

public class HotRegionData extends BaseData<Region>
{
   
	@Override
	protected CacheType cacheType()
	{
		return CacheType.PERSISTENT;
	}	
	
	@Override
	protected DecodingFactory<Region> decodingFactory()
	{
		return Region.DECODER;
	} 
	
	@Override
	protected boolean disableStatistics()
	{
		return true;
	}
    
   public Region[] hotRegionList(int categoryId, int shopTypeId)
   {
        // This path is passed without the URL prefix that the other loaders add.
        String urlPath = "hotregion.bin";
        return getArray(urlPath);
    }

   
    

}
