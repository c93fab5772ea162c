/*
 * Shows a coupon-search screen with a banner gallery of hot items above a list that merges a
 * recommended-category section and a category section. onCreate starts HotListTask for the
 * gallery. onResume starts CategoryRecommTask, and only its successful result starts CategoryTask,
 * so the two list sections fill in that order. The section adapters read the shared activity
 * fields categoryRecom, categoriesLite and errorMsg, and show a loading or error row until their
 * data arrives. Tapping a category row opens a shop-list search, and tapping a banner that has
 * detail text opens a hot-shop detail screen.
 */
package com.norlador.yh;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.android.photostream.UserTask;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.Hot;
import com.norlador.yh.data.HotList;
import com.norlador.yh.net.CategoryData;
import com.norlador.yh.net.CategoryRecommData;
import com.norlador.yh.net.HotListData;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.widget.CouponSearchPanel;
import com.norlador.yh.widget.CustomGallery;
import com.norlador.yh.widget.CustomListView;
import com.norlador.yh.widget.NetThumbImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class CouponSearchActivity extends YHActivity implements AdapterView.OnItemClickListener
{
    /**
     * Log tag used by the adapters and tasks below.
     */
    static String TAG = "CouponSearchActivity";
    /**
     * Full category array from CategoryTask. It is the array that is saved to and restored from
     * instance state.
     */
    Category[] categories;
    CategoryTask categoryTask;
    MyAdapter headerAdapter;
    CategoryAdapter categoryAdapter;
    MergeAdapter adapter;
    private CustomGallery customGallery;
    private TextView mHostTitle;
    private LinearLayout mSwithBtnContainer;
    /**
     * Indicator currently marked selected, kept so the next selection can clear it first.
     */
    private ImageView mSelectedSwitchButton;
    /**
     * Gallery position last passed to setSelectedSwitchBtn.
     */
    private int mCurrentSwitchBtnIndex;
    private HotListTask hotListTask;

    protected CouponSearchPanel couponSearchPanel;
    boolean retrieved; // 是否已执行异步任务取得数据
    String errorMsg; // 查询有否发生错误信息
    protected View categoryView;
    protected View categoryRecommView;
    private GalleryAdapter galleryAdapter;
    protected CustomListView customListView;
    ListView listview;
    /**
     * Recommended categories from CategoryRecommTask; while null, the recommended section shows a
     * loading or error row instead of categories.
     */
    Category[] categoryRecom;
    CategoryRecommTask categoryRecomTask;
    CategoryRecommAdapter categoryRecommAdapter;

    /**
     * What CategoryAdapter draws: the full array when it has 8 or fewer entries, otherwise the
     * first eight plus one synthetic entry, so its length never exceeds 9.
     */
    Category[] categoriesLite;
    Category[] categoryRecomLite;

    /**
     * Inflates a section header row against customListView without attaching it, so the row gets
     * list layout params and MergeAdapter places it. customListView must already be assigned, as
     * it is in onCreate before the first call.
     */
    protected View createCategoryItem(String title)
    {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.category_item, this.customListView, false);
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        textView.setText(title);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            showExitAlert(this);
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        this.setContentView(R.layout.lite_list_frame);
        customListView = (CustomListView)this.findViewById(R.id.lite_list);
        LayoutInflater inflater = getLayoutInflater();
        // The panel is created here, before any other lifecycle callback, because onResume,
        // onDestroy and the save/restore methods all call into it without a null check.
        this.couponSearchPanel = (CouponSearchPanel)inflater.inflate(R.layout.coupon_search_panel, customListView, false);
        this.categoryRecommView = createCategoryItem("\ufffd\u01bc\ufffd");
        // Both section headers start hidden (GONE).
        this.categoryRecommView.setVisibility(View.GONE);
        this.categoryView = createCategoryItem("\u01b5\ufffd\ufffd");
        this.categoryView.setVisibility(View.GONE);

        adapter = new MergeAdapter();
        headerAdapter = new MyAdapter();
        categoryAdapter = new CategoryAdapter();
        categoryRecommAdapter = new CategoryRecommAdapter();

        // Merge order decides list order: the recommended header and rows, then the category
        // header, then the category rows. headerAdapter is created but not added here.
        adapter.addView(categoryRecommView);
        adapter.addAdapter(categoryRecommAdapter);
        adapter.addView(categoryView);
        adapter.addAdapter(categoryAdapter);

        FrameLayout fl = (FrameLayout)findViewById(R.id.frame_gallery);
        fl.setVisibility(View.VISIBLE);
        customGallery = (CustomGallery)findViewById(R.id.host_gallery);
        mHostTitle = (TextView)findViewById(R.id.host_title);
        // The gallery shows nothing at first, because GalleryAdapter counts 0 until HotListTask
        // assigns hots0.
        galleryAdapter = new GalleryAdapter(this, customGallery);
        customGallery.setAdapter(galleryAdapter);

        // The hot list is fetched once per onCreate, not again on resume.
        hotListTask = galleryAdapter.createTask();
        hotListTask.execute();
        mSwithBtnContainer = (LinearLayout)findViewById(R.id.switchbtn_container);
        // Each selected banner position updates the title and the indicator row. Indicators are
        // added one per hot0 entry, so a gallery position is also a valid indicator index.
        customGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position indexes hots0 directly; the gallery count equals hots0.length, so the
                // position is in range.
                Hot hot = galleryAdapter.hots0[position];
                setHotTitle(hot.hot_name());
                setSelectedSwitchBtn(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        customGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                Hot hot = galleryAdapter.hots0[position];
                // Only hots whose detail text is non-null and non-empty open the detail screen;
                // other taps do nothing.
                if (hot.hot_detailed() != null && !hot.hot_detailed().equals(""))
                {
                    Intent intent = new Intent("com.norlador.yh.action.HotShopDetail");
                    // Click statistic "14" is recorded before the detail screen starts.
                    StatisticsManager.setAppClickCount(CouponSearchActivity.this,"14");
                    intent.putExtra("hot", hot);
                    startActivity(intent);
                }
            }
        });
        customListView.setAdapter(adapter);
        // The activity handles list clicks, so onItemClick receives positions in the merged list.
        customListView.setOnItemClickListener(this);

        setTitleBar("\ufffd\u017b\ufffd\u022f", "", "");

    }

    private void setHotTitle(String title)
    {
        mHostTitle.setText(title);
    }

    private void setSelectedSwitchBtn(int index)
    {
        mCurrentSwitchBtnIndex = index;
        if (mSelectedSwitchButton != null)
        {
            ImageView bt = mSelectedSwitchButton;
            bt.setSelected(false);
        }

        ImageView bt = (ImageView)mSwithBtnContainer.getChildAt(index);
        mSelectedSwitchButton = bt;
        mSelectedSwitchButton.setSelected(true);

    }

    private void addSwitchBtn(int count)
    {
        for (int i = 0; i < count; i++)
        {
            ImageView bt = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bt.setLayoutParams(layoutParams);
            bt.setBackgroundResource(R.drawable.image_switcher_btn_bg);
            if (count == 1)
            {
                mSwithBtnContainer.addView(bt);
                bt.setVisibility(View.GONE);
            }
            else
            {
                mSwithBtnContainer.addView(bt);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // The panel finishes before the superclass tears the activity down.
        this.couponSearchPanel.onFinish();
        super.onDestroy();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object lv = adapter.getItem(position);
        if (lv instanceof Category)
        {
            Category category = (Category)lv;
            if (category.id() == -1)
            {
                Intent intent = new Intent("com.norlador.yh.action.ShopListSearch");
                intent.putExtra("category", category);
                StatisticsManager.setAppClickCount(this,"6");

                startActivity(intent);
            }
            else
            {
                StatisticsManager.setAppClickCount(this,"6");
                Intent intent = new Intent("com.norlador.yh.action.ShopListSearch");
                intent.putExtra("category", category);
                intent.putExtra("action", "Coupon");
                startActivity(intent);
            }
        }
    }

    protected void onRestoreInstanceState(Bundle inState)
    {
        super.onRestoreInstanceState(inState);
        // The panel's state is restored from its own sub-bundle before the category fields.
        couponSearchPanel.onRestoreInstanceState(inState.getBundle("searchPanel"));

        // Only a completed fetch is restored; categoriesLite and categoryRecom are not saved, so
        // onResume fetches them again.
        if (inState.getBoolean("retrieved", false))
        {
            retrieved = true;
            ArrayList<Category> states = inState.getParcelableArrayList("categories");
            if (states != null)
            {
                // toArray with a zero-length array returns an array sized to the list.
                categories = states.toArray(new Category[0]);
            }

            String errmsg = inState.getString("error");
            if (errmsg != null)
            {
                errorMsg = errmsg;
            }
        }
    }

    @Override
    protected void onResume()
    {
        // The panel resumes before the fetch is decided.
        couponSearchPanel.onResume();
        // The recommended-then-category chain runs on every resume until a successful fetch sets
        // retrieved, and after a restore, which brings back no shown lists.
        if (!retrieved || categoryRecom == null)
        {
            this.categoryRecomTask = new CategoryRecommTask();
            categoryRecomTask.execute();
        }
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putBundle("searchPanel", couponSearchPanel.onSaveInstanceState());
        if (retrieved)
        {
            outState.putBoolean("retrieved", true);
            if (categories != null)
            {
                // Copied into an ArrayList because putParcelableArrayList takes that type.
                ArrayList<Category> states = new ArrayList<Category>(Arrays.asList(categories));
                outState.putParcelableArrayList("categories", states);
            }

            if (errorMsg != null)
            {
                outState.putString("error", errorMsg);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Loads the icon of a category from the assets; returns null if it cannot be read.
     */
    public Bitmap readCategoryIcon(int categoryId)
    {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try
        {
            AssetManager assetManager = getResources().getAssets();
            String path = "category/" + categoryId + ".png";
            inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Two fixed rows: position 0 returns the search panel and position 1 the category header. Each
     * row has its own view type, so the list never recycles one into the other, and both rows are
     * disabled and cannot be clicked.
     */
    class MyAdapter extends BaseAdapter
    {
        @Override
        public boolean areAllItemsEnabled()
        {
            return false;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return false;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            if (position == 0)
            {
                view = couponSearchPanel;
            }
            else if (position == 1)
            {
                view = categoryView;
            }
            return view;
        }
    }

    /**
     * One placeholder row while categoriesLite is null, otherwise one row per entry. Row kind and
     * icon come from getItem and the position.
     */
    class CategoryAdapter extends BasicAdapter
    {
        /**
         * Icon for each row index; getView indexes this by position, and its nine entries match
         * the largest categoriesLite.
         */
        int[] items =
        { R.drawable.canyin, R.drawable.yule, R.drawable.gowu, R.drawable.tiyu, R.drawable.meirong, R.drawable.peixun, R.drawable.yuowan,
          R.drawable.tushu, R.drawable.qita,  };

        @Override
        public int getCount()
        {
            // With no data, one row is still counted, so the loading or error row can show.
            int itemCount = 1;
            if (categoriesLite == null)
            {

            }
            else
            {
                itemCount = categoriesLite.length;
            }

            Log.i(TAG, "itemCount" + itemCount);
            return itemCount;
        }

        @Override
        public Object getItem(int position)
        {
            Object retValue = null;

            // Null data with no error gives LOADING, and null data with an error gives ERROR;
            // data, once present, wins whatever errorMsg holds. errorMsg is shared, so a failure
            // in either task turns both empty sections into error rows.
            if ((categoriesLite == null) & (errorMsg == null))
            {
                retValue = LOADING;
            }
            else if ((categoriesLite == null) & (errorMsg != null))
            {
                retValue = ERROR;
            }

            if (categoriesLite != null)
            {
                retValue = categoriesLite[position];
            }
            return retValue;
        }

        @Override
        public long getItemId(int position)
        {
            long retValue = 0;
            // Loading rows get id 0, error rows 65535, and category rows their category id.
            Object lv = getItem(position);
            if (lv == LOADING)
            {
                retValue = 0;
            }
            else if (lv == ERROR)
            {
                retValue = 65535;
            }
            else if (lv instanceof Category)
            {
                Category category = (Category)lv;
                retValue = category.id();
            }
            return retValue;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return true;
        }

        @Override
        public int getViewTypeCount()
        {
            return 3;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Type 0 is a category row, 1 loading and 2 error, matching the count of 3 above.
            int retValue = 0;
            Object lv = getItem(position);
            if (lv == LOADING)
            {
                retValue = 1;
            }
            else if (lv == ERROR)
            {
                retValue = 2;
            }
            else if (lv instanceof Category)
            {

            }
            return retValue;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            Object lv = getItem(position);
            if (lv instanceof Category)
            {
                Category category = (Category)lv;
                String title = category.name();
                LayoutInflater inflater = getLayoutInflater();
                // A fresh row is inflated for each category; convertView is not reused here.
                view = inflater.inflate(R.layout.simple_list_item_main, customListView, false);
                view.setBackgroundResource(R.drawable.grouped_uitableview_like_mid2);
                ImageView imageView = (ImageView)view.findViewById(R.id.list_imageView1);
                TextView textView = (TextView)view.findViewById(R.id.list_textView1);
                imageView.setBackgroundResource(items[position]);

                textView.setText(title);
            }
            else if (lv == LOADING)
            {
                view = getLoadingView(parent, convertView);
            }
            else if (lv == ERROR)
            {
                // Retry clears categoriesLite, categories and errorMsg and restarts the chain from
                // the recommended task, which starts CategoryTask again on success. Clearing
                // errorMsg makes this row render as loading after the notify.
                view = getFailedView(errorMsg, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        categoriesLite = null;
                        categories = null;
                        errorMsg = null;
                        CategoryRecommTask task = new CategoryRecommTask();
                        task.execute();
                        CategoryAdapter.this.notifyDataSetChanged();

                    }
                }, parent, convertView);
            }
            return view;
        }
    }

    /**
     * Same loading/error/row scheme as CategoryAdapter, over categoryRecom and with one fixed icon
     * for every row.
     */
    class CategoryRecommAdapter extends BasicAdapter
    {
        @Override
        public int getCount()
        {
            // One row is counted while categoryRecom is null, for the loading or error row.
            int itemCount = 1;
            if (categoryRecom == null)
            {

            }
            else
            {
                itemCount = categoryRecom.length;
            }
            return itemCount;
        }

        @Override
        public Object getItem(int position)
        {
            Object retValue = null;

            // Same rules as CategoryAdapter.getItem: data wins, otherwise errorMsg picks ERROR
            // over LOADING.
            if ((categoryRecom == null) & (errorMsg == null))
            {
                retValue = LOADING;
            }
            else if ((categoryRecom == null) & (errorMsg != null))
            {
                retValue = ERROR;
            }

            if (categoryRecom != null)
            {
                retValue = categoryRecom[position];
            }
            return retValue;
        }

        @Override
        public long getItemId(int position)
        {
            long retValue = 0;
            Object lv = getItem(position);
            if (lv == LOADING)
            {
                retValue = 0;
            }
            else if (lv == ERROR)
            {
                retValue = 65535;
            }
            else if (lv instanceof Category)
            {
                Category category = (Category)lv;
                retValue = category.id();
            }
            return retValue;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public boolean isEnabled(int position)
        {
            return true;
        }

        @Override
        public int getViewTypeCount()
        {
            return 3;
        }

        @Override
        public int getItemViewType(int position)
        {
            int retValue = 0;
            Object lv = getItem(position);
            if (lv == LOADING)
            {
                retValue = 1;
            }
            else if (lv == ERROR)
            {
                retValue = 2;
            }
            else if (lv instanceof Category)
            {

            }
            return retValue;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            Object lv = getItem(position);
            if (lv instanceof Category)
            {
                Category category = (Category)lv;
                String title = category.name();
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.simple_list_item_main, customListView, false);
                view.setBackgroundResource(R.drawable.grouped_uitableview_like_mid2);
                ImageView imageView = (ImageView)view.findViewById(R.id.list_imageView1);
                TextView textView = (TextView)view.findViewById(R.id.list_textView1);

                // Every recommended row uses the same icon, whatever its position.
                imageView.setBackgroundResource(R.drawable.remen);

                textView.setText(title);
            }
            else if (lv == LOADING)
            {
                view = getLoadingView(parent, convertView);
            }
            else if (lv == ERROR)
            {
                view = getFailedView(errorMsg, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // This error row shows only while categoryRecom is null, so clearing the
                        // category fields and errorMsg is enough to show loading and refetch both
                        // sections in order.
                        categoriesLite = null;
                        categories = null;
                        errorMsg = null;
                        CategoryRecommTask task = new CategoryRecommTask();
                        task.execute();
                        CategoryRecommAdapter.this.notifyDataSetChanged();

                    }
                }, parent, convertView);
            }
            return view;
        }
    }

    /**
     * Fetches recommended categories in the background; on success it starts CategoryTask, so the
     * category section always loads after the recommended one.
     */
    class CategoryRecommTask extends UserTask<Void, Void, Category[]>
    {
        private CategoryRecommData categoryRecommData;

        public CategoryRecommTask()
        {
        }

        @Override
        public Category[] doInBackground(Void... params)
        {
            // The data object is created in the background call and kept, so onCancelled and
            // onPostExecute can reach it.
            categoryRecommData = new CategoryRecommData();

            return categoryRecommData.categoryList();
        }

        @Override
        public void onCancelled()
        {
            synchronized (this)
            {
                categoryRecommData.abort();
            }
        }

        @Override
        public void onPostExecute(Category[] retValue)
        {
            synchronized (this)
            {
                try
                {
                    // A null result keeps retrieved false and copies the fetch's error text, so
                    // the next resume tries again.
                    if (retValue == null)
                    {
                        errorMsg = categoryRecommData.errorMsg();
                    }
                    else
                    {
                        // Setting retrieved and categoryRecom makes the onResume check false, so
                        // later resumes skip the fetch.
                        retrieved = true;
                        categoryRecom = retValue;

                        categoryTask = new CategoryTask();
                        categoryTask.execute();

                    }
                    // Notified in both branches, so the loading row becomes either the error row
                    // or the categories.
                    categoryRecommAdapter.notifyDataSetChanged();

                }
                catch (Exception e)
                {
                    // Any exception while handling the result becomes the error text shown by the
                    // sections.
                    errorMsg = e.toString();
                }
            }
        }
    }

    /**
     * Fetches the full category list in the background and builds the trimmed categoriesLite for
     * display.
     */
    class CategoryTask extends UserTask<Void, Void, Category[]>
    {
        private CategoryData categoryData;

        public CategoryTask()
        {
        }

        @Override
        public Category[] doInBackground(Void... params)
        {
            categoryData = new CategoryData();
            Category[] list = categoryData.categoryList();
            // Logs the list length, or null when the fetch returned nothing.
            Log.i(TAG, "categoryData.categoryList():" + (list == null ? null : list.length));
            return list;
        }

        @Override
        public void onCancelled()
        {
            synchronized (this)
            {
                categoryData.abort();
            }
        }

        @Override
        public void onPostExecute(Category[] retValue)
        {
            synchronized (this)
            {
                try
                {
                    if (retValue == null)
                    {
                        // A null result leaves categoriesLite null, so with errorMsg set the
                        // section shows the error row.
                        errorMsg = categoryData.errorMsg();
                    }
                    else
                    {
                        retrieved = true;
                        categories = retValue;

                        // 8 or fewer categories are shown as they are. With 12 categories, slots
                        // 0-7 take the first eight and slot 8 the synthetic entry.
                        categoriesLite = retValue;
                        if (retValue.length > 8)
                        {
                            categoriesLite = new Category[9];
                            for (int i = 0; i < 8; i++)
                            {
                                categoriesLite[i] = retValue[i];
                            }

                            // the last entry opens the full category list
                            Category category = new Category(-1, "\ufffd\ufffd\ufffd\ufffd", 0, "qita.png", "channel");
                            // Id -1 is the value onItemClick tests to open this entry without the
                            // "Coupon" action.
                            categoriesLite[8] = category;
                        }
                    }
                    // The category section redraws from the loading row to either the error row or
                    // the category rows.
                    categoryAdapter.notifyDataSetChanged();

                }
                catch (Exception e)
                {
                    errorMsg = e.toString();
                }
            }
        }
    }

    /**
     * Feeds the banner gallery from hots0, which HotListTask assigns directly. Until then the
     * count is 0 and getItem is never called.
     */
    class GalleryAdapter extends BasicAdapter
    {
        Hot[] hots0;
        private LayoutInflater mInflater;
        private CustomGallery gallery;
        public static final int MSG_REFRESH = 1;

        public HotListTask createTask()
        {
            return new HotListTask();
        }

        public GalleryAdapter(Context context, CustomGallery gallery)
        {
            mInflater = LayoutInflater.from(context);
            this.gallery = gallery;

        }

        @Override
        public int getCount()
        {
            int i = 0;
            if (hots0 != null)
            {
                i = hots0.length;
            }
            Log.i(TAG, "i:" + i);
            return i;
        }

        @Override
        public Object getItem(int position)
        {
            return hots0[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Each call builds a new image view from the hot's top image URL; convertView is not
            // reused.
            Hot hot = (Hot)getItem(position);

            NetThumbImageView imageView = new NetThumbImageView(CouponSearchActivity.this, null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setIfRound(false);
            imageView.setImage(hot.HOT_TOP_IMAGE());
            Log.i(TAG, "hot.HOT_TOP_IMAGE:" + hot.HOT_TOP_IMAGE());

            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Replaces the FILL_PARENT params set above: full screen width and one third of it as
            // height, e.g. 720 px wide gives 720 by 240 (integer division).
            imageView.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels,dm.widthPixels/3));
            return imageView;

        }
    }

    /**
     * Loads hot items for the banner and the indicator row.
     */
    class HotListTask extends UserTask<Void, Void, HotList>
    {
        HotListData hotListData;

        public HotListTask()
        {
            // City and province are read in the constructor, on the creating thread, before the
            // background call runs.
            hotListData = new HotListData();
            hotListData.city = city();
            hotListData.province = province();
        }

        public HotList doInBackground(Void... params)
        {
            // Returns the hot list, or null when the fetch fails.
            return hotListData.hotList();
        }

        public synchronized void onCancelled()
        {
            try
            {
                // Abort exceptions are swallowed so cancelling never throws.
                if (hotListData != null)
                {
                    hotListData.abort();
                }
            }
            catch (Exception e)
            {
                // failures while aborting are ignored
            }
        }

        public synchronized void onPostExecute(HotList result)
        {
            // A null result changes nothing, so the gallery stays empty.
            if (result != null)
            {
                try
                {
                    int arr1Len = result.hot1().length;
                    int arr2Len = result.hot2().length;
                    int arr3Len = arr1Len + arr2Len;
                    Hot[] hots = new Hot[arr3Len];

                    // Joins hot2 then hot1 into one array, e.g. hot2 of 2 and hot1 of 3 give
                    // hots[0..1] from hot2 and hots[2..4] from hot1.
                    System.arraycopy(result.hot2(), 0, hots, 0, arr2Len);
                    System.arraycopy(result.hot1(), 0, hots, arr2Len, arr1Len);
                    adapter.notifyDataSetChanged();

                    // The banner uses hot0. Indicators are added before selecting index 0, so
                    // child 0 exists whenever hot0 is non-empty.
                    galleryAdapter.hots0 = result.hot0();
                    addSwitchBtn(result.hot0().length);
                    setSelectedSwitchBtn(0);
                    galleryAdapter.notifyDataSetChanged();

                }
                catch (Exception e)
                {
                    // Any exception in building the banner, including no indicator at index 0 when
                    // hot0 is empty, is printed and ends the update before the gallery is
                    // notified.
                    e.printStackTrace();
                }
            }
        }
    }

}
