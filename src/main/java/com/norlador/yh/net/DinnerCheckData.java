package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Msg;

import java.net.URLEncoder;

public class DinnerCheckData extends BaseData<Msg>
{
	
	@Override
	protected CacheType cacheType()
	{
		// Caching is off so each check reaches the server.
		return CacheType.DISABLED;
	}	
	
	@Override
	protected DecodingFactory<Msg> decodingFactory()
	{
		return Msg.DECODER;
	} 
    
    public Msg dinnerCheck(String province, String city, int terminal_id,String DINER_PHONE,String CUSTOMER,String TOTAL_CUSTOMER,String DINNER_ROOM,String DINNER_TIME)
    {
        // Only CUSTOMER is URL-encoded; other values go into the query as given, and terminal_id
        // is written as decimal.
        String url = URL+"dinnercheck?"+
                "province=" + province +
                "&city=" + city +
                "&terminal_id=" + terminal_id +
                "&DINER_PHONE=" + DINER_PHONE +
                "&CUSTOMER=" + URLEncoder.encode(CUSTOMER) + 
                "&TOTAL_CUSTOMER=" + TOTAL_CUSTOMER +
                "&DINNER_ROOM=" + DINNER_ROOM +
                "&DINNER_TIME=" + DINNER_TIME;
        
        
        return getObject(url);
    }

   
    

}
