package com.drarilin.androidapp.cache;

/**
 * 
 * @ClassName: ITempCache
 * @Description: 临时缓存适配器
 *    
 * @param <T>
 *            泛型
 */
public interface ITempCache<T> {

	/**
	 * 
	 * @Title: saveData
	 * @Description: 保存临时数据缓存
	 * @return void
	 * @throws
	 */
	public void saveData(T data);

	/**
	 * 
	 * @Title: getData
	 * @Description: 获取临时数据缓存
	 * @return T
	 * @throws
	 */
	public T getData();

	/**
	 * 
	 * @Title: clear
	 * @Description: 清空缓存
	 * @return void
	 * @throws
	 */
	public void clear();

}
