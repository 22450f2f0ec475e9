/*
 * Builds form parameters for the club server's photo, point and media endpoints and sends them
 * through ClubHttpUtils, turning each JSON reply into an instance of the caller's class. Every
 * public method first assigns the shared url field, then fills a parameter object, either directly
 * or by copying a map through getParams, and hands it to one of four senders that read url when
 * they start the request. requestPost sends a POST and the other three send a GET; in all of them
 * an error code of "0" leads to parsing plus succed, any other code leads to operationFailed, and
 * a transport failure leads to failed(false). Only the GET senders also show toasts on the
 * application context.
 */
package com.fenberex.driveyes.util;

import android.util.Log;
import android.widget.Toast;

import com.fenberex.driveyes.application.App;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 网络数据请求方法. <br/>
 */
public class RequestHttpUtils{

	/**
	 * Scratch map rebuilt by each map-based public method and then copied into request parameters
	 * by getParams.
	 */
	private Map<String, Object> hashMap;
	/**
	 * Replaced on every call, either by a public method or by getParams, so it only ever holds the
	 * most recent request's parameters.
	 */
	private RequestParams requestParams;
	/**
	 * Read by the senders when they start the request; because the value is passed on at that
	 * moment, a later call on this instance does not change the address of a request already
	 * started.
	 */
	private String url;


	/**
	 * Sends the order as a multipart POST with the file under the "phone" key; the app key is
	 * added here by hand because getParams is not used.
	 */
	public <T> void sendsinglePhotoSendSinglePhotoOrderPhone(String accountID, String toAccountID, String imei, String authority,
														File mfile,final RequestHttpCallBack<T> callBack, final Class<T> cls){
		requestParams =new RequestParams();
		url = "http://clubapp.example/club/singlePhoto/sendSinglePhotoOrder";
		requestParams.put("appKey","YOUR_APP_KEY");
		requestParams.put("accountID",accountID);
		requestParams.put("toAccountID",toAccountID);
		requestParams.put("imei",imei);
		requestParams.put("authority",authority);
		try {
			// RequestParams.put with a File throws FileNotFoundException when the file cannot be
			// used; in that case nothing is sent and the catch reports failed(false) instead.
			requestParams.put("phone", mfile);
			requestPost(requestParams, callBack, cls);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if(callBack!=null){
				callBack.failed(false);
			}
		}
	}



	/**
	 * sendsinglePhotoRequest(发送一键约拍请求). <br/>
	 */
	public <T> void sendsinglePhotoRequest( String accountID,  double longitude, double atitude, final RequestHttpCallBack<T> callBack, final Class<T> cls) {
		// Coordinates go in as Double objects and getParams turns them into their String.valueOf
		// text; the atitude argument is sent under the "latitude" key.
		hashMap = new HashMap<String, Object>();
		url = "http://clubapp.example/club/singlePhoto/getNearDeviceList";
		hashMap.put("accountID",accountID);
		hashMap.put("longitude",longitude);
		hashMap.put("latitude",atitude);
		request(getParams(hashMap), callBack, cls);
	}


	/**
	 * Same endpoint as the photo variant, but sent as a GET with plain fields and no file part.
	 */
	public <T> void sendsinglePhotoSendSinglePhotoOrder(String accountID, String toAccountID, String imei, String authority,final RequestHttpCallBack<T> callBack, final Class<T> cls){
		hashMap = new HashMap<String, Object>();
		url = "http://clubapp.example/club/singlePhoto/sendSinglePhotoOrder";
		hashMap.put("accountID",accountID);
		hashMap.put("toAccountID",toAccountID);
		hashMap.put("imei",imei);
		hashMap.put("authority",authority);
		request(getParams(hashMap), callBack, cls);
	}
    /* 多媒体查询view
    *
    *
    * */
	public <T> void querySingleOrderMediaInfo( String accountID,  int singleOrderID,final Class<T> cls, RequestHttpCallBack<T> callBack) {
		hashMap = new HashMap<String, Object>();
		url = "http://clubapp.example/club/singlePhoto/querySingleOrderMediaInfo";
		hashMap.put("accountID",accountID);
		hashMap.put("singleOrderID",singleOrderID);
		ImageCallBack(getParams(hashMap), callBack,cls);
	}

    // 设置约拍点
	public <T> void setPhotoPoint(String accountID,double latitude, double longitude, ArrayList<String> longitudeList,ArrayList<String> latitudeList,ArrayList<String> addressList, Class<T> cls, RequestHttpCallBack<T> callBack){
		url = "http://clubapp.example/club/appointmentPhoto/setPhotoPoint";
		// Parameters are built directly instead of through getParams, so the three lists stay list
		// values rather than being turned into one string each.
		requestParams = new RequestParams();
		requestParams.put("appKey","YOUR_APP_KEY");
		requestParams.put("accountID",String.valueOf(accountID));
		requestParams.put("latitude",String.valueOf(latitude));
		requestParams.put("longitude",String.valueOf(longitude));
		requestParams.put("longitudeList",longitudeList);
		requestParams.put("latitudeList",latitudeList);
		requestParams.put("addressList",addressList);
		request(requestParams,callBack,cls);
	}

	/*约拍点详情
	*
	* */
	public  <T>  void setpointDetail(String accountID, int pointID,  Class<T> cls, final RequestHttpCallBack<Object> callBack){
		hashMap = new HashMap<String, Object>();
		url = "http://clubapp.example/club/pointDetail/queryAllPhotoOfPoint";
		hashMap.put("accountID",accountID);
		hashMap.put("pointID",pointID);
		AppointDetailCallBack(getParams(hashMap), callBack,cls);
	}
    // 结束约拍
	public <T> void setPointEnd(String accountID, int pointID, final Class<T> cls, RequestHttpCallBack<Object> callBack){
		hashMap = new HashMap<String, Object>();
		url = "http://clubapp.example/club/pointDetail/endPoint";
		hashMap.put("accountID",accountID);
		hashMap.put("pointID",pointID);
		AppointDetailCallBack(getParams(hashMap), callBack,cls);
	}
	/*
    * 获取约拍集合
    *
    * */
	public  <T> void pointDetail(String accountID,Class<T> cls,RequestHttpCallBack<T> callBack){
		hashMap = new HashMap<String, Object>();
		url = "http://clubapp.example/club/pointDetail/queryValidAppointmentPoint";
		hashMap.put("accountID",accountID);
		request(getParams(hashMap),callBack,cls);
	}

	/*
    * 约拍查询view
    *
    * */
	public <T> void photoMedia( String accountID, Double maxLongitude,Double maxLatitude, Double minLongitude, Double minLatitude, Class<T> cls,RequestHttpCallBack<Object> callBack){
		hashMap = new HashMap<String, Object>();
		url = "http://clubapp.example/club/photoMedia/queryPhotoMediaListByPlace";
		hashMap.put("accountID",accountID);
		hashMap.put("maxLongitude",maxLongitude);
		hashMap.put("maxLatitude",maxLatitude);
		hashMap.put("minLongitude",minLongitude);
		hashMap.put("minLatitude",minLatitude);
		AppointDetailCallBack(getParams(hashMap), callBack,cls);
	}


	/**
	 * Copies every map entry into a new RequestParams after the app key, using String.valueOf for
	 * each value, so an int 5 becomes "5" and a null value becomes the text "null"; a map key
	 * "appKey" would replace the key put first.
	 */
	private RequestParams getParams(Map hashMap) {

		requestParams = new RequestParams();
		requestParams.put("appKey","YOUR_APP_KEY");
		Set<String> keys = hashMap.keySet();
		//遍历map
		for (String hashKey:keys) {
			requestParams.put(hashKey,String.valueOf(hashMap.get(hashKey)));
		}
		return requestParams;
	}

	/**
	 * requestPost (Post 请求). <br/>
	 * @param requestParams
	 * @param callBack
	 * @param cls
	 * @param <T>
	 */
	private <T> void requestPost(RequestParams requestParams, final RequestHttpCallBack<T> callBack, final Class<T> cls) {
        // Logs the parameters before the POST starts.
        Log.i("123",requestParams.toString());
		ClubHttpUtils.post(url, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 下载失败回调
				if(callBack!=null){
					callBack.failed(false);

				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				//  下载成功回调
				if(!ErrorCodeUtil.getErrorCode(s).equals("0")){
					if(callBack!=null){
						callBack.operationFailed();
					}

				}else{
					// Parsing happens even when callBack is null; the result is then discarded.
					T t= FenberexJsonUtils.getObject(s, cls);
					if(callBack!=null){
						callBack.succed(t);
					}
				}
			}
		});
	}
	/**
	 * request (Get 请求). <br/>
	 * @param params
	 * @param callBack
	 * @param cls
	 * @param <T>
	 */
	private <T> void request(RequestParams params, final RequestHttpCallBack<T> callBack, final Class<T> cls) {
		Log.i("123",params.toString()+"--------");
        Log.i("123",url);
		// Same success and failure rules as requestPost, but as a GET and with a toast for each
		// outcome.
		ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 下载失败回调
				Toast.makeText(App.getApp(),"下载失败",Toast.LENGTH_SHORT).show();
				if(callBack!=null){
					callBack.failed(false);

				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				//  下载成功回调
				if(!ErrorCodeUtil.getErrorCode(s).equals("0")){
					Toast.makeText(App.getApp(), "操作失败", Toast.LENGTH_SHORT).show();
					if(callBack!=null){
						callBack.operationFailed();
					}

				}else{
					T t= FenberexJsonUtils.getObject(s, cls);
					if(callBack!=null){
						// The success toast is shown only when a callback exists.
						Toast.makeText(App.getApp(), "访问成功", Toast.LENGTH_SHORT).show();
						callBack.succed(t);
					}
				}
			}
		});
	}

	/*
   * 多媒体详情详情
   *
   *
   * */
	private <T> void ImageCallBack(RequestParams params, final RequestHttpCallBack<T> callBack, final Class<T> cls) {
		Log.i("123",params.toString()+"--------");
        Log.i("123",url);
		ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 下载失败回调
				Toast.makeText(App.getApp(),"下载失败",Toast.LENGTH_SHORT).show();
				if(callBack!=null){
					callBack.failed(false);

				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				//  下载成功回调
				if(!ErrorCodeUtil.getErrorCode(s).equals("0")){
					Toast.makeText(App.getApp(), "操作失败", Toast.LENGTH_SHORT).show();
					if(callBack!=null){
						callBack.operationFailed();
					}

				}else{

					T t= FenberexJsonUtils.getObject(s, cls);
					if(callBack!=null){
						Toast.makeText(App.getApp(), "访问成功", Toast.LENGTH_SHORT).show();
						callBack.succed(t);
					}
				}
			}
		});
	}
	/*
	* 约拍详情
	*
	* */
	public<T> void AppointDetailCallBack(RequestParams params,final RequestHttpCallBack<Object> callBack, final Class<T> cls) {
		Log.i("123",params.toString()+"--------");
        Log.i("123",url);
		ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 下载失败回调
				Toast.makeText(App.getApp(),"下载失败",Toast.LENGTH_SHORT).show();
				if(callBack!=null){
					callBack.failed(false);

				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s) {
				//  下载成功回调
				if(!ErrorCodeUtil.getErrorCode(s).equals("0")){
					Toast.makeText(App.getApp(), "操作失败", Toast.LENGTH_SHORT).show();
					if(callBack!=null){
						callBack.operationFailed();
					}

				}else{

					// The parsed instance of cls is widened to Object so it fits the Object-typed
					// callback.
					Object t= FenberexJsonUtils.getObject(s, cls);

					if(callBack!=null){
						Toast.makeText(App.getApp(), "访问成功", Toast.LENGTH_SHORT).show();
						callBack.succed(t);
					}
				}
			}
		});
	}
}
