/*
 * Holds one category: id, parent id, name, favicon and type. It is filled either by decode from
 * JSON keys of the same names or from a Parcel. It offers both getX/setX accessors and short-named
 * getters over the same fields, and its hash code is the id.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Category implements Parcelable, Decoding {

	private int id;
	private int parentId;
	/**
	 * Public, unlike the other fields, so code can also write it without setName.
	 */
	public String name;
	private String favicon;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFavicon() {
		return favicon;
	}

	public void setFavicon(String favicon) {
		this.favicon = favicon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Used by DECODER.createInstance; the fields stay at their defaults until decode fills them.
	 */
	private Category(){
		
	}

	public Category(int categoryId, String categoryName, int parentId, String favicon, String type) {
		id = categoryId;
		name = categoryName;
		this.parentId = parentId;
		this.favicon = favicon;
		this.type = type;

	}

	/**
	 * Reads id, name, parentId, favicon and type, the order writeToParcel writes, which differs
	 * from the public constructor's argument order.
	 */
	private Category(Parcel in) {
		id = in.readInt();
		name = in.readString();
		parentId = in.readInt();
		favicon = in.readString();
		type = in.readString();
	}
	
	public static final DecodingFactory<Category> DECODER = new DecodingFactory<Category>() {
		@Override
		public Category[] createArray(int count) {
			return new Category[count];
		}
		@Override
		public Category createInstance() {
			return new Category();
		}
	};

	@Override
	public void decode(Unarchiver archiver) throws ArchiveException {
		// Each key is required. A missing one throws ArchiveException partway and leaves earlier
		// fields set; for example, a missing "favicon" leaves id, parentId and name filled.
		id = archiver.readInt("id");
		parentId = archiver.readInt("parentId");
		name = archiver.readString("name");
		favicon = archiver.readString("favicon");
		type = archiver.readString("type");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String favicon() {
		return favicon;
	}

	@Override
	public int hashCode() {
		// For example, a category with id 12 hashes to 12.
		return id;
	}

	public int id() {
		return id;
	}

	public String name() {
		return name;
	}

	public int parentId() {
		return parentId;
	}

	public String type() {
		return type;
	}

	@Override
	public void writeToParcel(Parcel des, int flags) {
		des.writeInt(id);
		des.writeString(name);
		des.writeInt(parentId);
		des.writeString(favicon);
		des.writeString(type);
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {

		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	@Override
	public String toString() {
		return "Category [id=" + id + ", parentId=" + parentId + ", name=" + name + ", favicon=" + favicon + ", type="
				+ type + "]";
	}

}
