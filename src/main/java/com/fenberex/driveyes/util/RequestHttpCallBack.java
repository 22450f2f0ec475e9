package com.fenberex.driveyes.util;

/**
 * 功能描述：网络请求返回信息的回调接口
 */
public interface RequestHttpCallBack<T> {

	/**
	 * 请求成功调用此方法
	 * 
	 * @param t 返回的数据
	 */
	public void succed(T t);

	/**
	 * 请求失败时调用的方法
	 */
	public void failed(boolean isNetError);

	/**
	 * 操作失败时调用
	 */
	public void operationFailed();

}
