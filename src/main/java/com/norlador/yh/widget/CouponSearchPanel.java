/*
 * A RelativeLayout panel that, on resume, starts a background NetworkTask when it holds no hot
 * regions, then calls update. The task creates a HotRegionData and keeps it, so that onCancelled
 * can abort it. onSaveInstanceState stores hotRegions and noRegions in a Bundle under keys with
 * the same names.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.photostream.UserTask;
import com.norlador.yh.data.Region;
import com.norlador.yh.net.HotRegionData;

import java.util.ArrayList;
import java.util.Arrays;

public class CouponSearchPanel extends RelativeLayout implements View.OnClickListener {

    Context mContext;
    
    public CouponSearchPanel(Context context) {
        super(context);
        mContext = context;
    }

    public CouponSearchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    class NetworkTask extends UserTask<Void, Void, Region[]> {
        HotRegionData hotRegionData;
        boolean noRegions = false;
        
        @Override
        public Region[] doInBackground(Void... arg0) {
            HotRegionData hotRegionData = new HotRegionData();
            // Kept in a field so onCancelled can reach this same object and abort it.
            this.hotRegionData = hotRegionData;
            return null;
        }

        @Override
        public void onPostExecute(Region[] regions) {
        }

        @Override
        public void onCancelled() {
            if (hotRegionData != null) {
                hotRegionData.abort();
            }
            super.onCancelled();
        }

    }

    protected void update() {

    }

    public void onClick(View v) {
        v.getId();
    }

    public void onFinish() {
    }

    View btnMoreRegion;
    Button btnSearch;
    Region[] hotRegions;
    boolean noRegions;
    NetworkTask task;

    public void onResume() {
        // A null hotRegions means nothing has been held yet, so each resume while it stays null
        // starts a new task.
        if (hotRegions == null) {
            task = new NetworkTask();
            task.execute();
        }
        update();
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        // The array is copied into a new ArrayList for putParcelableArrayList.
        if (hotRegions != null)
            state.putParcelableArrayList("hotRegions", new ArrayList<Region>(
                    Arrays.asList(hotRegions)));
        // The flag is written only when true, so a restored Bundle without the key means false.
        if (noRegions)
            state.putBoolean("noRegions", true);
        return state;
    }

    public void onRestoreInstanceState(Parcelable state) {
    }
    Parcelable rfData;
}
