/*
 * Loads the category list from the server and splits it by parent id. The list is fetched as an
 * array decoded by Category.DECODER. The static helpers then filter that array in memory without
 * any further request.
 */
package com.norlador.yh.net;

import android.util.Log;

import com.norlador.yh.archive.DecodingFactory;
import com.norlador.yh.data.Category;

import java.util.ArrayList;

public class CategoryData extends BaseData<Category>
{
    public static Category[] shopTypeList(Category[] categorys)
    {
        return subCategoryList(categorys, 0);
    }

    /**
     * Keeps the categories whose parentId equals the given id, in their original order, and
     * returns an empty array when none match. Passing 0 gives the top level, as shopTypeList does.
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
    	Log.i("youhui","categoryList:"+getArray(URL+"categorylist"));
        return getArray(URL+"categorylist");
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
