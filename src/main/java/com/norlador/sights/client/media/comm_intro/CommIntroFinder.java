/*
 * Plugs CommIntro into the finder interface. It supplies blank instances, the entity and
 * detail-item classes, a Result typed to CommIntro, and a query-string fragment built from owner
 * filters, and it maps detail items to SightDesAcitivity.
 */
package com.norlador.sights.client.media.comm_intro;

import com.norlador.sights.SightDesAcitivity;
import com.norlador.sights.spi.MediatoryFinder;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.MediatorDItem;

import java.util.Map;

public class CommIntroFinder implements MediatoryFinder<CommIntro, MediatorDItem>{


	@Override
	public CommIntro loadMediatrory(String id) {
		return null;
	}

	@Override
	public CommIntro createBlankEntity() {
		return new CommIntro();
	}

	@Override
	public MediatorDItem createBlankEntityDItem() {
		return null;
	}

	@Override
	public Class<CommIntro> getEntityClass() {
		return CommIntro.class;
	}


	@Override
	public Class<MediatorDItem> getEntityDetailItemClass() {
		return MediatorDItem.class;
	}

	@Override
	public Result<CommIntro> createResult() {
		return new Result<CommIntro>(CommIntro.class);
	}

	@Override
	public String createParamStr(Map<String, String> parameters) {
		
		// Each present filter is appended as &key=value in a fixed order. For ownerMTypeId=3 and
		// ownerId=7 the result is &ownerMTypeId=3&ownerId=7, other keys are ignored, an empty map
		// gives an empty string, and a null map throws NullPointerException.
		String param = "";

		if(parameters.get("ownerMTypeId")!=null){
			param += "&ownerMTypeId="+parameters.get("ownerMTypeId");
		}
		if(parameters.get("ownerId")!=null){
			param += "&ownerId="+parameters.get("ownerId");
		}
		return param;
	}

	@Override
	public Class findActivityByDetailItem(MediatorDItem dItem) {
		return SightDesAcitivity.class;
	}

	@Override
	public Result<CommIntro> findFromExternal(Map<String, String> parameters) {
		return null;
	}

}
