/*
 * One page of query results: total count, start row, fetch count and the entity list, serialised
 * to and from JSON. The seed class is what convertJsonValue uses to rebuild list entries, so it
 * must be set before conversion; JSON errors are rethrown as NetworkerException rather than
 * printed.
 */
package com.norlador.sights.spi.entity;

import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.base.BaseMediaEntity;
import com.norlador.sights.spi.entity.base.JsonObject;
import com.norlador.sights.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询结果，包括分页信息及结果实体列表
 */
public class Result<T extends BaseMediaEntity> implements JsonObject {
	private long allCount;
	private long startRow;
	private long fetchCount;
	private List<T> resultEntity;
	private Class<T> seed;
	
	/**
	 * Leaves seed null, so a later convertJsonValue fills the counts but never the entity list.
	 */
	public Result() {
		super();
	}

	public Result(Class<T> seed) {
		this.seed=seed;
	}

	/**
	 * seed is assigned before convertJsonValue runs; reversing the two lines would leave the
	 * entity list unconverted.
	 */
	public Result(JSONObject jsobj, Class<T> seed) {
		this.seed=seed;
		this.convertJsonValue(jsobj);
	}

	public long getAllCount() {
		return allCount;
	}
	
	public void setAllCount(long allCount) {
		this.allCount = allCount;
	}
	
	public long getStartRow() {
		return startRow;
	}
	
	public void setStartRow(long startRow) {
		this.startRow = startRow;
	}
	public long getFetchCount() {
		return fetchCount;
	}
	
	public void setFetchCount(long fetchCount) {
		this.fetchCount = fetchCount;
	}
	public List<T> getResultEntity() {
		return resultEntity;
	}
	
	public void setResultEntity(List<T> resultEntity) {
		this.resultEntity = resultEntity;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("allCount", allCount);
			obj.put("startRow", startRow);
			obj.put("fetchCount", fetchCount);
			obj.put("resultEntity", JsonUtil.listToJsonArray(resultEntity));
		} catch (JSONException e) {

			// Wrapping in the unchecked NetworkerException passes the failure up to callers,
			// unlike the entity classes that only print it.
			throw new NetworkerException(e);
		}

		return obj;
	}

	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {
			// Absent or null keys keep current values: on a fresh Result, input {"allCount":25}
			// gives allCount 25, startRow 0, fetchCount 0 and a null list.
			if (!jsObj.isNull("allCount")) {
				allCount = jsObj.getLong("allCount");
			}
			if (!jsObj.isNull("startRow")) {
				startRow = jsObj.getLong("startRow");
			}

			if (!jsObj.isNull("fetchCount")) {
				fetchCount = jsObj.getLong("fetchCount");
			}
			
			if (!jsObj.isNull("resultEntity")) {
				JSONArray array = jsObj.getJSONArray("resultEntity");
				// 未指定实体类型时无法转换结果列表
				if (seed != null && array != null) 
					this.resultEntity = JsonUtil.jsonArrayToListObject(array,
							seed);
			}

		} catch (JSONException e) {

			throw new NetworkerException(e);
		}

	}

}
