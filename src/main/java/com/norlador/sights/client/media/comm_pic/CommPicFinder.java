/*
 * Supplies CommPic blanks, class objects and a typed Result to the finder interface, and turns
 * owner filters into a query-string fragment.
 */
package com.norlador.sights.client.media.comm_pic;

import com.norlador.sights.spi.MediatoryFinder;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.MediatorDItem;

import java.util.Map;

public class CommPicFinder implements MediatoryFinder<CommPic, MediatorDItem>{


	@Override
	public CommPic loadMediatrory(String id) {
		return null;
	}

	@Override
	public CommPic createBlankEntity() {
		return new CommPic();
	}

	@Override
	public MediatorDItem createBlankEntityDItem() {
		return null;
	}

	@Override
	public Class<CommPic> getEntityClass() {
		return CommPic.class;
	}


	@Override
	public Class<MediatorDItem> getEntityDetailItemClass() {
		return MediatorDItem.class;
	}

	@Override
	public Result<CommPic> createResult() {
		return new Result<CommPic>(CommPic.class);
	}

	@Override
	public String createParamStr(Map<String, String> parameters) {
		
		// Only ownerTypeCode and ownerId are read from the map, in that order. For example,
		// {ownerTypeCode=x, ownerId=5} yields &ownerTypeCode=x&ownerId=5, other keys are ignored,
		// and an empty map gives an empty string.
		String param = "";

		if(parameters.get("ownerTypeCode")!=null){
			param += "&ownerTypeCode="+parameters.get("ownerTypeCode");
		}
		if(parameters.get("ownerId")!=null){
			param += "&ownerId="+parameters.get("ownerId");
		}
		return param;
	}

	@Override
	public Class findActivityByDetailItem(MediatorDItem dItem) {
		return null;
	}

	@Override
	public Result<CommPic> findFromExternal(Map<String, String> parameters) {
		return null;
	}

}
