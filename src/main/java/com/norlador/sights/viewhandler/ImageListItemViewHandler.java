package com.norlador.sights.viewhandler;

import android.view.View;
import android.widget.ImageView;

/**
 * Adds image lookup to ViewHandler so list adapters can bind a picture per row.
 */
public interface  ImageListItemViewHandler<T> extends ViewHandler<T>{



	/**
	 * 根据row(每个列表项（行）对应的View)查询图片框对象
	 * @param row
	 * @return
	 */
	ImageView findImageView(View row);

	/**
	 * 根据实体对象确定图片路径
	 * @param src
	 * @return
	 */
	String findImageUrl(T src);

}
