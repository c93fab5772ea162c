/*
 * Detail item for Area that adds only the type code to the JSON output and reads nothing extra
 * back; the code comes from the class's package.
 */
package com.norlador.sights.client.media.region;

import com.norlador.sights.spi.entity.base.AbstractMDItem;
import com.norlador.sights.util.PackageNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaDItem extends AbstractMDItem{

	@Override
	public String getMediatorTypeCode() {
		return  PackageNameUtil.getLastPackageName(getClass());
	}

	@Override
	protected void putOtherValue(JSONObject obj) throws JSONException {
		obj.put("mediatorTypeCode", this.getMediatorTypeCode());
	}

	@Override
	protected void assignOtherValue(JSONObject jsObj) {
	}
	
	
	/**
	 * Prints the derived type code twice to the console.
	 */
	public static void main(String[] args) {
		AreaDItem ad = new AreaDItem();
		System.out.println(ad.getMediatorTypeCode());
		System.out.println(ad.getMediatorTypeCode());
	}

}
