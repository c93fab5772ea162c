/*
 * Sends a dinner check request built from location, terminal and diner details, and decodes the
 * server's reply as a Msg with caching turned off.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Msg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DinnerCheckData extends BaseData<Msg>
{
	
	@Override
	protected CacheType cacheType()
	{
		return CacheType.DISABLED;
	}	
	
	@Override
	protected DecodingFactory<Msg> decodingFactory()
	{
		return Msg.DECODER;
	} 
    
    /**
     * Any null text argument makes URLEncoder throw before a request is sent. A space encodes as
     * +, so city "New York" goes out as city=New+York. A failed request returns null with the
     * error left in message.
     */
    public Msg dinnerCheck(String province, String city, int terminal_id,String DINER_PHONE,String CUSTOMER,String TOTAL_CUSTOMER,String DINNER_ROOM,String DINNER_TIME) throws UnsupportedEncodingException
    {
        // The text values are URL-encoded as UTF-8, and terminal_id is written as decimal.
        String url = URL+"dinnercheck?"+
                "province=" + URLEncoder.encode(province, "UTF-8") +
                "&city=" + URLEncoder.encode(city, "UTF-8") +
                "&terminal_id=" + terminal_id +
                "&DINER_PHONE=" + URLEncoder.encode(DINER_PHONE, "UTF-8") +
                "&CUSTOMER=" + URLEncoder.encode(CUSTOMER, "UTF-8") + 
                "&TOTAL_CUSTOMER=" + URLEncoder.encode(TOTAL_CUSTOMER, "UTF-8") +
                "&DINNER_ROOM=" + URLEncoder.encode(DINNER_ROOM, "UTF-8") +
                "&DINNER_TIME=" + URLEncoder.encode(DINNER_TIME, "UTF-8");
        
        
        return getObject(url);
    }

   
    

}
