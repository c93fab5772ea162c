/*
 * Asks the server for a coupon for a phone number and goods code, decoding the reply as a Msg.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Msg;

public class CouponRequest extends BaseData<Msg>
{
	@Override 
	protected CacheType cacheType()
	{
		return CacheType.PERSISTENT;
	}
    /**
     * Both values are appended to the query without URL encoding.
     */
    public Msg requestCoupon(String phoneno, String goodscode)
    {
    	return getObject(URL+"requestcoupon?phoneno="+phoneno+"&goodscode="+goodscode);
    }
	@Override
	protected DecodingFactory<Msg> decodingFactory()
	{
		return Msg.DECODER;
	} 
}
