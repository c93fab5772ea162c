/*
 * A page of shops built on ResultList. The public constructor passes page metadata and a Shop
 * array to the superclass, DECODER makes empty lists for the archive decoder, and
 * listDecodingFactory names Shop.DECODER as the factory for the elements. The Parcel constructor
 * restores the inherited header first and then the element list.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.DecodingFactory;

import java.util.ArrayList;

public class ShopList extends ResultList<Shop> {

    /**
     * A shared loader that resolves any class name to Shop, so the Parcel can find Shop.CREATOR
     * when it reads list elements.
     */
    private static final SingleClassLoader SHOP_CL = new SingleClassLoader(Shop.class);

    protected ShopList() {}
    
    public ShopList(int pageSize, int firstIndex, boolean final_flag, Shop[] data) {
        super(pageSize, firstIndex, final_flag, data);
    }

    public static final DecodingFactory<ShopList> DECODER = new DecodingFactory<ShopList>() {
        @Override
        public ShopList[] createArray(int length) {
            return new ShopList[length];
        }

        @Override
        public ShopList createInstance() {
            return new ShopList();
        }
    };

    @Override
    public DecodingFactory<Shop> listDecodingFactory() {
        return Shop.DECODER;
    }

    @SuppressWarnings("unchecked")
    protected ShopList(Parcel source) {
        // The header first, then the shops, as ResultList wrote them.
        super(source);
        // readArrayList uses SHOP_CL to find each element's creator. The resulting ArrayList is
        // then copied into a Shop array of matching size, which is stored in the inherited list
        // field.
        ArrayList<Shop> shops = source.readArrayList(SHOP_CL);
        list = shops.toArray(new Shop[shops.size()]);
    }

    public static final Parcelable.Creator<ShopList> CREATOR = new Parcelable.Creator<ShopList>() {

        @Override
        public ShopList createFromParcel(Parcel source) {
            return new ShopList(source);
        }

        @Override
        public ShopList[] newArray(int size) {
            return new ShopList[size];
        }
    };
}
