/*
 * Holds the text fields of one goods item as strings: picture address, two business areas, shop
 * and goods names, introduction, order instructions, validity period and page number. Every field
 * starts as null and is set and read through plain setters and getters. The static DECODER gives a
 * generic DecodingFactory a way to make empty instances and typed arrays of this class, so code
 * elsewhere can fill them field by field.
 */
package com.norlador.yh.entiy;

import com.norlador.yh.archive.DecodingFactory;

import java.io.Serializable;

/**
 * 此典当行的具体商品的bean类
 */
public class GoodsDetailBean implements Serializable {
	/**
	 * A fixed serialVersionUID of 1 keeps objects written earlier readable by standard Java
	 * serialization as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 商铺商品图片的url */
	private String sUrl;
	/** 一级商圈 */
	private String sType1;
	/** 二级商圈 */
	private String sType2;
	/** 店铺名 */
	private String sShopName;
	/** 商品名 */
	private String sGoodsName;
	/** 商品介绍 */
	private String sGoodsIntroduce;
	/** 订购信息 */
	private String sOrderCmd;
	/** 有效期 */
	private String sPeriod;
	/** 该内容属于第几页 */
	private String sPages;

	/**
	 * createInstance returns a bean with every field null, to be filled by the caller; createArray
	 * returns an array of the requested size whose slots are all null.
	 */
	public static final DecodingFactory<GoodsDetailBean> DECODER = new DecodingFactory<GoodsDetailBean>() {
		@Override
		public GoodsDetailBean[] createArray(int size) {
			return new GoodsDetailBean[size];
		}

		@Override
		public GoodsDetailBean createInstance() {
			return new GoodsDetailBean();
		}
	};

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

	public String getsShopName() {
		return sShopName;
	}

	public void setsShopName(String sShopName) {
		this.sShopName = sShopName;
	}

	public String getsGoodsName() {
		return sGoodsName;
	}

	public void setsGoodsName(String sGoodsName) {
		this.sGoodsName = sGoodsName;
	}

	public String getsGoodsIntroduce() {
		return sGoodsIntroduce;
	}

	public void setsGoodsIntroduce(String sGoodsIntroduce) {
		this.sGoodsIntroduce = sGoodsIntroduce;
	}

	public String getsOrderCmd() {
		return sOrderCmd;
	}

	public void setsOrderCmd(String sOrderCmd) {
		this.sOrderCmd = sOrderCmd;
	}

	public String getsPeriod() {
		return sPeriod;
	}

	public void setsPeriod(String sPeriod) {
		this.sPeriod = sPeriod;
	}

	public String getsPages() {
		return sPages;
	}

	public void setsPages(String sPages) {
		this.sPages = sPages;
	}

	/**
	 * Returns the constant 1L, the same value that serialization checks.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Lists all nine fields in declaration order under the label "goodsDetail"; unset fields print
	 * as "null".
	 */
	@Override
	public String toString() {
		return "goodsDetail [sUrl=" + sUrl + ", sType1=" + sType1 + ", sType2="
				+ sType2 + ", sShopName=" + sShopName + ", sGoodsName="
				+ sGoodsName + ", sGoodsIntroduce=" + sGoodsIntroduce
				+ ", sOrderCmd=" + sOrderCmd + ", sPeriod=" + sPeriod
				+ ", sPages=" + sPages + "]";
	}

}
