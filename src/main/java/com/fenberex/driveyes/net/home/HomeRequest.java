/*
 * Sends the app's login, sign-up, password reset, advert, nearby-device, single-photo, praise,
 * crap, dustbin and point calls as form POSTs. Every method builds its fixed endpoint URL, puts
 * its arguments into form parameters through WrapRequestParams, and posts through one shared
 * AsyncHttpClient, returning the RequestHandle so callers can cancel. Replies arrive
 * asynchronously in the handler the caller passes; nothing here parses them.
 */
package com.fenberex.driveyes.net.home;

import android.content.Context;

import com.fenberex.driveyes.net.params.RealRequestParams;
import com.fenberex.driveyes.net.params.WrapRequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

public class HomeRequest {

	/**
	 * One client serves the whole class, so settings applied through getHttpClient, such as
	 * headers or timeouts, affect every request below.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	public static AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	public static RequestHandle login(Context context, String mobile, String password,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/accountLogin/login";
		RealRequestParams params = WrapRequestParams.form()
				.put("mobile", mobile)
				.put("password", password)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle isRegister(Context context, String mobile,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/accountRegister/isRegister";
		// RegisterFragment treats error code 0 in this reply as a free number before it asks for a
		// verification code.
		RealRequestParams params = WrapRequestParams.form()
				.put("mobile", mobile)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle accountRegister(Context context, String mobile, String password, String validCode, String nickName,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/accountRegister/accountRegister";
		// RegisterFragment passes null for nickName; the form still includes the field name.
		RealRequestParams params = WrapRequestParams.form()
				.put("mobile", mobile)
				.put("password", password)
				.put("validCode", validCode)
				.put("nickName", nickName)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle getVerifyCodeForResetPassword(Context context, String mobile,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/verifyCode/getVerifyCodeForResetPassword";
		// Sends only the mobile; resetPasswordByVerifyCode later takes the received code back as
		// validCode together with the new password.
		RealRequestParams params = WrapRequestParams.form()
				.put("mobile", mobile)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle resetPasswordByVerifyCode(Context context, String mobile, String validCode, String newPassword,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/sys/resetPasswordByVerifyCode";
		RealRequestParams params = WrapRequestParams.form()
				.put("mobile", mobile)
				.put("validCode", validCode)
				.put("newPassword", newPassword)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle getLatestAdv(Context context,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/adv/getLatestAdv";
		// No parameters are put, so an empty form is posted.
		RealRequestParams params = WrapRequestParams.form()
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle getNearDeviceList(Context context, String accountID, String distance, double longitude, double latitude,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/singlePhoto/getNearDeviceList";
		// Coordinates are sent as strings through String.valueOf, so a longitude of 116.4 goes out
		// as "116.4"; distance is passed through as given.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("distance", distance)
				.put("longitude", String.valueOf(longitude))
				.put("latitude", String.valueOf(latitude))
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle sendSinglePhotoOrder(Context context, String accountID, String toAccountID, int type, String imei, String onlineStatus,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/singlePhoto/sendSinglePhotoOrder";
		// The onlineStatus argument is sent under the field name authority, not onlineStatus,
		// while type goes in as an int.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("toAccountID", toAccountID)
				.put("type", type)
				.put("imei", imei)
				.put("authority", onlineStatus)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle querySingleOrderMediaInfo(Context context, String accountID, int singleOrderID,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/singlePhoto/querySingleOrderMediaInfo";
		// The order id is put as an int, alongside the account that asks for its media.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("singleOrderID", singleOrderID)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle addPraiseRecord(Context context, String accountID, String dynamicStateID, String praiseTimes,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/praise/addPraiseRecord";
		// Here dynamicStateID and praiseTimes are taken as strings and sent unchanged.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("dynamicStateID", dynamicStateID)
				.put("praiseTimes", praiseTimes)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle addCrapRecord(Context context, String accountID, int dynamicStateID, String content,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/crap/addCrapRecord";
		// Unlike addPraiseRecord, dynamicStateID is taken as an int here, though both send the
		// same form field name.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("dynamicStateID", dynamicStateID)
				.put("content", content)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle addMediaDustbinRecord(Context context, String accountID, String photoMediaID,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/mediaDustbin/addMediaDustbinRecord";
		// Sends the account and the id of the media to record in the dustbin.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("photoMediaID", photoMediaID)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle deletePoint(Context context, String accountID, String pointID,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/pointDetail/deletePoint";
		// Sends the account and the point id to delete.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("pointID", pointID)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}

	public static RequestHandle endPoint(Context context, String accountID, String pointID,
			AsyncHttpResponseHandler responseHandler) {

		String url = "http://club.example/club/pointDetail/endPoint";
		// Same parameters as deletePoint; only the endpoint differs.
		RealRequestParams params = WrapRequestParams.form()
				.put("accountID", accountID)
				.put("pointID", pointID)
				.getParams();

		return httpClient.post(context, url, params, responseHandler);
	}
}
