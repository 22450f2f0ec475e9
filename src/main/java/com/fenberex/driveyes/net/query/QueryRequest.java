package com.fenberex.driveyes.net.query;

import android.content.Context;
import android.util.Log;

import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.params.RealRequestParams;
import com.fenberex.driveyes.net.params.WrapRequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class QueryRequest {

	private static AsyncHttpClient httpClient = HomeRequest.getHttpClient();

	public static AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	
	/**
	 * 相册，他拍，关注，粉丝里的计数
	 * @param context
	 * @param accountID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryPhotoMediaNum(Context context, String accountID, 
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/photoMedia/queryPhotoMediaNum";
		
		// 参数
		RequestParams params = WrapRequestParams.form()
									.put("accountID", accountID)
									.getParams();
		
		Log.i("TAG相册，他拍，关注，粉丝", url + params);
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 好友关注列表（小秘书|关注的人|粉丝）
	 * @param context
	 * @param loginAccountID: 登陆的accountID
	 * @param accountID：要查询列表的accountID
	 * @param type: 0:小秘书  1:关注的人   2:粉丝
	 * @param size: 分页查询时每页的记录条数
	 * @param currentPage: 分页查询时的页码数
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryFriendAttentionList(Context context, String loginAccountID, String accountID, 
			String type, String size, String currentPage, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/friendAttention/queryFriendAttentionList";
		
		// 参数
		RequestParams params = WrapRequestParams.form()
									.put("loginAccountID", loginAccountID)
									.put("accountID", accountID)
									.put("type", type)
									.put("size", size)
									.put("currentPage", currentPage)
									.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 查询最新的媒体数据列表
	 * @param context
	 * @param accountID
	 * @param size
	 * @param currentPage
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryLatestPhotoMediaList(Context context, String accountID, String size, String currentPage,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/photoMedia/queryLatestPhotoMediaList";
		// 参数
		RequestParams params = WrapRequestParams.form()
									.put("accountID", accountID)
									.put("businessType", 2)
									.put("size", size)
									.put("currentPage", currentPage)
									.getParams();
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 我的媒体文件
	 * @param context
	 * @param accountID
	 * @param type：0未审核照片；1未审核视频;3审核失败照片;4审核失败视频
	 * @param groupNum：查询类型 1全部  2车顶盒拍摄  3本机拍摄
	 * @param size
	 * @param currentPage
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryMyPhotoMediaList(Context context, String accountID, String type, 
			String groupNum, String size, String currentPage, 
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/photoMedia/queryMyPhotoMediaList";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("type", type)
				.put("groupNum", groupNum)	
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 查询该动态下的全部吐槽评论
	 * @param context
	 * @param dynamicStateID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryAllCrapList(Context context, int dynamicStateID,
			AsyncHttpResponseHandler responseHandler) {

		// 地址
		String url = "http://club.example/club/crap/queryAllCrapList";

		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("dynamicStateID", dynamicStateID)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 媒体文件的点赞信息
	 * @param context
	 * @param accountID
	 * @param dynamicStateID：动态ID
	 * @param size
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryMorePraise(Context context, String accountID, 
			String dynamicStateID, String size, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/praise/queryMorePraise";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("dynamicStateID", dynamicStateID)
				.put("size", size)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 好友拍摄（好友的动态状态）
	 * @param context
	 * @param accountID
	 * @param type: 1:看动态  2:看视频  3:看图片
	 * @param currentQueryTime
	 * @param size：每页条数
	 * @param currentPage: 当前页号
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryMyFriendPhotoMediaList(Context context, String accountID, 
			String type, String currentQueryTime, String size, String currentPage,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/photoMedia/queryMyFriendPhotoMediaList";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("type", type)
				.put("currentQueryTime", currentQueryTime)
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 精选视频
	 * @param context
	 * @param accountID: 客户端账号
	 * @param size: 每页条数
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle querySelectedPhotoMediaList(Context context, String accountID, String size,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/photoMedia/querySelectedPhotoMediaList";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("size", size)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 我的动态中的吐槽列表
	 * @param context
	 * @param toAccountId: 想要查询accountID
	 * @param size
	 * @param currentPage
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryCrapListForMyDynamicState(Context context, String toAccountId, 
			String size, String currentPage,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/crap/queryCrapListForMyDynamicState";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", toAccountId)
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 我的动态中的点赞列表
	 * @param context
	 * @param accountID: 想要查询accountID
	 * @param size
	 * @param currentPage
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryPraiseListForMyDynamicState(Context context, String accountID, 
			String size, String currentPage,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/praise/queryPraiseListForMyDynamicState";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 某条动态的点赞列表
	 * @param context
	 * @param accountID
	 * @param dynamicStateID
	 * @param size
	 * @param currentPage
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryPraiseList(Context context, String accountID, int dynamicStateID,
			int size, int currentPage, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/praise/queryPraiseList";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("dynamicStateID", dynamicStateID)
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 查看其他账号基本信息
	 * @param context
	 * @param loginAccountID：登录者ID
	 * @param accountID：被查询的账号ID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryOtherAccountInfo(Context context, String loginAccountID, String accountID,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/photoMedia/queryOtherAccountInfo";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("loginAccountID", loginAccountID)
				.put("accountID", accountID)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 查看某条动态的吐槽列表
	 * @param context
	 * @param accountID: 登录者ID
	 * @param dynamicStateID: 想要查看的动态ID
	 * @param size
	 * @param currentPage
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryCrapList(Context context, String accountID, String dynamicStateID,
			String size, String currentPage, AsyncHttpResponseHandler responseHandler) {
		
		
		// 地址
		String url = "http://club.example/club/crap/queryCrapList";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("dynamicStateID", dynamicStateID)
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 条件查询
	 * @param context
	 * @param accountID: 登录者ID
	 * @param condition：查询时的任意字符（正常为用户名的一个或几个字符）
	 * @param size: 每页条数
	 * @param currentPage: 查询页数
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryAccountInfoByCondition(Context context, String accountID, String condition,
			int size, int currentPage, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/accountInfo/queryAccountInfoByCondition";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("condition", condition)
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 根据条件查询视频
	 * @param context
	 * @param accountID
	 * @param condition：条件查询
	 * @param size
	 * @param currentPage
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryPhotoMediaListByCondition(Context context, String accountID, String condition,
			int size, int currentPage, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/photoMedia/queryPhotoMediaListByCondition";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("condition", condition)
				.put("size", size)
				.put("currentPage", currentPage)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 查询在线的设备
	 * @param context
	 * @param deviceNum
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle getOnlineDevices(Context context, int deviceNum, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/deviceBind/getOnlineDevices";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("deviceNum", deviceNum)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 获取分类相关信息
	 * @param context
	 * @param accountID: 登录者账号
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryCategoryDetail(Context context, String accountID, 
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/category/queryCategoryDetail";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 根据accountID查询个人信息
	 * @param context
	 * @param accountID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryAccountInfoByAccountID(Context context, String accountID,
			AsyncHttpResponseHandler responseHandler) {

		// 地址
		String url = "http://club.example/club/accountInfo/queryAccountInfoByAccountID";

		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.getParams();

		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 登录后获取基本信息
	 * @param context
	 * @param myAccountID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle loginForBasicInfo(Context context, 
			String myAccountID, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/accountLogin/loginForBasicInfo";
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", myAccountID)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
}
