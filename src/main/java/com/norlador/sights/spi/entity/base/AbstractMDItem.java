/*
 * Base for detail sub-items that keep a shared set of fields and convert them to and from org.json
 * objects. toJsonObject writes the shared fields and then passes the same object to the subclass
 * through putOtherValue. convertJsonValue reads each shared field that is present, then calls
 * assignOtherValue. A JSONException on either path is rethrown as NetworkerException.
 */
package com.norlador.sights.spi.entity.base;

import com.norlador.sights.exception.NetworkerException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMDItem implements MediatorDItem {
	/**
	 * All three ids default to 0 until a setter or convertJsonValue assigns them.
	 */
	private int mediatorDItemTypeId, MediatorId, id;// 详情子项类别Id
	private String specIconUrl, specNamec, specNamee;// 详情子项名称
	private int disIndex;
	private String toMediatorTypeCode,
			mediatoryDItemTypeCode;/* 向对应类型的接口请求详情子项 */

	@Override
	public String getToMediatorTypeCode() {
		return toMediatorTypeCode;
	}

	public void setToMediatorTypeCode(String toMediatorTypeCode) {
		this.toMediatorTypeCode = toMediatorTypeCode;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getMediatorDItemTypeId() {
		return mediatorDItemTypeId;
	}

	public void setMediatorDItemTypeId(int mediatorDItemTypeId) {
		this.mediatorDItemTypeId = mediatorDItemTypeId;
	}

	@Override
	public int getMediatorId() {
		return MediatorId;
	}

	public void setMediatorId(int mediatorId) {
		MediatorId = mediatorId;
	}

	@Override
	public String getSpecIconUrl() {
		return specIconUrl;
	}

	public void setSpecIconUrl(String specIconUrl) {
		this.specIconUrl = specIconUrl;
	}

	@Override
	public String getSpecNamec() {
		return specNamec;
	}

	public void setSpecNamec(String specNamec) {
		this.specNamec = specNamec;
	}

	@Override
	public String getSpecNamee() {
		return specNamee;
	}

	public void setSpecNamee(String specNamee) {
		this.specNamee = specNamee;
	}

	@Override
	public int getDisIndex() {
		return disIndex;
	}

	public void setDisIndex(int disIndex) {
		this.disIndex = disIndex;
	}

	@Override
	public String getMediatoryDItemTypeCode() {
		return mediatoryDItemTypeCode;
	}

	public void setMediatoryDItemTypeCode(String mediatoryDItemTypeCode) {
		this.mediatoryDItemTypeCode = mediatoryDItemTypeCode;
	}

	/**
	 * Writes every common field, including the type code from the subclass, then the subclass
	 * fields through putOtherValue.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("mediatorDItemTypeId", mediatorDItemTypeId);
			obj.put("MediatorId", MediatorId);
			obj.put("id", id);
			obj.put("specIconUrl", specIconUrl);
			obj.put("specNamec", specNamec);
			obj.put("specNamee", specNamee);
			obj.put("disIndex", disIndex);
			obj.put("toMediatorTypeCode", toMediatorTypeCode);
			// The type code has no field here: getMediatorTypeCode comes from the subclass, and
			// convertJsonValue never reads this key back.
			obj.put("mediatorTypeCode", getMediatorTypeCode());
			obj.put("mediatoryDItemTypeCode", mediatoryDItemTypeCode);
			// Subclass values are put last, so a subclass key with the same name as a shared key
			// replaces the shared value.
			putOtherValue(obj);
			return obj;
		} catch (JSONException e) {
			throw new NetworkerException(e);

		}
	}

	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {
			// isNull is true for both a missing key and a JSON null, so such fields keep their
			// current values. For example, {"id":5} changes only id.
			if (!jsObj.isNull("mediatorDItemTypeId")) {
				// getInt accepts numbers and numeric strings such as "7". Any other value throws
				// JSONException, which surfaces as NetworkerException.
				mediatorDItemTypeId = jsObj.getInt("mediatorDItemTypeId");
			}
			if (!jsObj.isNull("specIconUrl")) {
				specIconUrl = jsObj.getString("specIconUrl");
			}
			if (!jsObj.isNull("MediatorId")) {
				MediatorId = jsObj.getInt("MediatorId");
			}
			if (!jsObj.isNull("specNamec")) {
				specNamec = jsObj.getString("specNamec");
			}
			if (!jsObj.isNull("specNamee")) {
				specNamee = jsObj.getString("specNamee");
			}
			if (!jsObj.isNull("mediatoryDItemTypeCode")) {
				mediatoryDItemTypeCode = jsObj.getString("mediatoryDItemTypeCode");
			}
			if (!jsObj.isNull("toMediatorTypeCode")) {
				toMediatorTypeCode = jsObj.getString("toMediatorTypeCode");
			}
			if (!jsObj.isNull("disIndex")) {
				disIndex = jsObj.getInt("disIndex");
			}
			if (!jsObj.isNull("id")) {
				id = jsObj.getInt("id");
			}
			// This runs after every shared field is set, so a subclass can depend on those values.
			assignOtherValue(jsObj);
		} catch (JSONException e) {
			throw new NetworkerException(e);
		}
	}

	/**
	 * Reads subclass fields from the same object passed to convertJsonValue. A thrown
	 * JSONException becomes NetworkerException.
	 */
	protected abstract void assignOtherValue(JSONObject jsObj) throws JSONException;

	/**
	 * Adds subclass fields to the object that toJsonObject returns.
	 */
	protected abstract void putOtherValue(JSONObject obj) throws JSONException;
}
