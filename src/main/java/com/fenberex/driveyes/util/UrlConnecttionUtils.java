/*
 * Sends club server requests to follow or unfollow an account, move a photo to the dustbin,
 * publish a dynamic-state record with a photo, report a dynamic state, add a crap record and add a
 * praise. Each success body is read through ErrorCodeUtil, where code "0" means the server
 * accepted the request, and the server message is shown as a toast on the App context. The static
 * methods share the static requestParams field, which each call rebuilds before sending. The two
 * instance methods use local params and report success to the listeners set through setL and setP.
 */
package com.fenberex.driveyes.util;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.widget.BitmapBubbleView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description:点赞，拍车，删除，关注/取消关注
 */
public class UrlConnecttionUtils {
	/**
	 * Shared by all the static request methods; each call replaces it, so it only ever holds the
	 * parameters of the latest static call.
	 */
	public static RequestParams requestParams;
	/**
	 * Notified by addCrapRecord only when the server returns code "0", so the argument it receives
	 * is always "0".
	 */
	public static interface isSuccessConnect {
		public void isAddCrapRecord(String errorCode);
	}

	/**
	 * Notified by addPraiseRequest only when the server returns code "0", after the praise count
	 * on screen has been raised.
	 */
	public static interface isSuccessPraise {
		public void isAddPraiseRequest(String errorCode);
	}
 
	/**
	 * A null listener means that success is handled silently apart from the screen updates.
	 */
	public isSuccessConnect l;
	public isSuccessPraise p;

	/**
	 * <p>Method Name: addFriendAttention</p>
	 * <p>Description: 添加粉丝关注请求</p>
	 */
	public static void addFriendAttention(final String toAccountID,
										  final TextView tv,
										  final List<photoMediaList> list,
										  final LinearLayout attentionLayout) {
		String Url = "http://api.example/club/friendAttention/addFriendAttention";
        requestParams = new RequestParams();
		// The follower is the logged-in account from QueryUserInfoUtlis, and the followed one is
		// toAccountID.
		requestParams.put("fromAccountID", QueryUserInfoUtlis.getAccountID());
		requestParams.put("toAccountID", toAccountID);
		requestParams.put("appKey", "APP_KEY_PLACEHOLDER");
		
        ClubHttpUtils.get(Url, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                // On failure the layout is made clickable again, which also happens on code "0";
                // any other code leaves its clickable state unchanged.
                attentionLayout.setClickable(true);
                Toast.makeText(App.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                String srcResult = ErrorCodeUtil.getErrorSrcResult(responseString);
                // The server message is toasted in both branches; the branches differ only in
                // re-enabling the layout.
                if (errorCode.equals("0")) {
                    attentionLayout.setClickable(true);
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                }
                // Every item in the list whose author is toAccountID is marked followed, not just
                // the tapped one. For example, with three photos of which two come from account A,
                // following A sets isAttention to 1 on both of A's items, so other cards by the
                // same author agree.
                if ("0".equals(errorCode)) {
                    tv.setText("已关注");
                    for (int i = 0; i < list.size(); i++) {
                        photoMediaList p = list.get(i);
                        String fromAccountID = p.getFromAccountID();
                        if (toAccountID.equals(fromAccountID)) {
                            p.setIsAttention(1);
                        }
                    }
                }
            }
        });
	}
	/**
	 * <p>Method Name: cancelFriendAttention</p>
	 * <p>Description: 取消关注粉丝请求</p>
	 */
	public static void cancelFriendAttention(final String toAccountID,
											 final TextView tv,
											 final List<photoMediaList> list,
											 final LinearLayout attentionLayout) {
		String Url = "http://api.example/club/friendAttention/cancelFriendAttention";
        requestParams = new RequestParams();
		requestParams.put("fromAccountID", QueryUserInfoUtlis.getAccountID());
		requestParams.put("toAccountID", toAccountID);
		requestParams.put("appKey", "APP_KEY_PLACEHOLDER");
        ClubHttpUtils.get(Url, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                // On failure the layout is made clickable again, as in addFriendAttention; a
                // non-zero code leaves it as it is.
                attentionLayout.setClickable(true);
                Toast.makeText(App.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                String srcResult = ErrorCodeUtil.getErrorSrcResult(responseString);
                if ("0".equals(errorCode)) {
                    attentionLayout.setClickable(true);
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                }
                // Reverses addFriendAttention: the button text goes back to "关注" and every item by
                // toAccountID gets isAttention 0.
                if ("0".equals(errorCode)) {
                    tv.setText("关注");
                    for (int i = 0; i < list.size(); i++) {
                        photoMediaList p = list.get(i);
                        String fromAccountID = p.getFromAccountID();
                        if (toAccountID.equals(fromAccountID)) {
                            p.setIsAttention(0);
                        }
                    }
                }
            }
        });
	}
	
	/**
	 * <p>Method Name: deletePhoto</p>
	 * <p>Description: 删除接口</p>
	 * @param photoMeidaID
	 */
	public static void deletePhoto(String photoMeidaID) {
		// Deleting is done by adding a dustbin record for the photo under the current account.
		String Url = "http://api.example/club/mediaDustbin/addMediaDustbinRecord";
        requestParams = new RequestParams();
		requestParams.put("accountID", QueryUserInfoUtlis.getAccountID());
		requestParams.put("photoMediaID", photoMeidaID);
		requestParams.put("appKey", "APP_KEY_PLACEHOLDER");
        ClubHttpUtils.get(Url, requestParams, new TextHttpResponseHandler() {

            // A failed request is ignored with no toast, so the user sees nothing when the network
            // call fails.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                String srcResult = ErrorCodeUtil.getErrorSrcResult(responseString);
                if ("0".equals(errorCode)) {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                }
            }
        });
	}
	
	/**
	 * <p>Method Name: releaseDynamicStateRecord</p>
	 * <p>Description: 发表晒单</p>
	 * @param photoMedisID
	 * @param content
	 * @param remark
	 * @param photoFile
	 */
	public static void releaseDynamicStateRecord(String photoMedisID,String content,String remark,File photoFile) {
		String Url = "http://api.example/club/dynamicState/addDynamicStateRecord";
        requestParams = new RequestParams();
		requestParams.put("accountID", QueryUserInfoUtlis.getAccountID());
		requestParams.put("photoMediaID", photoMedisID);
		requestParams.put("content", content);
		requestParams.put("remark", remark);
		requestParams.put("appKey", "APP_KEY_PLACEHOLDER");
		// If the file cannot be attached, the exception is only printed, and the request is still
		// posted without photoFile.
		try {
			requestParams.put("photoFile", photoFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Uses POST, unlike the other requests here, because the params carry a file.
		ClubHttpUtils.post(Url, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                String srcResult = ErrorCodeUtil.getErrorSrcResult(responseString);
                if ("0".equals(errorCode)) {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                }
            }
        });
	}
	
	
	
	/**
	 * <p>Method Name: addAccusationRecord</p>
	 * <p>Description: 发送举报请求</p>
	 * @param dynamicStateID
	 * @param reason
	 */
	public static void addAccusationRecord(int dynamicStateID,String reason) {
		String Url = "http://api.example/club/accusationRecord/addAccusationRecord";
        requestParams = new RequestParams();
		requestParams.put("accountID",
				QueryUserInfoUtlis.getAccountID());
		// The int id is sent as its decimal string.
		requestParams.put("dynamicStateID", String.valueOf(dynamicStateID));
		requestParams.put("appKey", "APP_KEY_PLACEHOLDER");
		requestParams.put("reason", reason);
		
        // Both a failed request and a non-zero code end quietly except for the server message
        // toast on a response.
        ClubHttpUtils.get(Url, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                String srcResult = ErrorCodeUtil.getErrorSrcResult(responseString);
                if ("0".equals(errorCode)) {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                }
            }
        });
	}

	public isSuccessConnect getL() {
		return l;
	}

	/**
	 * addCrapRecord's handler reads this field when the response arrives, not when the request is
	 * sent, so a listener set after the call still gets notified.
	 */
	public void setL(isSuccessConnect l) {
		this.l = l;
	}

	public isSuccessPraise getP() {
		return p;
	}

	/**
	 * addPraiseRequest's handler reads this field when the response arrives, so a later set still
	 * applies to a request already sent.
	 */
	public void setP(isSuccessPraise p) {
		this.p = p;
	}

	/**
	 * <p>Method Name: addCrapRecord</p>
	 * <p>Description: 拍车请求</p>
	 */
	public void addCrapRecord(String content,int dynamicsStateID) {
		// 参数
		RequestParams rp = new RequestParams();
		rp.put("accountID", QueryUserInfoUtlis.getAccountID());
		rp.put("dynamicStateID", String.valueOf(dynamicsStateID));
		rp.put("appKey", "APP_KEY_PLACEHOLDER");
		rp.put("content", content);

        // The account, state id and content are passed directly to HomeRequest.addCrapRecord.
        HomeRequest.addCrapRecord(null, QueryUserInfoUtlis.getAccountID(), dynamicsStateID,content,new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(App.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                String srcResult = ErrorCodeUtil.getErrorSrcResult(responseString);
                // On code "0" there is no toast, and only the l listener is told; on any other
                // code the server message is toasted.
                if (errorCode.equals("0")) {
                    if (UrlConnecttionUtils.this.l != null) {
                        UrlConnecttionUtils.this.l.isAddCrapRecord(errorCode);
                    }
                } else {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();

                }
            }
        });
	}
	
	/**
	 * <p>Method Name: addPraiseRequest</p>
	 * <p>Description: 点赞请求</p>
	 * @param dynamicStateID
	 * @param bubbleView
	 */
	public void addPraiseRequest(String dynamicStateID,final BitmapBubbleView bubbleView,final TextView praiseTv,final photoMediaList p){
		String Url = "http://api.example/club/praise/addPraiseRecord";
        RequestParams rp = new RequestParams();
		rp.put("appKey", "APP_KEY_PLACEHOLDER");
		rp.put("accountID", QueryUserInfoUtlis.getAccountID());
		rp.put("dynamicStateID", dynamicStateID);
        ClubHttpUtils.get(Url, rp, new TextHttpResponseHandler() {
            // Read once when the handler is created, that is, before the request is sent. For
            // example, text "12" gives 12, and on success the view and the item both become 13.
            // Text that is not an integer makes parseInt throw at call time, so no request is
            // sent.
            private int praiseNums = Integer.parseInt(praiseTv.getText().toString());

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                Toast.makeText(App.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                String srcResult = ErrorCodeUtil.getErrorSrcResult(responseString);
                if (errorCode.equals("0")) {
                    // The bubble animation, the counter text and the item's praise count are all
                    // updated only after the server accepts the praise.
                    bubbleView.drawBitmapBubbleList();
                    ++praiseNums;
                    praiseTv.setText(String.valueOf(praiseNums));
                    p.setPraiseTimes(praiseNums);
                    // The qualified name is needed because the parameter p, the photoMediaList,
                    // hides the listener field p inside this method.
                    if (UrlConnecttionUtils.this.p != null) {
                        UrlConnecttionUtils.this.p.isAddPraiseRequest(errorCode);
                    }
                } else {
                    Toast.makeText(App.getApp(), srcResult, Toast.LENGTH_SHORT).show();
                }
            }
        });
	}
}
