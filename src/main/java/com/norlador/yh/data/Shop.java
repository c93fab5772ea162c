/*
 * Holds one shop record that can be filled in two ways: decode reads each field from the archive
 * by key, and an Android Parcel rebuilds it in the fixed order writeToParcel writes. DECODER
 * supplies empty instances and typed arrays for the decode path. CREATOR rebuilds instances from a
 * Parcel through the private constructor. Both paths carry the same ten fields, from id through
 * discountinfo, so a decoded Shop sent through a Parcel keeps all ten.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class Shop implements Parcelable, Decoding {

    public Shop() {}

    /**
     * Sets the ten fields that decode and the Parcel path carry, storing each argument as given,
     * so a null string stays null.
     */
    public Shop(int id, String code, String name, String province, String city,
            String type, String introdution, String subtype, String smallimageurl,
            String discountinfo) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.province = province;
        this.city = city;
        this.type = type;
        this.introdution = introdution;
        this.subtype = subtype;
        this.smallimageurl = smallimageurl;
        this.discountinfo = discountinfo;
    }
    
    /**
     * Reads in exactly the order writeToParcel writes: the int id first, then nine strings.
     * Because neighbouring fields are all strings, swapping two reads would not fail but would
     * silently exchange their values; for example, city would receive the province text.
     */
    private Shop(Parcel source) {
        this.id = source.readInt();
        this.code = source.readString();
        this.name = source.readString();
        this.province = source.readString();
        this.city = source.readString();
        this.type = source.readString();
        this.introdution = source.readString();
        this.subtype = source.readString();
        this.smallimageurl = source.readString();
        this.discountinfo = source.readString();
    }

    /**
     * createInstance returns a Shop with every field at its default (id 0, strings null) for
     * decode to fill, and createArray makes Shop arrays of the requested length.
     */
    public static final DecodingFactory<Shop> DECODER = new DecodingFactory<Shop>() {
        @Override
        public Shop[] createArray(int length) {
            return new Shop[length];
        }

        @Override
        public Shop createInstance() {
            return new Shop();
        }
    };

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        // Each key string equals the field's own name, including "introdution". The key, not the
        // Java field name, decides which archive value lands in the field, so renaming a field
        // needs no key change.
        this.id = unarchiver.readInt("id");
        this.code = unarchiver.readString("code");
        this.name = unarchiver.readString("name");
        this.province = unarchiver.readString("province");
        this.city = unarchiver.readString("city");
        this.type = unarchiver.readString("type");
        this.introdution = unarchiver.readString("introdution");
        this.subtype = unarchiver.readString("subtype");
        this.smallimageurl = unarchiver.readString("smallimageurl");
        this.discountinfo = unarchiver.readString("discountinfo");
    }

    @Override
    public int describeContents() {
        // Nothing written is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor and must change with it.
        // Parcel.writeString accepts null and readString gives it back as null, so unset strings
        // survive the round trip.
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(type);
        dest.writeString(introdution);
        dest.writeString(subtype);
        dest.writeString(smallimageurl);
        dest.writeString(discountinfo);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Shop from a Parcel, and newArray
     * supplies typed arrays when shops are parcelled as an array.
     */
    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {

        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
    
    public int id() {
        return this.id;
    }
    
    public double latitude() {
        return this.latitude;
    }
    
    public double longitude() {
        return this.longitude;
    }
    
    public String defaultPic() {
        return this.defaultPic;
    }

	@Override
	public String toString() {
		return "Shop [id=" + id + ", code=" + code + ", name=" + name
				+ ", province=" + province + ", city=" + city + ", type="
				+ type + ", introdution=" + introdution + ", subtype="
				+ subtype + ", smallimageurl=" + smallimageurl
				+ ", discountinfo=" + discountinfo + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", defaultPic=" + defaultPic
				+ "]";
	}

	public int id;
    public String code;
    public String name;
    public String province;
    public String city;
    public String type;
    public String introdution;
    public String subtype;
    public String smallimageurl;
    public String discountinfo;
    private double latitude;
    private double longitude;
    private String defaultPic;
}
