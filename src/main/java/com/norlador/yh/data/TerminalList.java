/*
 * A page of terminals built on ResultList. The public constructor passes page metadata and a
 * Terminal array to the superclass, DECODER makes empty lists for the archive decoder, and
 * listDecodingFactory names Terminal.DECODER as the element factory.
 */
package com.norlador.yh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlador.yh.archive.DecodingFactory;

public class TerminalList extends ResultList<Terminal> {

    protected TerminalList() {}
    
    public TerminalList(int pageSize, int firstIndex, boolean final_flag, Terminal[] data) {
        super(pageSize, firstIndex, final_flag, data);
    }

    /**
     * createInstance uses the protected no-arg constructor, which leaves all inherited state at
     * its defaults.
     */
    public static final DecodingFactory<TerminalList> DECODER = new DecodingFactory<TerminalList>() {
        @Override
        public TerminalList[] createArray(int length) {
            return new TerminalList[length];
        }

        @Override
        public TerminalList createInstance() {
            return new TerminalList();
        }
    };

    @Override
    public DecodingFactory<Terminal> listDecodingFactory() {
        // Pairing the list with Terminal.DECODER makes element creation yield Terminal objects and
        // Terminal arrays.
        return Terminal.DECODER;
    }

    protected TerminalList(Parcel source) {
    }

    public static final Parcelable.Creator<TerminalList> CREATOR = new Parcelable.Creator<TerminalList>() {

        @Override
        public TerminalList createFromParcel(Parcel source) {
            return new TerminalList(source);
        }

        @Override
        public TerminalList[] newArray(int size) {
            return new TerminalList[size];
        }
    };


}
