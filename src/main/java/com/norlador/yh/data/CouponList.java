/*
 * A ResultList of Coupon items. DECODER gives Unarchiver a factory for the list, and
 * listDecodingFactory names Coupon.DECODER as the factory for its items.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.DecodingFactory;

public class CouponList extends ResultList<Coupon> {

	/**
	 * Used by DECODER.createInstance to make an empty list for decoding.
	 */
	protected CouponList() {
	}

	public CouponList(int totalCount, int startIndex, boolean isEnd, Coupon[] coupon) {
		super(totalCount, startIndex, isEnd, coupon);
	}

	protected CouponList(Parcel in) {
	}

	public static final Parcelable.Creator<CouponList> CREATOR = new Creator<CouponList>() {

		@Override
		public CouponList createFromParcel(Parcel source) {
			return new CouponList(source);
		}

		@Override
		public CouponList[] newArray(int lentgth) {
			return new CouponList[lentgth];
		}

	};

	public static final DecodingFactory<CouponList> DECODER = new DecodingFactory<CouponList>() {

		@Override
		public CouponList[] createArray(int lentgth) {
			return new CouponList[lentgth];
		}

		@Override
		public CouponList createInstance() {
			return new CouponList();
		}

	};

	@Override
	public DecodingFactory<Coupon> listDecodingFactory() {
		return Coupon.DECODER;
	}
}
