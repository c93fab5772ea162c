/*
 * Detail item for a sight that fills in the two hooks AbstractMDItem declares: putOtherValue adds
 * a mediatorTypeCode key derived from the runtime class, and assignOtherValue reads nothing, so
 * that key is not read back.
 */
package com.norlador.sights.client.media.sight;

import com.norlador.sights.spi.entity.base.AbstractMDItem;
import com.norlador.sights.util.PackageNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SightDItem extends AbstractMDItem {

	@Override
	public String getMediatorTypeCode() {
		return PackageNameUtil.getLastPackageName(this.getClass());
	}

	@Override
	protected void putOtherValue(JSONObject obj) throws JSONException {
		obj.put("mediatorTypeCode", getMediatorTypeCode());
	}

	@Override
	protected void assignOtherValue(JSONObject jsObj) {
	}

}
