/*
 * Holds an id, a name and an integer type and carries them across Android Parcels. Values are read
 * back in the same int, String, int order that writeToParcel writes. DECODER lets Unarchiver build
 * instances and arrays through the private no-argument constructor.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class AroundParam implements Parcelable,Decoding{
	private int id;
	private String name;
	private int type;
	public static final DecodingFactory<AroundParam> DECODER = new DecodingFactory<AroundParam>() {
		@Override
		public AroundParam[] createArray(int count) {
			return new AroundParam[count];
		}

		@Override
		public AroundParam createInstance() {
			return new AroundParam();
		}
	};
	private AroundParam() {}//在这构造函数不能有参数，否则在
							//createInstance方法里面会调用不了。
	public AroundParam(int id,String name) {
		this.id=id;
		this.name=name;
		this.type=0;
	}
	
	public AroundParam(int id,String name, int type){
		this.id = id;
		this.name = name;
		this.type = type;
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes, or values land in the wrong fields.
	 */
	private AroundParam(Parcel in) {
		id=in.readInt();
		name=in.readString();
		type=in.readInt();
	}
	@Override
	public void decode(Unarchiver archiver) throws ArchiveException {
			
	}
	///////////////////////Getter///////////////
	public int id() {
		return id;
	}
	public String name() {
		return name;
	}
	public int type(){
		return type;
	}
	public int intId() {
		return id;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(type);
	}
	/**
	 * Rebuilds instances through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<AroundParam> CREATOR= new Parcelable.Creator<AroundParam>() {

		@Override
		public AroundParam createFromParcel(Parcel source) {
			return new AroundParam(source);
		}

		@Override
		public AroundParam[] newArray(int size) {
			return new AroundParam[size];
		}
	};
}
