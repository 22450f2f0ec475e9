/*
 * Shows a bottom-anchored input sheet for commenting on one photoMediaList item, sends the text to
 * the server, and on success records the comment locally. Opening the sheet raises the keyboard
 * and closing it hides it again. Tapping the release text runs checkComment and then
 * HomeRequest.addCrapRecord. When the reply carries error code "0", the handler builds a Barrage
 * and a crapList from the same text and saves both. It then adds one to the stored page total and
 * to the item's crap count, and passes everything to the optional onSuccessListener. The
 * photoMediaList given to the constructor is changed in place, so any other holder of it sees the
 * new count.
 */
package com.fenberex.driveyes.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.db.nikan.BarrageDb;
import com.fenberex.driveyes.db.nikan.CrapListDb;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.TimeTransitionUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 *评论实时界面弹窗
 */
public class CommentDialog extends Dialog implements View.OnClickListener,DialogInterface.OnDismissListener {

	/**
	 * Created in onCreate, so these views are null until the dialog has been shown once.
	 */
	private EditText mEditText;
	private View mView;
	private TextView iconTv,releaseTv;
	private photoMediaList photoMediaList;
	/**
	 * Optional; the success path checks it for null before calling it.
	 */
	private	onSuccessListener onSuccessListener;
	/**
	 * Both Db helpers are created in the constructor with the caller's context and written only
	 * after a successful post.
	 */
	private BarrageDb barrageDb;
	private CrapListDb crapListDb;
	
	/**
	 * 回调接口
	 * @param photoMediaList
	 * @param barrage
	 * @param crapItem
	 * @param retInfo
	 */
	public interface onSuccessListener{
		/**
		 * Receives the same photoMediaList the dialog was built with (already counted up), the
		 * saved Barrage and crapList, and the server's message text.
		 */
		public void onSuccess(photoMediaList photoMediaList, Barrage barrage, crapList crapItem, String retInfo);
	}
	
	public CommentDialog(Context context,photoMediaList photoMediaList) {
		super(context,R.style.crap_one_dialog);
		this.photoMediaList = photoMediaList;
		barrageDb = BarrageDb.create(context);
		crapListDb =  CrapListDb.create(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the layout params for the root are supplied explicitly when
		// it is set as content.
		mView = getLayoutInflater().inflate(R.layout.com_content_listview_item_foot_mark_shits, null);
		iconTv = (TextView) mView.findViewById(R.id.com_listview_item_foot_mark_release_icon);
		mEditText = (EditText) mView.findViewById(R.id.com_listview_item_foot_mark_release_edittext);
		releaseTv =  (TextView) mView.findViewById(R.id.com_listview_item_foot_mark_release);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(mView, params);
		mEditText.setFocusable(true);
		// Width is the full screen width and height wraps the layout; together with bottom gravity
		// this docks the sheet along the bottom edge.
		getWindow().setLayout(ScreenUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM); 
		setCanceledOnTouchOutside(true);
		// Replaces the theme's window background with an empty ColorDrawable, so only the layout's
		// own background is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		iconTv.setTypeface(App.getAssetsInfo());
		iconTv.setText(R.string.com_write);
		// The dialog is its own dismiss listener, so every way of closing it runs onDismiss and
		// hides the keyboard.
		setOnDismissListener(this);
		releaseTv.setOnClickListener(this);
	}
	/**
	 * Exposes the input and release views so callers can read or change them directly.
	 */
	public EditText getEditText(){
		return mEditText;
	}
	public TextView getButton(){
		return releaseTv;
	}
	public void show() {
		super.show();
		// Focus is requested after super.show so the field is attached to a visible window, and
		// the soft-input mode then forces the keyboard open.
		mEditText.requestFocus();
		getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	@Override
	public void onClick(View v) {
		commentClick();
	}
	public void setOnSuccessListener(onSuccessListener onSuccessListener) {
		this.onSuccessListener = onSuccessListener;
	}
	/**
	 * 检查评论
	 * @param commemt
	 * @return
	 */
	private boolean checkComment(String commemt) {
		// Null or empty text fails, as does text longer than 140 characters; 140 characters passes
		// and 141 fails. Each failure shows a short toast.
		if (TextUtils.isEmpty(commemt)) {
			T.showShort(getContext(), "评论不能为空");
			return false;
		} else if(commemt.length()>140){
			T.showShort(getContext(), "评论太长");
			return false;
		}else{
			return true;
		}
	}
	/**
	 * 发布评论
	 */
	private void commentClick() {

		final String content = mEditText.getText().toString();// 评论的内容
		if (checkComment(content)) {
			// The item's dynamic state ID keys the request and every local record written below.
			int photoMediaListID = photoMediaList.getDynamicStateID();
			HomeRequest.addCrapRecord(
					getContext(), 
					QueryUserInfoUtlis.getAccountID(), 
					photoMediaListID, 
					content, 
					new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();	
					// The sheet closes as soon as the request starts, so a failed or rejected post
					// only leaves a toast behind.
					dismiss();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,String response) {
					String errorCode = ErrorCodeUtil.getErrorCode(response);
					String retInfo = ErrorCodeUtil.getErrorSrcResult(response);
					// Only code "0" counts as success; any other code shows the server's retInfo
					// and writes nothing locally.
					if (errorCode.equals("0")) {
						Barrage barrage = new Barrage();
						barrage.setDynamicStateID(CommentDialog.this.photoMediaList.getDynamicStateID());
						barrage.setContent(content);
						barrage.setHeadPic(QueryUserInfoUtlis.getHeadPic());
						// The Barrage holds only the ID, the text and the current user's head
						// picture; the fuller crapList record below adds account, time and
						// nickname.
						barrageDb.save(barrage);
						//更新页面显示
						crapList crapItem = new crapList();//加入新的一条评论到data
						crapItem.setDynamicStateID(CommentDialog.this.photoMediaList.getDynamicStateID());
						crapItem.setCarpAccountID(QueryUserInfoUtlis.getAccountID());
						crapItem.setCrapTime(TimeTransitionUtils.getCurrentTime());
						crapItem.setNickName(QueryUserInfoUtlis.getNickName());
						crapItem.setContent(content);
						crapItem.setHeadPic(QueryUserInfoUtlis.getHeadPic());
						crapListDb.save(crapItem);
						//增加评论计数
						CrapListDb.PageInfo pageInfo = crapListDb.queryPageInfo(CommentDialog.this.photoMediaList.getDynamicStateID());
						if(pageInfo==null){
							pageInfo = new CrapListDb.PageInfo();
							pageInfo.setDynamicStateID(CommentDialog.this.photoMediaList.getDynamicStateID());
						}
						// Adds one to the stored total, so a total of 5 becomes 6, and replace
						// writes it back whether the row existed or not.
						pageInfo.setTotalCount(pageInfo.getTotalCount()+1);
						crapListDb.replace(pageInfo);
						
						// Counts the new comment on the shared item object as well, so a crap
						// count of 3 becomes 4 for every screen holding it.
						CommentDialog.this.photoMediaList.setCrapTimes(CommentDialog.this.photoMediaList.getCrapTimes() + 1);
						T.showShort(getContext(), retInfo);

						dismiss();
						// The listener runs only after all local writes and the count updates, so
						// it sees the final state.
						if(onSuccessListener!=null){
							onSuccessListener.onSuccess(CommentDialog.this.photoMediaList, barrage, crapItem, retInfo);
						}
					} else {
						Toast.makeText(getContext(), retInfo, Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseBody, Throwable error) {
					// Any transport failure shows the same fixed message; nothing is saved and the
					// sheet stays closed.
					T.showShort(getContext(), "评论失败，请检查网络");
				}
			});
		}
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reverses the always-visible mode set in show.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
