/*
 * Shared string constants: media type codes, detail-item type codes, and the key names that
 * query-parameter maps must use. The interface declares no methods, so implementing or referencing
 * it only gives access to these values.
 */
package com.norlador.sights.spi;

/**
 * 媒体类型及详情类型定义接口
 */
public interface BaseMediatorTypeAndDetailType {
	/*
	 * 媒体类型 
	 */
	public  static final String  M_SIGHT        ="sight";  //景点 
	public  static final String  M_COMM_INTRO   ="comm_intro";  //普通介绍 
	/**
	 * M_CITY and M_AREA carry the same value, so comparing a code against them cannot tell city
	 * from area; D_SIGHT_INTRO and D_AREA_INTRO likewise share one value.
	 */
	public  static final String  M_CITY         ="region";  //城市 
	public  static final String  M_AREA   ="region";  //区域
	
	/*
	 * 媒体详情类型
	 */
	public  static final String  D_SIGHT_INTRO   ="intro"; //景点一般介绍类型
	public  static final String  D_AREA_INTRO    ="intro"; //地区一般介绍类型
	
	/*
	 * 条件中约定参数名
	 */
	public static final String Q_DITEM_MEDIATOR_TYPE_CODE  ="mediatorTypeCode";  //媒体类型参数名
	public static final String Q_DITEM_MEDIATOR_ID         ="meditorId";  //媒体ID参数名
	public static final String Q_DITEM_TO_MEDIATOR_Type_CODE    = "toMediatorTypeCode";	//关联到的条目类型
	public static final String Q_DITEM_MEDIATOR_DITEM_TYPE_CODE ="mediatoryDItemTypeCode"; //媒体详情类型参数名
	public static final String Q_DITEM_ID                       ="id"; //媒体详情参数名
	
}
