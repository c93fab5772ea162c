/*
 * Contract for objects that serialize to an org.json JSONObject and fill themselves from one.
 */
package com.norlador.sights.spi.entity.base;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonObject extends Serializable {

	JSONObject toJsonObject();

	void convertJsonValue(JSONObject jsObj);

}
