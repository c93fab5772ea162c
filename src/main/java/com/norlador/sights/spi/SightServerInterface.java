package com.norlador.sights.spi;

import com.norlador.sights.spi.entity.Application;
import com.norlador.sights.spi.entity.MediatorDItemType;
import com.norlador.sights.spi.entity.MediatorType;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.BaseMediaEntity;
import com.norlador.sights.spi.entity.base.DetailItemQEntity;
import com.norlador.sights.spi.entity.base.MediatorDItem;

import java.util.List;
import java.util.Map;

/**
 * 景点服务接口
 */
public interface SightServerInterface {

	/**
	 * 根据参数名和参数值，查询对应的媒体列表
	 * 
	 * @param paramMap
	 *            其中包括参数名和参数值
	 * @return 查询结果，根据不同的媒体返回不同的对应媒体。
	 */
	public <T extends BaseMediaEntity> Result<T> findMediasByCondtion(
			Map<String, String> paramMap);

	/**
	 * 查询应用的最新信息
	 */
	public Application findLastAppInfo();

	/**
	 * 查询所有支持的媒体资源
	 */
	public List<MediatorType> findAllSupportMeiator();

	/**
	 * 查询所有支持的媒体详情资源
	 */
	public List<MediatorDItemType> findAllSupportMediatorDItem();

	/**
	 * 查询某个媒体（也就是景点）下的所有的媒体详情
	 * @param mediatorTypeCode 媒体类型
	 * @param mkey 媒体key
	 * @return 查到的媒体详情列表
	 */
	public <T extends MediatorDItem> List<T> findMediatorDetailItemsByMkey(
			String mediatorTypeCode, String mkey);

	/**
	 * 将媒体详情转换到map中，方便对其进行扩展
	 * @param mediatoryDitem 媒体详情
	 */
	public Map<String, String> detailItemToMap(MediatorDItem mediatoryDitem);

	/**
	 * 直接读取详细的媒体信息
	 * @param mediaterType 媒体类型
	 * @param mKey 媒体key
	 * @return 读的到信息
	 */
	public <T extends BaseMediaEntity> T findMediaByKey(String mediaterType,
			String mKey);

	/**
	 * 根据媒体详情读取定义的媒体
	 * @param detailQEntity 媒体详情
	 * @return 找到的媒体信息
	 */
	public <T extends BaseMediaEntity> Result<T> findMediasByDetailItem(
			DetailItemQEntity detailQEntity);

	/**
	 * 根据地理位置查询所有的媒体
	 */
	public <T extends BaseMediaEntity> Result<T> findMediasByPoint(
			Map<String, String> paramMap);

	/**
	 * 找到内部媒体对应的Activity,根据媒体详情
	 * @param mediaterDitem 媒体详情
	 * @return 需要显示的activity,为null表示不是内部媒体
	 */
	public Class findActivityByDetailItem(MediatorDItem mediaterDitem);
	/**
	 * 不缓存，直接访问对应的媒体详情
	 */
	public <T extends BaseMediaEntity> Result<T> findMediasByNoCacheCondtion(
			Map<String, String> paramMap);
}
