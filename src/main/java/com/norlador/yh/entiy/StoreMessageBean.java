/*
 * Holds one pawnshop store's details as strings: picture address, business areas, name, city,
 * county, shop id and store id, discount text, phone, notice, address, other information, trade
 * scope, X and Y location values and page number. Each field is filled and read only through its
 * own setter and getter. The class is Serializable so a whole store record can be passed along,
 * and toString prints every field for inspection.
 */
package com.norlador.yh.entiy;

import java.io.Serializable;

/**
 * 获取每个典当行门店信息时需用到的bean
 */
public class StoreMessageBean implements Serializable {
	/**
	 * A fixed serial version of 1 lets standard Java serialization read back instances written
	 * earlier while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 商铺图片的url */
	private String sUrl;
	/** 一级商圈 */
	private String sType1;
	/** 二级商圈 */
	private String sType2;
	/** 店铺名字 */
	private String sName;
	/** 城市 */
	private String sCity;
	/** 县区 */
	private String sCounty;
	/** 商家id */
	private String sShopId;
	/** 店铺的优惠信息 */
	private String sDiscountInfo;
	/** 电话 */
	private String sStorePhone;
	/** 公告 */
	private String sNotice;
	/** 门店地址 */
	private String sStoreAddress;
	/** 其他信息 */
	private String sOthers;
	/** 交易范围 */
	private String sTradeScope;
	/** 门店id */
	private String storeId;
	/** 地理位置定位 */
	private String X;
	/**
	 * Second location value, paired with X; both are kept as the strings given to the setters and
	 * are never checked or turned into numbers.
	 */
	private String Y;
	/** 这是第几页的请求数据 */
	private String sPages;

	/**
	 * The page number is stored as a string exactly as set, with no parsing or range check.
	 */
	public String getsPages() {
		return sPages;
	}

	public void setsPages(String sPages) {
		this.sPages = sPages;
	}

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

	public String getsCounty() {
		return sCounty;
	}

	public void setsCounty(String sCounty) {
		this.sCounty = sCounty;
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

	public String getsStorePhone() {
		return sStorePhone;
	}

	public void setsStorePhone(String sStorePhone) {
		this.sStorePhone = sStorePhone;
	}

	public String getsNotice() {
		return sNotice;
	}

	public void setsNotice(String sNotice) {
		this.sNotice = sNotice;
	}

	public String getsStoreAddress() {
		return sStoreAddress;
	}

	public void setsStoreAddress(String sStoreAddress) {
		this.sStoreAddress = sStoreAddress;
	}

	public String getsOthers() {
		return sOthers;
	}

	public void setsOthers(String sOthers) {
		this.sOthers = sOthers;
	}

	public String getsTradeScope() {
		return sTradeScope;
	}

	public void setsTradeScope(String sTradeScope) {
		this.sTradeScope = sTradeScope;
	}

	/**
	 * The store id is a separate field from sShopId, so a store record carries both values.
	 */
	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * The getter and setter names getX and setX map to the capitalised field X, because the setter
	 * parameter is lowercase x.
	 */
	public String getX() {
		return X;
	}

	public void setX(String x) {
		X = x;
	}

	public String getY() {
		return Y;
	}

	/**
	 * Assigns the capitalised field directly; the lowercase parameter y is a different name, so no
	 * this qualifier is needed.
	 */
	public void setY(String y) {
		Y = y;
	}

	/**
	 * Prints all seventeen fields in declaration order, including both ids and both location
	 * values; unset fields show as "null".
	 */
	@Override
	public String toString() {
		return "StoreMessageBean [sUrl=" + sUrl + ", sType1=" + sType1
				+ ", sType2=" + sType2 + ", sName=" + sName + ", sCity="
				+ sCity + ", sCounty=" + sCounty + ", sShopId=" + sShopId
				+ ", sDiscountInfo=" + sDiscountInfo + ", sStorePhone="
				+ sStorePhone + ", sNotice=" + sNotice + ", sStoreAddress="
				+ sStoreAddress + ", sOthers=" + sOthers + ", sTradeScope="
				+ sTradeScope + ", storeId=" + storeId + ", X=" + X + ", Y="
				+ Y + ", sPages=" + sPages + "]";
	}

}
