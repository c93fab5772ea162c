/*
 * A ResultList of Goods items. DECODER creates empty lists for Unarchiver, CREATOR builds them
 * from a Parcel, and listDecodingFactory names Goods.DECODER as the item factory.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.DecodingFactory;

public class GoodsList extends ResultList<Goods> {
	
	/**
	 * Used by DECODER.createInstance to make an empty list for decoding.
	 */
	protected GoodsList() {

	}

	public GoodsList(int totalCount, int startIndex, boolean isEnd, Goods[] items) {
		super(totalCount, startIndex, isEnd, items);
	}

	protected GoodsList(Parcel in) {
	}
	
	public static final Parcelable.Creator<GoodsList> CREATOR = new Creator<GoodsList>() {

		@Override
		public GoodsList createFromParcel(Parcel source) {
			return new GoodsList(source);
		}

		@Override
		public GoodsList[] newArray(int lentgth) {
			return new GoodsList[lentgth];
		}
		
	};
	
	public static final DecodingFactory<GoodsList> DECODER = new DecodingFactory<GoodsList>() {

		@Override
		public GoodsList[] createArray(int lentgth) {
			return new GoodsList[lentgth];
		}

		@Override
		public GoodsList createInstance() {
			return new GoodsList();
		}

	};

	@Override
	public DecodingFactory<Goods> listDecodingFactory() {
		return Goods.DECODER;
	}
}
