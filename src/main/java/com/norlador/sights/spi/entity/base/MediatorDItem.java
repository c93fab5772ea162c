package com.norlador.sights.spi.entity.base;

/**
 * <b>详情子项基类</b>
 */
public interface MediatorDItem extends JsonObject {
	
	/**
	 * Each implementation supplies this itself, and toJsonObject writes it as "mediatorTypeCode".
	 */
	String getMediatorTypeCode();
	
	/**
	 * 服务详情子项类型 Id . 主键
	 */
	int getMediatorDItemTypeId();

	/**
	 * 服务详情子项id 主键号
	 */
	int getId();

	/**
	 * 媒体资源Id 旅游目的地 国家 酒店 景点 主键号
	 */
	int getMediatorId();

	/**
	 * 图标图
	 */
	String getSpecIconUrl();

	/**
	 * 详情子项名称 服务详情子项类型名称简体中文
	 */
	String getSpecNamec();

	/**
	 * 详情子项名称 服务详情子项类型名称英文
	 */
	String getSpecNamee();

	/**
	 * 显示顺序
	 */
	int getDisIndex();

	/**
	 * 向对应类型的接口请求详情子项
	 */
	String getToMediatorTypeCode();

	/***
	 * 服务详情子项类型编号
	 * 
	 */
	String getMediatoryDItemTypeCode();
}
