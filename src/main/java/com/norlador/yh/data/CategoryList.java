/*
 * A ResultList of Category items. Its Parcel constructor lets the superclass read its share first,
 * then reads the items as an ArrayList and stores them as an array in the inherited list field.
 * DECODER and listDecodingFactory supply factories for the list itself and for its Category items.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.DecodingFactory;

import java.util.ArrayList;

public class CategoryList extends ResultList<Category> {
	
	/**
	 * Passed to readArrayList so parcelled Category items are loaded with a loader built from
	 * Category.class.
	 */
	private final static SingleClassLoader Category_CL = new SingleClassLoader(Category.class);
	protected CategoryList(){
		
	}
	public CategoryList(int totalCount, int startIndex, boolean isEnd, Category[] items) {
		super(totalCount, startIndex, isEnd, items);
	 
	}
	@SuppressWarnings("unchecked")
	protected CategoryList(Parcel in) {
		super(in);
		// Must come after super(in), since the items follow whatever the superclass reads from the
		// same Parcel.
		ArrayList<Category> list =  in.readArrayList(Category_CL);
		// Presized so toArray fills this array instead of allocating another.
		Category[] items = new Category[list.size()];
		super.list = list.toArray(items);
	}

	public static final Parcelable.Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
		@Override
		public CategoryList createFromParcel(Parcel source) {
			return new CategoryList(source);
		}

		@Override
		public CategoryList[] newArray(int lentgth) {
			return new CategoryList[lentgth];
		}
	};

	public static final DecodingFactory<CategoryList> DECODER = new DecodingFactory<CategoryList>() {

		@Override
		public CategoryList[] createArray(int lentgth) {
			return new CategoryList[lentgth];
		}

		@Override
		public CategoryList createInstance() {
				return new CategoryList();
		}
	};
	
	@Override
	public DecodingFactory<Category> listDecodingFactory() {
		return Category.DECODER;
	}
	
}
