/*
 * Holds the fields of one popular-shop entry as strings: picture address, two business areas,
 * name, city, shop id, discount text and page number. The fields are filled and read only through
 * plain setters and getters, and the class is Serializable so instances can be passed along or
 * stored as a whole.
 */
package com.norlador.yh.entiy;

import java.io.Serializable;

/**
 * 热门商家对应的bean类
 */
public class ShangJiaBean implements Serializable {
	/**
	 * A fixed serial version of 1 keeps serialized instances readable under standard Java
	 * serialization while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 店铺的图片url */
	private String sUrl;
	/** 一级商圈 */
	private String sType1;
	/** 二级商圈 */
	private String sType2;
	/** 店铺名字 */
	private String sName;
	/** 城市 */
	private String sCity;
	/** 店铺id */
	private String sShopId;
	/** 获取优惠信息 */
	private String sDiscountInfo;
	/** 这是第几页的请求数据 */
	private String sPages;

	public String getsUrl() {
		return sUrl;
	}

	public void setsUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public String getsType1() {
		return sType1;
	}

	public void setsType1(String sType1) {
		this.sType1 = sType1;
	}

	public String getsType2() {
		return sType2;
	}

	public void setsType2(String sType2) {
		this.sType2 = sType2;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsCity() {
		return sCity;
	}

	public void setsCity(String sCity) {
		this.sCity = sCity;
	}

	public String getsShopId() {
		return sShopId;
	}

	public void setsShopId(String sShopId) {
		this.sShopId = sShopId;
	}

	public String getsDiscountInfo() {
		return sDiscountInfo;
	}

	public void setsDiscountInfo(String sDiscountInfo) {
		this.sDiscountInfo = sDiscountInfo;
	}

	/**
	 * The page number is kept as a string exactly as it was set; nothing here parses it.
	 */
	public String getsPages() {
		return sPages;
	}

	public void setsPages(String sPages) {
		this.sPages = sPages;
	}

	/**
	 * Lists the fields in declaration order under the label "ReMenShangJia"; unset fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "ReMenShangJia [, sUrl=" + sUrl + ", sType1=" + sType1
				+ ", sType2=" + sType2 + ", sName=" + sName + ", sCity="
				+ sCity + ", sShopId=" + sShopId + ", sDiscountInfo="
				+ sDiscountInfo + ", sPages=" + sPages + "]";
	}

}
