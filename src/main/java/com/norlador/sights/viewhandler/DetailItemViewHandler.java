/*
 * Fills a detail-item list row and works out the URL of its icon. The name and the icon come from
 * the item itself when it has custom values. Otherwise the item's type code is looked up in the
 * base-data cache to get a MediatorType, and its detail types are searched for the one whose id
 * equals the item's detail type id. Turning a row back into an item is not supported.
 */
package com.norlador.sights.viewhandler;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.sights.spi.entity.MediatorDItemType;
import com.norlador.sights.spi.entity.MediatorType;
import com.norlador.sights.spi.entity.base.MediatorDItem;
import com.norlador.sights.util.CommonCache;
import com.norlador.yh.R;

import java.util.List;

/**
 * 展点项排版
 *
 */
public class DetailItemViewHandler implements ImageListItemViewHandler<MediatorDItem>{
	/**
	 * Keyed by mediator type code; the values are cast to MediatorType when read here.
	 */
	private CommonCache<String,Object> baseDataCache;
	/**
	 * Prefix joined directly onto every icon path this handler returns.
	 */
	private String iconRootPath;
	public DetailItemViewHandler(CommonCache<String,Object> baseDataCache,String iconRootPath){
		this.baseDataCache = baseDataCache;
		this.iconRootPath = iconRootPath;
	}

	@Override
	public void putValueToView(MediatorDItem src, View view) {
		src.getMediatorDItemTypeId();
		TextView nameView = (TextView)view.findViewById(R.id.sight_item_name);
		// A blank or whitespace-only custom name counts as absent.
		if(src.getSpecNamec()!=null && !src.getSpecNamec().trim().equals("")){
			nameView.setText(src.getSpecNamec());
		}else{
			// 没有自定义名称时，按类型code到基础数据中查找明细类型名称
			MediatorType type = (MediatorType) this.baseDataCache.getvalueFromCache(src.getMediatorTypeCode());
			List<MediatorDItemType> dtypes = type.getDetailTypes();
			// The loop does not stop at a match, so the last matching detail type sets the text;
			// with no match, the view keeps the text it already had.
			for(MediatorDItemType dtype : dtypes){
				if(dtype.getId()==src.getMediatorDItemTypeId()){
					nameView.setText(dtype.getName());
				}
			}
		}
	}

	@Override
	public MediatorDItem viewToObject(View view) {
		throw new UnsupportedOperationException();
	}

	public static String tag="DetailItemViewHandler";

	@Override
	public int getViewId() {
		return R.layout.sight_detail_list_item;

	}

	@Override
	public ImageView findImageView(View row) {
		ImageView iv = (ImageView) row.findViewById(R.id.sight_item_image);
		Log.d(tag,"iv is:"+(iv==null?"null":"image view instance"));
		return iv;
	}

	@Override
	public String findImageUrl(MediatorDItem src) {
		Log.d(tag,"  src type id:"+src.getId()+","+src.getMediatorDItemTypeId());
		// Plain concatenation with no separator added: root "icons/" and path "a.png" give
		// "icons/a.png".
		if(src.getSpecIconUrl()==null||src.getSpecIconUrl().trim().equals("")){
			//需要根据src中mediatorType的code到mediatorTypeCache中关联查找
			MediatorType type = (MediatorType) this.baseDataCache.getvalueFromCache(src.getMediatorTypeCode());
			Log.d(tag," type is:" +type.toJsonObject().toString());
			List<MediatorDItemType> dtypes = type.getDetailTypes();
			for(MediatorDItemType dtype : dtypes){
				if(dtype.getId()==src.getMediatorDItemTypeId()){
					return this.iconRootPath+dtype.getIconUrl();
				}
			}
			Log.d(tag,"no  icon url");
			// Returned when none of the type's detail types has the item's detail type id.
			return null;
		}
		else{
			//直接根据src的specIconUrl来显示
			return this.iconRootPath+src.getSpecIconUrl();
		}

 	}

}
