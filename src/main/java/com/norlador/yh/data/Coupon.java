/*
 * Holds a coupon's id, name and introduction. They are filled either by decode from the JSON keys
 * "id", "name" and "introduction" or from a Parcel written by writeToParcel in that same order.
 * DECODER creates blank instances through the private constructor for Unarchiver.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Coupon implements Parcelable, Decoding {

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(introduction);

	}

	public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {

		@Override
		public Coupon createFromParcel(Parcel source) {
			return new Coupon(source);
		}

		@Override
		public Coupon[] newArray(int length) {
			return new Coupon[length];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public static final DecodingFactory<Coupon> DECODER = new DecodingFactory<Coupon>() {
		@Override
		public Coupon[] createArray(int length) {
			return new Coupon[length];
		}

		@Override
		public Coupon createInstance() {
			return new Coupon();
		}
	};

	@Override
	public void decode(Unarchiver archiver) throws ArchiveException {
		id = archiver.readInt("id");
		name = archiver.readString("name");
		introduction = archiver.readString("introduction");
	}

	private int id;
	private String name;
	private String introduction;

	private Coupon() {
	}

	/**
	 * Reads int, String, String to match the order writeToParcel writes.
	 */
	private Coupon(Parcel in) {
		id = in.readInt();
		name = in.readString();
		introduction = in.readString();
	}

	public int id() {
		return id;
	}

	public String name() {
		return name;
	}

	public String introduction() {
		return introduction;
	}
}
