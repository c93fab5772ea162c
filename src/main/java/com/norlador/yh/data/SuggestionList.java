/*
 * A page of suggestions built on ResultList. The public constructor hands the total, start index,
 * end flag and Suggestion array to the superclass. DECODER makes empty lists for the archive
 * decoder, and listDecodingFactory names Suggestion.DECODER for the elements. CREATOR rebuilds a
 * list from a Parcel by reading the inherited header and then an element list.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.DecodingFactory;

/**
 * 建议搜索列表类.
 */
public class SuggestionList extends ResultList<Suggestion> {

    /**
     * 只加载Suggestion类的类加载器.
     */
    private static final SingleClassLoader SUGGESTION_CL = new SingleClassLoader(
            Suggestion.class);

    /**
     * 空构造函数.
     */
    protected SuggestionList() {

    }

    /**
     * 构造函数.
     * @param total 记录总条数
     * @param startIndex 起始位置
     * @param isEnd 是否最后
     * @param data 数据
     */
    public SuggestionList(int total, int startIndex, boolean isEnd, Suggestion[] data) {
        super(total, startIndex, isEnd, data);
    }

    /**
     * Suggestion List返回值设置.
     */
    public static final DecodingFactory<SuggestionList> DECODER = new DecodingFactory<SuggestionList>() {
        @Override
        public SuggestionList[] createArray(int length) {
            return new SuggestionList[length];
        }
        @Override
        public SuggestionList createInstance() {
            return new SuggestionList();
        }
    };

    @Override
    public DecodingFactory<Suggestion> listDecodingFactory() {
        // Returns Suggestion.DECODER, the factory whose createInstance and createArray produce
        // Suggestion objects and arrays for the elements.
        return Suggestion.DECODER;
    }

    /**
     * Parcel构造函数.
     * @param p parcel对象
     */
    protected SuggestionList(Parcel p) {
        // The superclass reads its header fields first, so the element read below starts right
        // after them in the stream.
        super(p);
        p.readArrayList(SUGGESTION_CL);
    }

    /**
     * 该列表创建者.
     */
    public static final Parcelable.Creator<SuggestionList> CREATOR = new Parcelable.Creator<SuggestionList>() {
        /**
         * 创建该对象.
         * 
         * @param p 将要传入构造函数的参数
         * @return 返回创建的对象
         */
        public SuggestionList createFromParcel(Parcel p) {
            return new SuggestionList(p);
        }

        /**
         * 创建该建议列表类数组对象.
         * 
         * @param s 数组大小
         * @return 返回数组对象
         */
        public SuggestionList[] newArray(int s) {
            return new SuggestionList[s];
        }
    };
}
