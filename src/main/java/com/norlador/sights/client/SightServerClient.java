/*
 * Implements the server interface by appending query strings to a base URL, fetching them through
 * HttpUtil and turning the JSON replies into entities. Typed queries first look up the
 * MediatorType in baseDataCache and the MediatoryFinder in serviceMap; a code missing from either
 * raises NetworkerException before any request. The type's flags decide caching and whether data
 * comes from this server, from the finder's external lookup, or both. The finder supplies entity
 * classes, extra query parameters and the Result object. Every request passes through httpRequest,
 * which turns a null reply into NetworkerException.
 */
package com.norlador.sights.client;

import android.util.Log;

import com.norlador.sights.SightSerarcherApp;
import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.MediatoryFinder;
import com.norlador.sights.spi.SightServerInterface;
import com.norlador.sights.spi.entity.Application;
import com.norlador.sights.spi.entity.MediatorDItemType;
import com.norlador.sights.spi.entity.MediatorType;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.BaseMediaEntity;
import com.norlador.sights.spi.entity.base.DetailItemQEntity;
import com.norlador.sights.spi.entity.base.MediatorDItem;
import com.norlador.sights.util.CommonCache;
import com.norlador.sights.util.HttpUtil;
import com.norlador.sights.util.JsonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 定义访问服务的实现对象
 *
 */
public class SightServerClient implements SightServerInterface
{

	private String tag = "SightServerClient";

	private String url;

	private HttpUtil hUtil;

	private Map<String, MediatoryFinder> serviceMap;

	private CommonCache<String, Object> baseDataCache;

	private SightSerarcherApp app;

	public SightServerClient(HttpUtil hUtil, String url,
			Map<String, MediatoryFinder> serviceMap,
			CommonCache<String, Object> baseDataCache, SightSerarcherApp app)
	{
		super();
		this.hUtil = hUtil;
		this.url = url;
		this.serviceMap = serviceMap;
		this.baseDataCache = baseDataCache;
		this.app = app;
	}

	@Override
	public Application findLastAppInfo()
	{
		// Cache flag 0 means this lookup needs a live network connection.
		String param = "/appinfo" + "?appType=A_P";
		String info = this.httpRequest(param, 0);
		return JsonUtil.jsonToObject(info, Application.class);
	}

	  @Override
	    public List<MediatorType> findAllSupportMeiator()
	    {
	        String param = "/allMedia";
	        String mediatorType = this.httpRequest(param, 0);
	        return JsonUtil.jsonArrayToListObject(mediatorType, MediatorType.class);
	    }
	  @Override
	    public List<MediatorDItemType> findAllSupportMediatorDItem()
	    {
	        throw new UnsupportedOperationException(" 使用 findAllSupportMeiator 做查询  MediatorType  包含这个方法的数据 ");
	    }

	
	
	@Override
	public <T extends BaseMediaEntity> T findMediaByKey(String mediatorType,
			String keyCode)
	{
		throw new UnsupportedOperationException();
	}

	
	@Override
	public <T extends BaseMediaEntity> Result<T> findMediasByCondtion(
			Map<String, String> condition)
	{
		// Passing true lets the media type's own cacheAbled flag apply to the request.
		return this.findMedias(condition,true);
	}

	
	@Override
	public <T extends BaseMediaEntity> Result<T> findMediasByPoint(
			Map<String, String> condition)
	{
		
		String param = "/findMediasByPoint";
		// mediatorTypeCode must be present, because it is later compared with equals; only lon and
		// lat are URL-encoded, while the other values are appended as given.
		param += "?mediatorTypeCode=" + condition.get("mediatorTypeCode");
		param += "&lon=" + URLEncoder.encode(condition.get("lon"));
		param += "&lat=" + URLEncoder.encode(condition.get("lat"));
		param += "&radius=" + condition.get("radius");
		param += "&orderby=" +condition.get("orderby");
		// start, rows and inradius are optional and are left out of the query when absent.
		if(condition.get("start")!=null)
		{
			param += "&start=" +condition.get("start");
		}
		if(condition.get("rows")!=null)
		{
			param += "&rows=" +condition.get("rows");
		}
		if(condition.get("inradius")!=null)
		{
			param += "&inradius=" +condition.get("inradius");
		}
		
		
		Log.d(this.tag,this.url+param);
		
		// Always uncached, so this query fails with NetworkerException when offline.
		String info = this.httpRequest(param, 0);
		JSONObject jsObj = JsonUtil.strToJsonObj(info);
		Result<T> result = null;
		// The entity class is chosen here rather than through serviceMap: "sight" parses Sight
		// entities, and any other code parses Area.
		if(condition.get("mediatorTypeCode").equals("sight"))
		{
			result = new Result<T>((Class<T>) Sight.class);
		}
		else
		{
			result = new Result<T>((Class<T>) Area.class);
		}
		result.convertJsonValue(jsObj);
		return result;
	
	}
	
	
	
	@Override
	public <T extends MediatorDItem> List<T> findMediatorDetailItemsByMkey(
			String mediatorType, String mediatorKey)
	{
		String param = "/findDItemByMkey" + "?mediatorTypeCode=" + mediatorType
				+ "&mediatorKey=" + mediatorKey;
		
		// Both lookups throw NetworkerException for an unknown type code before any request is
		// sent.
		MediatorType type = this.findMType(mediatorType);
		MediatoryFinder finder = this.findService(mediatorType);
		Log.d(this.tag, "findMediatorDetailItemsByMkey query url:" + url+param);
		Log.d(this.tag, "findMediatorDetailItemsByMkey cache abled:" + type.getCacheAbled());
		String info = this.httpRequest(param, type.getCacheAbled());
		Log.d(this.tag, " findMediatorDetailItemsByMkeyquery result:" + info);
		
		return JsonUtil.jsonArrayToListObject(info, finder
                .getEntityDetailItemClass());
	}

	@Override
	public <T extends BaseMediaEntity> Result<T> findMediasByDetailItem(
			DetailItemQEntity qitem)
	{
		// Type and finder come from the target type code, so the reply is parsed as the target
		// type's entities.
		MediatorType type = this.findMType(qitem.getToMediatorTypeCode());
		MediatoryFinder finder = this.findService(qitem.getToMediatorTypeCode());
		String param = "/findMediasByDItem" + "?mediatorTypeCode="
				+ qitem.getMediatorTypeCode() + "&id=" + qitem.getId()
				+ "&mediatoryDItemTypeCode=" + qitem.getMediatoryDItemTypeCode()
				+ "&meditorId=" + qitem.getMeditorId() + "&toMediatorTypeCode="
				+ qitem.getToMediatorTypeCode();
		Log.d("findMediasByDetailItem","send:"+param);
		String info = this.httpRequest(param, type.getCacheAbled());
		return this.createResult(finder, info);
	}

	@Override
	public Map<String, String> detailItemToMap(MediatorDItem dItem)
	{
		Map<String, String> map = new HashMap<String, String>();
		// Keys match the query parameter names sent by findMediasByDetailItem, so the map can be
		// turned back into that query.
		map.put("id", Integer.toString(dItem.getId()));
		map.put("mediatorTypeCode", dItem.getMediatorTypeCode());
		map.put("mediatoryDItemTypeCode", dItem.getMediatoryDItemTypeCode());
		map.put("meditorId", Integer.toString(dItem.getMediatorId()));
		map
				.put("toMediatorTypeCode", dItem
						.getToMediatorTypeCode());
		return map;
	}

	@Override
	public Class findActivityByDetailItem(MediatorDItem dItem)
	{
		String code = dItem.getToMediatorTypeCode();
		// findService throws NetworkerException for an unknown target type instead of returning
		// null.
		MediatoryFinder finder = this.findService(code);
		return finder == null ? null : finder.findActivityByDetailItem(dItem);
	}

	/**
	 * 
	 * 查询在缓存中的内容，内容不在缓存中返回异常
	 * 
	 * @param typecode
	 * @return
	 */
	private MediatorType findMType(String typecode)
	{

		// Values are cached as Object, so anything stored under a type code must be a MediatorType
		// or the cast fails.
		MediatorType type = (MediatorType) this.baseDataCache
				.getvalueFromCache(typecode);
		if (type == null)
		{
			throw new NetworkerException();
		}
		return type;
	}

	private <T extends BaseMediaEntity> Result<T> createResult(
			MediatoryFinder finder, String info)
	{
		JSONObject jsObj = JsonUtil.strToJsonObj(info);
		// The finder decides the concrete Result and entity class that convertJsonValue fills.
		Result<T> result = finder.createResult();
		result.convertJsonValue(jsObj);
		return result;
	}

	private MediatoryFinder findService(String type)
	{
		MediatoryFinder finder = this.serviceMap.get(type);
		if (finder == null)
		{
			throw new NetworkerException();
		}
		return finder;
	}

	/**
	 * 
	 * 通过远程服务获取数据
	 * 
	 * <p>
	 * 
	 * 如果网络连接的时候有获取数据
	 * 
	 * </p>
	 * 
	 * <p>
	 * 
	 * 没有网络连接也不能从缓存获取数据的时候抛出异常
	 * 
	 * </p>
	 * 
	 * @param request
	 * @param cacheAbled
	 * @return
	 */
	private String httpRequest(String request, int cacheAbled)
	{
		String info = null;

		// Example: cacheAbled 1 calls requestGet with the current network state; 0 or 2 calls
		// requestGetNoCache only when the network state is true, and otherwise leaves info null.
		if ((cacheAbled) == 1)
		{
			info = this.hUtil.requestGet((this.url + request), this.app
					.getNetSimpleState());
		}
		else
		{
			if (this.app.getNetSimpleState())
			{
				info = this.hUtil.requestGetNoCache(this.url + request);
			}
		}
		// Callers never receive null; a missing reply from either branch becomes
		// NetworkerException.
		if (info == null)
		{
			throw new NetworkerException();
		}
		return info;
	}

	@Override
	public <T extends BaseMediaEntity> Result<T> findMediasByNoCacheCondtion(
			Map<String, String> condition)
	{
		// Passing false makes queryFromServer use cache flag 0 whatever the type allows.
		return this.findMedias(condition,false);
		
	}

	/**
	 *
	 * 从服务器查询数据
	 *
	 * @param <T>
	 * @param condition
	 * @param needCache
	 * @return
	 */
	private <T extends BaseMediaEntity> Result<T> findMedias(Map<String, String> condition,boolean needCache) {
	    MediatorType type = this.findMType(condition.get("mediatorTypeCode"));
        MediatoryFinder finder = this.findService(condition.get("mediatorTypeCode"));
       
        Result<T> result = null;
        // Example: ifInternal 1 queries this server, 0 asks the finder's external lookup, 2
        // queries the server and falls back to external, and any other value returns an empty
        // result without a request.
        if (type.getIfInternal() == 1)
        {
            result = this.queryFromServer(condition,needCache, type, finder);
        }
        else if (type.getIfInternal() == 0)
        {
            result = finder.findFromExternal(condition);
        }
        else if (type.getIfInternal() == 2)
        {
            // The fallback runs only when the server replies with a null or empty entity list; a
            // NetworkerException from the server request propagates without trying the external
            // lookup.
            result = this.queryFromServer(condition, needCache, type, finder);
            if (result.getResultEntity() == null
                    || result.getResultEntity().isEmpty())
            {
                result = finder.findFromExternal(condition);
            }
        }
        else
        {
            result = new Result<T>();
            result.setResultEntity(new ArrayList<T>());
        }
        return result;
    }

    private Result queryFromServer(Map<String, String> condition,boolean needCache, MediatorType type,
            MediatoryFinder finder)
    {
        String param = "/findMediasByCondtion"
                + "?mediatorTypeCode="
                + condition.get("mediatorTypeCode");
        // The finder appends the remaining condition parameters in its own format after
        // mediatorTypeCode.
        param += finder.createParamStr(condition);
        int cacheAble = 0;
        // When needCache is false, cacheAble stays 0, so the request goes to the network and fails
        // when offline.
        if(needCache)
        {
           cacheAble = type.getCacheAbled();
        }
        
        // The URL is logged only after a successful request, because a failed request throws
        // first.
        String info = this.httpRequest(param, cacheAble);
        Log.d(tag, "query url:" + url + param);
        Log.d(tag, "type cache abled:" + type.getCacheAbled());

        return this.createResult(finder, info);
    }
}
