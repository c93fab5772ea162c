package com.norlador.sights.viewhandler;

import android.view.View;

/**
 * Binds one entity type to one list row layout in both directions.
 */
public interface ViewHandler<T> {

	/**
	 * 根据实体的内容将数据显示成View的内容
	 * @param src
	 * @param row
	 */
	void putValueToView(T src,View row);


	/**
	 * 根据row（每个列表项（行）对应的View）的内容生成需要的实体数据
	 * @param row
	 * @return
	 */
	T viewToObject(View row);

	/**
	 * 每个特定view handler对应的列表项(row)的View在resource文件中的id
	 * @return
	 */
	int getViewId();

}
