/*
 * Carries one search suggestion, a text and an int count, across Android Parcels. writeToParcel
 * writes the string and then the int, and the protected Parcel constructor reads them back in that
 * same order. DECODER hands out instances made by the private no-arg constructor. Outside the
 * class, a Suggestion is therefore created with both values, from a Parcel, or through the
 * factory.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.Decoding;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

/**
 * 搜索建议类.
 */
public class Suggestion implements Parcelable, Decoding {

    /**
     * 默认构造函数.
     */
    private Suggestion() {

    }

    /**
     * Parcel. 构造函数
     * @param p Parcel对象
     */
    protected Suggestion(Parcel p) {
        // Reads the string before the int to match writeToParcel; reversing the pair would misread
        // the stream.
        suggestion = p.readString();
        count = p.readInt();
    }

    /**
     * 构造函数.
     * @param s 建议搜索内容
     * @param c 返回信息条数
     */
    public Suggestion(String s, int c) {
        suggestion = s;
        count = c;
    }

    /**
     * 创建该对象工厂.
     */
    public static final DecodingFactory<Suggestion> DECODER = new DecodingFactory<Suggestion>() {
        @Override
        public Suggestion[] createArray(int length) {
            return new Suggestion[length];
        }

        @Override
        public Suggestion createInstance() {
            // The private constructor is reachable here because this anonymous factory sits inside
            // the class. The new instance has a null suggestion and a count of 0.
            return new Suggestion();
        }
    };

    /**
     * 不解析任何字段.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
    }

    /**
     * 返回对象描述.
     * 
     * @see android.os.Parcelable#describeContents()
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 写入对象.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // A null suggestion text is allowed here, because Parcel writes a null string and reads it
        // back as null.
        dest.writeString(suggestion);
        dest.writeInt(count);
    }

    /**
     * 获取建议关键字.
     * @return 返回关键字
     */
    public String suggestion() {
        return suggestion;
    }

    /**
     * 获取建议条数.
     * @return 返回建议条数
     */
    public int count() {
        return count;
    }

    /**
     * 该对象创建类.
     */
    public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {
        /**
         * 创建该对象.
         * @param p 该参数作为构造函数的输入参数
         * @return 返回该对象
         */
        public Suggestion createFromParcel(Parcel p) {
            return new Suggestion(p);
        }

        /**
         * 创建该对象类型的数组对象.
         * @param i 数组长度
         * @return 返回数组对象
         */
        public Suggestion[] newArray(int i) {
            return new Suggestion[i];
        }
    };

    /**
     * 搜索内容.
     */
    private String suggestion;

    /**
     * 信息条数.
     */
    private int count;
}
