package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

/**
 * Holds one item decoded from the archive by key or restored from a Parcel; both paths fill all
 * sixteen fields.
 */
public class Hot implements Parcelable, Decoding {

	private int hot_id;
	
	private String hot_name;
	
	private String hot_synopsis;
	
	private String hot_detailed;
	
	private String hot_imag_url;
	
	private String HOT_TOP_IMAGE;
	
	private String ACTION_ADDRESS;
	
	private String ACTION_TIME;
	
	private String ACTION_TEL;
	
	private String REGISTRATION_TIME;
	
	private String REGISTRATION_TEL;
	
	private String REGISTRATION_ADDRESS;
	
	private String ZONE_FLAG;
	
	private String GOODS_NAME;
	
	private String INTRO;
	
	private String GOODS_CODE;

	/**
	 * @return  the hot_id
	 */
	public int getHot_id() { return hot_id; }

	/**
	 * @param hot_id  the hot_id to set
	 */
	public void setHot_id(int hot_id) { this.hot_id = hot_id; }

	/**
	 * @return  the hot_name
	 */
	public String getHot_name() { return hot_name; }
	
	/**
	 * @param hot_name  the hot_name to set
	 */
	public void setHot_name(String hot_name) { this.hot_name = hot_name; }

	/**
	 * @return  the hot_synopsis
	 */
	public String getHot_synopsis() { return hot_synopsis; }

	/**
	 * @param hot_synopsis  the hot_synopsis to set
	 */
	public void setHot_synopsis(String hot_synopsis) { this.hot_synopsis = hot_synopsis; }

	/**
	 * @return  the hot_detailed
	 */
	public String getHot_detailed() { return hot_detailed; }

	/**
	 * @param hot_detailed  the hot_detailed to set
	 */
	public void setHot_detailed(String hot_detailed) { this.hot_detailed = hot_detailed; }
			
	/**
	 * @return  the hot_imag_url
	 */
	public String getHot_imag_url() { return hot_imag_url; }

	/**
	 * @param hot_imag_url  the hot_imag_url to set
	 */
	public void setHot_imag_url(String hot_imag_url) { this.hot_imag_url = hot_imag_url; }

	/**
	 * @return  the HOT_TOP_IMAGE
	 */
	public String getHOT_TOP_IMAGE() { return HOT_TOP_IMAGE; }

	/**
	 * @param hot_top_image  the HOT_TOP_IMAGE to set
	 */
	public void setHOT_TOP_IMAGE(String hot_top_image) { HOT_TOP_IMAGE = hot_top_image; }


	/**
	 * @return  the aCTION_ADDRESS
	 */
	public String getACTION_ADDRESS() { return ACTION_ADDRESS; }

	/**
	 * @param aCTION_ADDRESS  the aCTION_ADDRESS to set
	 */
	public void setACTION_ADDRESS(String aCTION_ADDRESS) { ACTION_ADDRESS = aCTION_ADDRESS; }

	/**
	 * @return  the aCTION_TIME
	 */
	public String getACTION_TIME() { return ACTION_TIME; }

	/**
	 * @param aCTION_TIME  the aCTION_TIME to set
	 */
	public void setACTION_TIME(String aCTION_TIME) { ACTION_TIME = aCTION_TIME; }

	/**
	 * @return  the aCTION_TEL
	 */
	public String getACTION_TEL() { return ACTION_TEL; }

	/**
	 * @param aCTION_TEL  the aCTION_TEL to set
	 */
	public void setACTION_TEL(String aCTION_TEL) { ACTION_TEL = aCTION_TEL; }

	/**
	 * @return  the rEGISTRATION_TIME
	 */
	public String getREGISTRATION_TIME() { return REGISTRATION_TIME; }
	
	/**
	 * @param rEGISTRATION_TIME  the rEGISTRATION_TIME to set
	 */
	public void setREGISTRATION_TIME(String rEGISTRATION_TIME) { REGISTRATION_TIME = rEGISTRATION_TIME; }

	/**
	 * @return  the rEGISTRATION_TEL
	 */
	public String getREGISTRATION_TEL() { return REGISTRATION_TEL; }

	/**
	 * @param rEGISTRATION_TEL  the rEGISTRATION_TEL to set
	 */
	public void setREGISTRATION_TEL(String rEGISTRATION_TEL) { REGISTRATION_TEL = rEGISTRATION_TEL; }

	/**
	 * @return  the rEGISTRATION_ADDRESS
	 */
	public String getREGISTRATION_ADDRESS() { return REGISTRATION_ADDRESS; }

	/**
	 * @param REGISTRATION_ADDRESS  the REGISTRATION_ADDRESS to set
	 */
	public void setREGISTRATION_ADDRESS(String REGISTRATION_ADDRESS) { this.REGISTRATION_ADDRESS = REGISTRATION_ADDRESS; }

	/**
	 * @return  the ZONE_FLAG
	 */
	public String getZONE_FLAG() { return ZONE_FLAG; }

	/**
	 * @param zONE_FLAG  the ZONE_FLAG to set
	 */
	public void setZONE_FLAG(String zONE_FLAG) { ZONE_FLAG = zONE_FLAG; }

	/**
	 * @return  the GOODS_NAME
	 */
	public String getGOODS_NAME() { return GOODS_NAME; }

	/**
	 * @param GOODS_NAME  the GOODS_NAME to set
	 */
	public void setGOODS_NAME(String GOODS_NAME) { this.GOODS_NAME = GOODS_NAME; }

	/**
	 * @return  the INTRO
	 */
	public String getINTRO() { return INTRO; }

	/**
	 * @param INTRO  the INTRO to set
	 */
	public void setINTRO(String INTRO) { this.INTRO = INTRO; }

	/**
	 * @return  the GOODS_CODE
	 */
	public String getGOODS_CODE() { return GOODS_CODE; }

	/**
	 * @param GOODS_CODE  the GOODS_CODE to set
	 */
	public void setGOODS_CODE(String GOODS_CODE) { this.GOODS_CODE = GOODS_CODE; }

	/**
	 * 解析bundle使用
	 */
	public static final Parcelable.Creator<Hot> CREATOR = new Parcelable.Creator<Hot>() {
		// Rebuilds from the Parcel through the private constructor, which reads fields in write
		// order.
		@Override
		public Hot createFromParcel(Parcel source) {
			return new Hot(source);
		}

		@Override
		public Hot[] newArray(int size) {
			return new Hot[size];
		}

	};

	/**
	 * 使用json解析
	 */
	public Hot(){}

	/**
	 * 从Parcel中恢复
	 */
	private Hot(Parcel source) {		
		// The read order must match writeToParcel exactly: one int, then fifteen strings. Moving
		// or adding a field on only one side shifts every later value.
		hot_id = source.readInt();
		hot_name = source.readString();
		hot_synopsis = source.readString();
		hot_detailed = source.readString();
		hot_imag_url = source.readString();
		HOT_TOP_IMAGE = source.readString();
		ACTION_ADDRESS = source.readString();
		ACTION_TIME = source.readString();
		ACTION_TEL = source.readString();
		REGISTRATION_TIME = source.readString();
		REGISTRATION_TEL = source.readString();
		REGISTRATION_ADDRESS = source.readString();
		ZONE_FLAG = source.readString();
		GOODS_NAME = source.readString();
		INTRO = source.readString();
		GOODS_CODE = source.readString();
	}

	/**
	 * Used by the archive reader to make empty instances before calling decode, or arrays when a
	 * list of these is read.
	 */
	public static final DecodingFactory<Hot> DECODER = new DecodingFactory<Hot>() {

		@Override
		public Hot[] createArray(int length) {
			return new Hot[length];
		}

		@Override
		public Hot createInstance() {
			return new Hot();
		}
		
	};

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the wire format the Parcel constructor reads back; keep the two lists in
	 * step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(hot_id);
		dest.writeString(hot_name);
		dest.writeString(hot_synopsis);
		dest.writeString(hot_detailed);
		dest.writeString(hot_imag_url);
		dest.writeString(HOT_TOP_IMAGE);
		dest.writeString(ACTION_ADDRESS);
		dest.writeString(ACTION_TIME);
		dest.writeString(ACTION_TEL);
		dest.writeString(REGISTRATION_TIME);
		dest.writeString(REGISTRATION_TEL);
		dest.writeString(REGISTRATION_ADDRESS);
		dest.writeString(ZONE_FLAG);
		dest.writeString(GOODS_NAME);
		dest.writeString(INTRO);
		dest.writeString(GOODS_CODE);
	}

	/**
	 * 获取整个业务逻辑中是否为专区id
	 * @return
	 */
	public String ZONE_FLAG() { return ZONE_FLAG; }

	/**
	 * 获取整个业务逻辑中专区名称
	 * @return
	 */
	public String GOODS_NAME() { return GOODS_NAME; }

	/**
	 * 获取整个业务逻辑中专区介绍
	 * @return
	 */
	public String INTRO() { return INTRO; }

	/**
	 * 获取整个业务逻辑中专区编码
	 * @return
	 */
	public String GOODS_CODE() { return GOODS_CODE; }

	/**
	 * 获取整个业务逻辑中精彩活动ID
	 * @return
	 */
	public int hot_id() { return hot_id; }

	/**
	 * 获取整个业务逻辑中精彩活动标题
	 * @return
	 */
	public String hot_name() { return hot_name; }

	/**
	 * 获取整个业务逻辑中精彩活动摘要
	 * @return
	 */
	public String hot_synopsis() { return hot_synopsis; }

	/**
	 * 获取整个业务逻辑中精彩活动详情
	 * @return
	 */
	public String hot_detailed() { return hot_detailed; }

	/**
	 * 获取整个业务逻辑中精彩活动图片路径
	 * @return
	 */
	public String hot_imag_url() { return hot_imag_url; }

	/**
	 * 获取整个业务逻辑中精彩活动头图路劲
	 * @return
	 */
	public String HOT_TOP_IMAGE() { return HOT_TOP_IMAGE; }

	/**
	 * 获取整个业务逻辑中活动地址
	 * @return
	 */
	public String ACTION_ADDRESS() { return ACTION_ADDRESS; }

	/**
	 * 获取整个业务逻辑中活动时间
	 * @return
	 */
	public String ACTION_TIME() { return ACTION_TIME; }

	/**
	 * 获取整个业务逻辑中活动电话
	 * @return
	 */
	public String ACTION_TEL() { return ACTION_TEL; }
	
	/**
	 * 获取报名截止时间
	 */
	public String REGISTRATION_TIME() { return REGISTRATION_TIME; }
	
	/**
	 * 报名咨询电话
	 */
	public String REGISTRATION_TEL() { return REGISTRATION_TEL; }
	
	/**
	 * 报名地址
	 */
	public String REGISTRATION_ADDRESS() { return REGISTRATION_ADDRESS; }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void decode(Unarchiver un) throws ArchiveException {
		// Each key matches the field name exactly, including case, so renaming a field here
		// changes which archive key is read.
		hot_id = un.readInt("hot_id");
		hot_name = un.readString("hot_name");
		hot_synopsis = un.readString("hot_synopsis");
		hot_detailed = un.readString("hot_detailed");
		hot_imag_url = un.readString("hot_imag_url");
		HOT_TOP_IMAGE = un.readString("HOT_TOP_IMAGE");
		ACTION_ADDRESS = un.readString("ACTION_ADDRESS");
		ACTION_TIME = un.readString("ACTION_TIME");
		ACTION_TEL = un.readString("ACTION_TEL");
		REGISTRATION_TIME = un.readString("REGISTRATION_TIME");
		REGISTRATION_TEL = un.readString("REGISTRATION_TEL");
		REGISTRATION_ADDRESS = un.readString("REGISTRATION_ADDRESS");
		ZONE_FLAG = un.readString("ZONE_FLAG");
		GOODS_NAME = un.readString("GOODS_NAME");
		INTRO = un.readString("INTRO");
		GOODS_CODE = un.readString("GOODS_CODE");
	}

	/**
	 * Only the first six fields are printed; the action, registration and zone fields do not
	 * appear.
	 */
	@Override
	public String toString() {
		return "Hot [hot_id=" + hot_id + ", hot_name=" + hot_name
				+ ", hot_synopsis=" + hot_synopsis + ", hot_detailed="
				+ hot_detailed + ", hot_imag_url=" + hot_imag_url
				+ ", HOT_TOP_IMAGE=" + HOT_TOP_IMAGE + "]";
	}

}
