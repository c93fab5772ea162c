/*
 * Works like the category loader but fetches the categoryrecommlist path, decoding its entries
 * with Category.DECODER under persistent caching. The static helpers split the fetched array by
 * parent id in memory.
 */
package com.norlador.yh.net;

import android.util.Log;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Category;

import java.util.ArrayList;

public class CategoryRecommData extends BaseData<Category>
{
    public static Category[] shopTypeList(Category[] categorys)
    {
        return subCategoryList(categorys, 0);
    }

    /**
     * Linear filter on parentId that keeps input order; a null array throws, and an array with no
     * matches gives a zero-length result.
     */
    public static Category[] subCategoryList(Category[] categorys, int parentId)
    {
        ArrayList<Category> subCategoryList = new ArrayList<Category>();
        for (int i = 0; i < categorys.length; i++)
        {
            if (categorys[i].parentId() == parentId)
            {
                subCategoryList.add(categorys[i]);
            }
        }
        Category[] subCategorys = new Category[subCategoryList.size()];
        return subCategoryList.toArray(subCategorys);
    }

    
    public Category[] categoryList()
    {   
    	Log.i("youhui","categoryrecommlist:"+getArray(URL+"categoryrecommlist"));
        return getArray(URL+"categoryrecommlist");
    }

    @Override
    protected DecodingFactory<Category> decodingFactory()
    {
        return Category.DECODER;
    }

    @Override
    protected CacheType cacheType()
    {
        return CacheType.PERSISTENT;
    }


}
