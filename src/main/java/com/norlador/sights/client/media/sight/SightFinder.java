/*
 * Ties Sight and SightDItem into the MediatoryFinder contract. It hands out blank instances, their
 * Class objects and an empty Result typed to Sight, and it builds the query string used for a GET
 * request.
 */
package com.norlador.sights.client.media.sight;

import com.norlador.sights.spi.MediatoryFinder;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.MediatorDItem;

import java.util.Map;

public class SightFinder implements
		MediatoryFinder<Sight, SightDItem> {

	@Override
	public Sight loadMediatrory(String code) {
		return null;
	}

	@Override
	public Sight createBlankEntity() {
		return new Sight();
	}

	@Override
	public SightDItem createBlankEntityDItem() {
		return new SightDItem();
	}

	@Override
	public Class<Sight> getEntityClass() {
		return Sight.class;
	}

	@Override
	public Class<SightDItem> getEntityDetailItemClass() {
		return SightDItem.class;
	}

	@Override
	public Class findActivityByDetailItem(MediatorDItem dItem) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Result<Sight> findFromExternal(Map<String, String> parameters) {
		return null;
	}

	@Override
	public Result<Sight> createResult() {
		return new Result<Sight>(Sight.class);
	}

	 /**
	 * 拼接GET方式的资源请求参数
	 */
	 @Override
	 public String createParamStr(Map<String, String> parameters) {
	 // Appends each present parameter as &key=value in the fixed order sightCode, name,
	 // fecthCount, startRowNum, and ignores other keys. For example, name=x and startRowNum=0 give
	 // "&name=x&startRowNum=0", and a map with none of these keys gives "".
	 String param = "";
		 if (parameters.get("sightCode") != null)
			 param += "&sightCode=" + parameters.get("sightCode");
		 if (parameters.get("name") != null)
			 param += "&name=" + parameters.get("name");
		 if (parameters.get("fecthCount") != null)
			 param += "&fecthCount=" + parameters.get("fecthCount");
		 if (parameters.get("startRowNum") != null)
			 param += "&startRowNum=" + parameters.get("startRowNum");
		 return param;
	 }
}
