/*
 * Extends a shop result page with three navigation arrays, for categories, regions and filter
 * parameters. On the parcel path the superclass state goes first, and the three arrays follow in a
 * fixed order that the Parcel constructor reads back the same way. decode reads the four page keys
 * itself instead of calling super.decode.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.ArchiveException;
import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.archive.Unarchiver;

public class SearchShopResult extends ShopList {

    private static final SingleClassLoader CATEGORY_CL = new SingleClassLoader(Category.class);
    
    private static final SingleClassLoader REGION_CL = new SingleClassLoader(Region.class);
    
    private static final SingleClassLoader PAIR_CL = new SingleClassLoader(AroundParam.class);
    
    private Category[] categoryNavs;
    
    private Region[] regionNavs;
    
    private AroundParam[] filterNavs;
    
    private SearchShopResult() {
        
    }
    
    /**
     * The page fields go to the superclass; the navigation arrays are stored as given, without
     * copying.
     */
    public SearchShopResult(int recordCount, int startIndex, boolean isEnd, Shop[] list,
            Category[] categoryNavs, Region[] regionNavs, AroundParam[] filterNavs) {
        super(recordCount, startIndex, isEnd, list);
        this.categoryNavs = categoryNavs;
        this.regionNavs = regionNavs;
        this.filterNavs = filterNavs;
    }
    
    /**
     * The parent reads the page; the navigation arrays follow in write order.
     */
    private SearchShopResult(Parcel in) {
        super(in);
        // writeTypedArray writes a null array as a length of -1, and createTypedArray turns that
        // back into null, so absent navigation arrays survive the round trip as null.
        categoryNavs = in.createTypedArray(Category.CREATOR);
        regionNavs = in.createTypedArray(Region.CREATOR);
        filterNavs = in.createTypedArray(AroundParam.CREATOR);
    }
    
    public Category[] categoryNavs() {
        return categoryNavs;
    }
    
    public Region[] regionNavs() {
        return regionNavs;
    }
    
    public AroundParam[] filterNavs() {
        return filterNavs;
    }

    /**
     * Writes the parent's page, then the navigation arrays.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay before the typed arrays, because the Parcel constructor calls super(in) before
        // reading them.
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(categoryNavs, flags);
        dest.writeTypedArray(regionNavs, flags);
        dest.writeTypedArray(filterNavs, flags);
    }

    /**
     * {@inheritDoc}
     * @see com.norlador.yh.data.ShopList#decode(com.norlador.yh.archive.Unarchiver)
     */
    @Override
    public void decode(Unarchiver un) throws ArchiveException {
        startIndex = un.readInt("startIndex");
        recordCount = un.readInt("recordCount");
        isEnd = un.readBool("isEnd");
        // The element factory comes from listDecodingFactory as defined higher in the class chain.
        list = un.readArray(listDecodingFactory(), "list");
    }
    
    /**
     * A parcel written by this class has to be read through this CREATOR; a superclass creator
     * would stop before the navigation arrays.
     */
    public static final Parcelable.Creator<SearchShopResult> CREATOR = new Parcelable.Creator<SearchShopResult>() {
        
        @Override
        public SearchShopResult createFromParcel(Parcel source) {
            return new SearchShopResult(source);
        }
        
        @Override
        public SearchShopResult[] newArray(int size) {
            return new SearchShopResult[size];
        }
        
    };


    public static final DecodingFactory<SearchShopResult> DECODER = new DecodingFactory<SearchShopResult>() {
        
        @Override
        public SearchShopResult[] createArray(int length) {
            return new SearchShopResult[length];
        }

        @Override
        public SearchShopResult createInstance() {
            return new SearchShopResult();
        }
        
    };

}
