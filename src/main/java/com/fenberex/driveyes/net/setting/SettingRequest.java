package com.fenberex.driveyes.net.setting;

import android.content.Context;

import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.params.RealRequestParams;
import com.fenberex.driveyes.net.params.WrapRequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class SettingRequest {

	private static AsyncHttpClient httpClient = HomeRequest.getHttpClient();

	public static AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * 更新个人信息
	 * @param context
	 * @param accountID
	 * @param nickName
	 * @param cityName
	 * @param cityCode
	 * @param sex
	 * @param birthday
	 * @param headPic
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle updateAccountInfo(Context context, String accountID,
			String nickName, String cityName, String cityCode, String sex, String birthday,
			File headPic, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/accountInfo/updateAccountInfo";
		
		// 参数
		WrapRequestParams wrapRequestParams = WrapRequestParams.form()
				  .put("accountID", accountID)
				  .put("nickName", nickName)
				  .put("cityName", cityName)
				  .put("cityCode", cityCode)
				  .put("sex", sex)
				  .put("birthday", birthday);
		try {
			if (headPic != null && headPic.exists()) {
				wrapRequestParams.put("headPic", headPic);
			}
		} catch (FileNotFoundException e) {
		}
		
		RequestParams params = wrapRequestParams
				  .getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);

	}
	
	/**
	 * 增加关注
	 * @param context
	 * @param loginAccountId: 客户端账号
	 * @param attentionAccountId: 想要关注的账户
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle addFriendAttention(Context context, String loginAccountId,
			String attentionAccountId, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/friendAttention/addFriendAttention";
		
		// 参数
		RequestParams params = WrapRequestParams.form()
									.put("fromAccountID", loginAccountId)
									.put("toAccountID", attentionAccountId)
									.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 取消关注
	 * @param context
	 * @param loginAccountId: 登陆的accountID
	 * @param cancelAccountId: 要取消关注的accountID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle cancelFriendAttention(Context context, String loginAccountId,
			String cancelAccountId, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/friendAttention/cancelFriendAttention";
		
		// 参数
		RequestParams params = WrapRequestParams.form()
										  .put("fromAccountID", loginAccountId)
										  .put("toAccountID", cancelAccountId)
										  .getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}

	
	/**
	 * 获取短信验证码
	 * @param context
	 * @param mobile
	 * @param type
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle getVerifyCode(Context context, String mobile,
			String type, AsyncHttpResponseHandler responseHandler) {

		// 地址
		String url = "http://club.example/club/verifyCode/getVerifyCode";

		// 参数
		RequestParams params = WrapRequestParams.form()
				.put("mobile", mobile)
				.put("type", type)
				.getParams();

		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 修改手机号码
	 * @param context
	 * @param accountID
	 * @param mobile
	 * @param validCode
	 * @param newMobile
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle updateMobile(Context context, String accountID, String mobile,
			String validCode, String newMobile, AsyncHttpResponseHandler responseHandler) {

		// 地址
		String url = "http://club.example/club/sys/updateMobile";

		// 参数
		RequestParams params = WrapRequestParams.form()
									.put("accountID", accountID)
									.put("mobile", mobile)
									.put("validCode", validCode)
									.put("newMobile", newMobile)
									.getParams();

		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 获取绑定设备名称
	 * @param context
	 * @param accountID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle getBindDeviceName(Context context, String accountID,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/deviceBind/getBindDeviceName";
		
		// 参数
		RequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 查询设备的极光推送开启状态
	 * @param context
	 * @param accountID
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle queryJpushManageInfo(Context context, String accountID,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/jpushManage/queryJpushManageInfo";
		
		// 参数
		RequestParams params = WrapRequestParams.form()
									.put("accountID", accountID)
									.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/** 
	 * 修改极光推送信息
	 * @param context
	 * @param accountID
	 * @param isPushPraise：是否接收点赞极光推送 （2：不接收 1:接收 其他:不变）
	 * @param isPushCrap：是否接收吐槽极光推送 （2：不接收 1:接收 其他:不变）
	 * @param isPushAttention：是否接收关注极光推送 （2：不接收 1:接收 其他:不变）
	 * @param isPushAppointment：是否接收预约极光推送 （2：不接收 1:接收 其他:不变）
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle updateJpushManageInfo(Context context, String accountID, 
			int isPushPraise, int isPushCrap, int isPushAttention, int isPushAppointment,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/jpushManage/updateJpushManageInfo";
		
		// 参数
		WrapRequestParams wrapRequestParams = WrapRequestParams.form()
																.put("accountID", accountID);
		if(isPushPraise == 1 || isPushPraise == 2) {
			wrapRequestParams.put("isPushPraise", isPushPraise);
		}
		if(isPushCrap == 1 || isPushCrap == 2) {
			wrapRequestParams.put("isPushCrap", isPushCrap);
		}
		if(isPushAttention == 1 || isPushAttention == 2) {
			wrapRequestParams.put("isPushAttention", isPushAttention);
		}
		if(isPushAppointment == 1 || isPushAppointment == 2) {
			wrapRequestParams.put("isPushAppointment", isPushAppointment);
		}
		
		RequestParams params = wrapRequestParams.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 设备绑定
	 * @param context
	 * @param accountID
	 * @param imei：设备IMEI序列号
	 * @param authority：权限：0：普通权限 1：最高权限
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle bindImei(Context context, String accountID, String imei, int authority,
			AsyncHttpResponseHandler responseHandler) {
		
		if(authority != 0 && authority != 1) {
			throw new IllegalArgumentException(
					"bindImei argument authority is " + authority);
		}

		// 地址
		String url = "http://club.example/club/deviceBind/bindImei";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("imei", imei)
				.put("authority", authority)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 取消绑定
	 * @param context
	 * @param accountID
	 * @param imei：设备IMEI序列号
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle removeBind(Context context, String accountID, String imei,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/deviceBind/removeBind";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("imei", imei)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * 修改设备绑定权限
	 * @param context
	 * @param accountID
	 * @param imei：设备imei序列号
	 * @param authority：权限：0：普通权限  1：最高权限
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle updateAuthority(Context context, String accountID, String imei, int authority,
			AsyncHttpResponseHandler responseHandler) {
		
		if(authority != 0 && authority != 1) {
			throw new IllegalArgumentException(
					"bindImei argument authority is " + authority);
		}
		
		// 地址
		String url = "http://club.example/club/deviceBind/updateAuthority";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("imei", imei)
				.put("authority", authority)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 隐私协议,参数为空
	 * @param context
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle getPrivacyAgreement(Context context,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/sys/getPrivacyAgreement";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 服务协议，参数为空
	 * @param context
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle getServiceAgreement(Context context,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/sys/getServiceAgreement";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 意见反馈
	 * @param context
	 * @param loginAccountID: 登陆的AccountID
	 * @param advice：反馈的内容
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle addFeedBack(Context context, String loginAccountID,
			String advice, AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/feedBack/addFeedBack";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", loginAccountID)
				.put("content", advice)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
	
	/**
	 * 更新密码
	 * @param context
	 * @param accountID
	 * @param oldPassword: 旧密码
	 * @param newPassword：新密码
	 * @param responseHandler
	 * @return
	 */
	public static RequestHandle updatePassword(Context context, String accountID, 
			String oldPassword, String newPassword,
			AsyncHttpResponseHandler responseHandler) {
		
		// 地址
		String url = "http://club.example/club/sys/updatePassword";
		
		// 参数
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("oldPassword", oldPassword)
				.put("newPassword", newPassword)
				.getParams();
		
		// 发起请求
		return httpClient.post(context, url, params, responseHandler);
	}
	
}
