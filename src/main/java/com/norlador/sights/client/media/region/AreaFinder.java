/*
 * Connects Area and its AreaDItem detail type to the finder interface. It creates blank instances
 * and a typed Result, and builds query parameters for lookups by area code, name and paging
 * values.
 */
package com.norlador.sights.client.media.region;

import com.norlador.sights.spi.MediatoryFinder;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.MediatorDItem;

import java.util.Map;

public class AreaFinder implements MediatoryFinder<Area, AreaDItem>{


	@Override
	public Area loadMediatrory(String id) {
		return null;
	}

	@Override
	public Area createBlankEntity() {
		return new Area();
	}

	@Override
	public AreaDItem createBlankEntityDItem() {
		return new AreaDItem();
	}

	@Override
	public Class<Area> getEntityClass() {
		return Area.class;
	}


	@Override
	public Class<AreaDItem> getEntityDetailItemClass() {
		return AreaDItem.class;
	}

	@Override
	public Result<Area> createResult() {
		return new Result<Area>(Area.class);
	}

	@Override
	public String createParamStr(Map<String, String> parameters) {
		
		// Appends present keys in the order areaCode, name, fecthCount, startRowNum, each as
		// &key=value with the value concatenated as given. For example, {name=x, startRowNum=20}
		// gives &name=x&startRowNum=20, and an empty map gives an empty string.
		String param = "";

		if(parameters.get("areaCode")!=null){
			param += "&areaCode="+parameters.get("areaCode");
		}
		if(parameters.get("name")!=null){
			param += "&name="+parameters.get("name");
		}
		if(parameters.get("fecthCount")!=null){
			param += "&fecthCount="+parameters.get("fecthCount");
		}
		if(parameters.get("startRowNum")!=null){
			param += "&startRowNum="+parameters.get("startRowNum");
		}
		return param;
	}

	@Override
	public Class findActivityByDetailItem(MediatorDItem dItem) {
		// Always throws UnsupportedOperationException, so callers must not route Area detail items
		// through this finder to pick an activity.
		throw new UnsupportedOperationException();
	}

	@Override
	public Result<Area> findFromExternal(Map<String, String> parameters) {
		return null;
	}

}
