/*
 * Builds one page of a terminallist query from the public fields and fetches an uncached
 * TerminalList through getObject, sending each optional filter only when its field differs from
 * its default.
 */
package com.norlador.yh.net;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.TerminalList;

import java.net.URLEncoder;

public class TerminalListData extends BaseData<TerminalList> 
{
	public Category category;
	public String province;
	public String city;
	public String terminalid;
	public String terminalName;
	/**
	 * -1 leaves shopid out of the query.
	 */
	public int shopid = -1;
	/**
	 * Sent unless 0, so a fresh instance asks for distance 2000.
	 */
	public int              distance         = 2000;
	/**
	 * 0 means unset: a coordinate of exactly 0 is never sent.
	 */
	public double           latitude         = 0;
	public double           longitude        = 0;

	protected DecodingFactory<TerminalList> decodingFactory() {
		return TerminalList.DECODER;
	}

	protected HttpBase.CacheType cacheType() {
		return HttpBase.CacheType.DISABLED;
	}

	public TerminalList terminalList(int indexStart) 
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append(URL);
		buffer.append("terminallist?startIndex="+indexStart);
		// The category type picks the parameter for its name: channel maps to type, region to
		// county and scope to scope; any other type adds nothing, and type() must be non-null once
		// the name is non-empty.
		if(category != null){
			if(category.name()!= null && !category.name().equals("") && category.type().equals("channel")){
				buffer.append("&type=" + URLEncoder.encode(category.name()));
			}
			if(category.name()!= null && !category.name().equals("") && category.type().equals("region")){
				buffer.append("&county=" + URLEncoder.encode(category.name()));
			}
			if(category.name()!= null && !category.name().equals("") && category.type().equals("scope")){
				buffer.append("&scope=" + URLEncoder.encode(category.name()));
			}
		}
		if(shopid != -1){
			buffer.append("&shopid="+shopid);
		}
		if(terminalName!=null && !terminalName.equals("")){
			buffer.append("&terminalName="+URLEncoder.encode(terminalName));
		}
		if(province != null && !province.equals("")){
			buffer.append("&province=" + URLEncoder.encode(province));
		}
		if(city != null && !city.equals("")){
			buffer.append("&city=" + URLEncoder.encode(city));
		}
		// Latitude goes out as positiony and longitude as positionx.
		if (latitude != 0) {
			buffer.append("&positiony=" + latitude);
		}
		if (longitude != 0) {
			buffer.append("&positionx=" + longitude);
		}
		if (distance != 0) {
			buffer.append("&distance=" + distance);
		}
		return getObject(buffer.toString());
	}
}
