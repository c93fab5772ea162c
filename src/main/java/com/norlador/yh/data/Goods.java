/*
 * Holds one goods record: an int id and six strings for the name, two introductions, the
 * availability begin and end, and a code. decode fills every field from the JSON key of the same
 * name. The Parcel constructor reads the fields in the order writeToParcel writes them. DECODER
 * and CREATOR are the factories for those two paths.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Goods implements Parcelable ,Decoding{
	private int id;
	private String name;
	private String introduction;
	private String specialsmsintroduction;	
	private String available_begin;
	private String available_end;
	private String goods_code;
	
	public static final DecodingFactory<Goods> DECODER = new DecodingFactory<Goods>() {

		@Override
		public Goods[] createArray(int lentgth) {
			return new Goods[lentgth];
		}

		@Override
		public Goods createInstance() {
			return new Goods();
		}
	};
	
	/**
	 * Public, unlike the no-argument constructors of AroundParam, Category and Coupon, so callers
	 * can also create empty instances directly.
	 */
	public Goods(){
		
	}
	
	/**
	 * Reads one int and then six strings; this order must stay identical to writeToParcel.
	 */
	private Goods(Parcel in){
		id = in.readInt();
		name = in.readString();
		introduction = in.readString();
		specialsmsintroduction = in.readString();
		available_begin = in.readString();
		available_end = in.readString();
		goods_code = in.readString();
	}
	
	@Override
	public void decode(Unarchiver archiver) throws ArchiveException {
		// All seven keys are required, "id" read as an int and the rest as strings. A missing key
		// throws ArchiveException with the earlier fields already set.
		id = archiver.readInt("id");
		name = archiver.readString("name");
		introduction = archiver.readString("introduction");
		specialsmsintroduction = archiver.readString("specialsmsintroduction");
		available_begin = archiver.readString("available_begin");
		available_end = archiver.readString("available_end");
		goods_code = archiver.readString("goods_code");

	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes in the same order the Parcel constructor reads.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(introduction);
		dest.writeString(specialsmsintroduction);
		dest.writeString(available_begin);
		dest.writeString(available_end);
		dest.writeString(goods_code);
		
	}
	
	public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {

		@Override
		public Goods createFromParcel(Parcel source) {
			return new Goods(source);
		}

		@Override
		public Goods[] newArray(int length) {
			return new Goods[length];
		}
	};
	
	public int id(){
		return id;
	}
	public String name(){
		return name;
	}
	public String introduction(){
		return introduction;
	}
	public String available_begin(){
		return available_begin;
	}
	public String available_end(){
		return available_end;
	}
	public String goods_code(){
		return goods_code;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
}
