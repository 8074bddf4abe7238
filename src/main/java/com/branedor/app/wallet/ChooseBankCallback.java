package com.branedor.app.wallet;

/**
 * 类描述：选择对话框回调函数
 */
public interface ChooseBankCallback<T> {

	/**
	 * 选取每项数据的描述
	 * @param t  每项的数据源
	 * @return
	 */
	String getDescribe(T t);
	
	/**
	 * 选中某项后的回调接口
	 * @param t 选中的数据
	 */
	void onSucceed(T t);
}
