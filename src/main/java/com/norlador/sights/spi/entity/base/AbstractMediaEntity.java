/*
 * Base for media entities whose JSON form is defined entirely by subclasses. toJsonObject and
 * convertJsonValue only create or forward the JSONObject to putOtherValue or assignOtherValue, and
 * they rethrow JSONException as SightException.
 */
package com.norlador.sights.spi.entity.base;

import com.norlador.sights.exception.SightException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有mediaItemEntity对象基类
 *
 */
public abstract class AbstractMediaEntity implements BaseMediaEntity {
	
	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			// The result holds only the keys the subclass puts, so it is empty if the subclass
			// puts none.
			putOtherValue(obj);
			return obj;
		} catch (JSONException e) {
			throw new SightException(e);
		}

	}
	
	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {
			assignOtherValue(jsObj);
		} catch (JSONException e) {
			throw new SightException(e);
		}

	}
	
	protected abstract void assignOtherValue(JSONObject jsObj) throws JSONException;

	protected abstract void putOtherValue(JSONObject obj) throws JSONException;
}
