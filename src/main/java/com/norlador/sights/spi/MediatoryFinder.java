/*
 * Per-media-type lookup contract: an implementation names its entity and detail-item classes,
 * loads one entity by id, and queries an external source from a string-to-string parameter map. It
 * also supplies blank result, entity and detail-item instances for filling.
 */
package com.norlador.sights.spi;

import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.BaseMediaEntity;
import com.norlador.sights.spi.entity.base.MediatorDItem;

import java.util.Map;

/**
 * 媒体查询接口，输入参数以map封装
 * @param <ResultT> 媒体实体类型
 * @param <ResultDT> 媒体详情条目类型
 */
public interface MediatoryFinder<ResultT extends BaseMediaEntity,ResultDT extends MediatorDItem>{
	
	/*
	 * 参数类型定义，此处定义输入参数必须key-value的模式，key为string，value为string,
	 * 返回值：查好后的结果
	 */
	public abstract Class<ResultT> getEntityClass(); //返回的媒体类型实体
	public abstract ResultT loadMediatrory(String mediatorId); //根据媒体Id加载媒体实体
	public abstract Class<ResultDT> getEntityDetailItemClass(); //返回条目实体
	/*
	 * 从外部资源中获取数据
	 * @param requestEntity 输入参数
	 * @return 结果值 
	 */
	public abstract Result<ResultT> findFromExternal(Map<String, String> requestEntity);

	/**
	 * Builds the request parameter string from the same kind of map that findFromExternal
	 * receives.
	 */
	public abstract String createParamStr(Map<String, String> requestEntity);
	 
	public abstract Result<ResultT> createResult() ;
	
	public abstract ResultT createBlankEntity();
	
	public abstract ResultDT createBlankEntityDItem();

	/**
	 * Same signature as SightServerInterface.findActivityByDetailItem; the return type is a raw
	 * Class.
	 */
	public abstract Class findActivityByDetailItem(MediatorDItem mediatorDItem);
	
	
}
