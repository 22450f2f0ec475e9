/*
 * Shows the signed-in account's help-and-feedback conversation as a chat list and lets the user
 * send a new feedback message. On setup the list adapter is filled from FeedbackDb with the rows
 * stored for the current account ID. Pressing send reads the input box, rejects empty text and
 * posts the message through SettingRequest.addFeedBack. When the server answers with error code 0,
 * the input is cleared and the message is saved locally and appended to the list, so the database
 * and the adapter stay in step. The server's result text is shown whatever the error code.
 */
package com.fenberex.driveyes.ui.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.setting.Feedback;
import com.fenberex.driveyes.dao.DisplayOptions;
import com.fenberex.driveyes.db.setting.FeedbackDb;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.widget.CircleImageView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

/**
 * 设置——帮助与反馈界面
 * 
 */
public class SettingHelpFeedBackActivity extends DCBaseActivity implements
		View.OnClickListener {
	/* 自定义标题的控件 */
	private LinearLayout titleLlayout, titleBack;
	private TextView titleBackTv, titleContentTv;

	/**
	 * Chat-style list of feedback messages; its adapter holds the same rows that are stored in
	 * feedbackDb for this account.
	 */
	private ListView feedbackLv;
	private FeedbackAdapter feedbackAdapter;

	private EditText feedbackEdit;
	private String feedbackContent;
	
	private TextView feedBackTv;
	/** 输入切换按钮 */
	private TextView voiceTv;
	/** 提交按钮 */
	private TextView submitTv;
	
	private LinearLayout feedBackFooter;
	
	private String accountID;
	private FeedbackDb feedbackDb;

	@Override
	protected View setView() {
		return mInflater
				.inflate(R.layout.activity_setting_help_and_feedback, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
		titleLlayout.setVisibility(View.VISIBLE);
		titleBack = (LinearLayout) findViewById(R.id.com_title_back);
		titleBack.setVisibility(View.VISIBLE);
		titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
		titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text); 
		feedbackLv = (ListView) findViewById(R.id.setting_help_and_feedback_listview);
		feedbackEdit = (EditText) findViewById(R.id.setting_help_and_feedback_input);
	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		// Only the back button and the send button are wired here; any other click falls to the
		// default branch of onClick.
		findViewById(R.id.setting_help_and_feedback_send).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The database handle must exist before the list is loaded below and before any send
		// succeeds, because the success callback saves through it.
		feedbackDb = FeedbackDb.create(this);
		titleContentTv.setText(R.string.help_feedback);
		// 标题栏返回图标
		Typeface mft = App.getAssetsInfo();
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		
		// The adapter is attached before data is added, so addAll refreshes a list that is already
		// bound.
		feedbackAdapter = new FeedbackAdapter(this);
		feedbackLv.setAdapter(feedbackAdapter);
		
		// Loads only this account's stored feedback rows; they appear in the order findFeedbacks
		// returns them.
		List<Feedback> feedbacks = feedbackDb.findFeedbacks(QueryUserInfoUtlis.getAccountID());
		feedbackAdapter.addAll(feedbacks);
	}
	

	/**
	 * Loads the current user's head picture into the given image view; getView calls it for every
	 * row, so both message kinds show this same picture.
	 */
	private void setHeadpic(ImageView headPhoto) {
		String headPic = QueryUserInfoUtlis.getHeadPic();
		ImageLoader.getInstance().displayImage(headPic, headPhoto,DisplayOptions.getHeadDisplayOptions());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_help_and_feedback_send: //发送反馈意见
			doSendFeedback();
			break;
		case R.id.com_title_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 提交反馈意见内容
	 */
	private void doSendFeedback() {
		// The text is used as typed, without trimming, so input made only of spaces passes the
		// empty check below.
		feedbackContent = feedbackEdit.getText().toString();
		if(TextUtils.isEmpty(feedbackContent)){
			T.showShort(this, "反馈内容不能为空");
		}else {
			addFeedBack(feedbackContent);
		}
	}
	
	/**
	 * 请求添加反馈评论接口
	 * @param content
	 */
	private void addFeedBack(final String content){
		// The progress dialog is shown in onStart and hidden in onFinish, which brackets both the
		// success and the failure path.
		SettingRequest.addFeedBack(this,QueryUserInfoUtlis.getAccountID(), content, new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showDailog();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissDailog();
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// A reply counts as accepted only when the error code is 0; any other code leaves
				// the typed text in place so the user can send it again.
				JSONObject jsonObject = JSON.parseObject(arg2);
				int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
				String result = FenberexJsonUtils.getResult(jsonObject);
				if(errorCode == 0){
					
					feedbackEdit.setText(null);
					// Type 1 marks the row as the user's own message, so getView inflates the
					// custom layout for it rather than the service layout.
					Feedback feedback = new Feedback(QueryUserInfoUtlis.getAccountID(),content,1);
					// Saved before it is shown, so the row is still there when the screen is
					// reopened and the list is rebuilt from feedbackDb.
					feedbackDb.save(feedback);
					feedbackAdapter.add(feedback);
				}
				T.showShort(SettingHelpFeedBackActivity.this,result);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// Network or HTTP failures show a fixed retry message and leave the input, list
				// and database unchanged.
				T.showShort(SettingHelpFeedBackActivity.this, "反馈发送失败，请稍后重试");
			}
		});
		
	}
	
	/** 反馈消息的 listView 的适配器 */
	private class FeedbackAdapter extends ArrayAdapter<Feedback> {

		public FeedbackAdapter(Context context) {
			// Resource ID 0 is passed because getView inflates its own layouts and never uses
			// ArrayAdapter's default view.
			super(context, 0);
		}

		/**
		 * Each Feedback's getType picks the view type; ListView needs it in the range 0 to
		 * getViewTypeCount() minus 1, so only 0 and 1 are valid.
		 */
		@Override
		public int getItemViewType(int position) {
			return getItem(position).getType();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Feedback chatMsg = getItem(position);
			ViewHolder viewHolder;
			// A recycled convertView always has the same view type as this position, so the
			// ViewHolder in its tag matches the layout needed.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				if (getItemViewType(position) == 0) {
					convertView = View.inflate(SettingHelpFeedBackActivity.this,R.layout.setting_help_and_feedback_listview_service_item, null);
					viewHolder.content = (TextView) convertView.findViewById(R.id.setting_help_and_feedback_service_say);
					viewHolder.head = (CircleImageView) convertView.findViewById(R.id.setting_help_and_feedback_service_head);
				}else{
					convertView = View.inflate(SettingHelpFeedBackActivity.this, R.layout.setting_help_and_feedback_listview_custom_item, null);
					viewHolder.content = (TextView) convertView.findViewById(R.id.setting_help_and_feedback_custom_say);
					viewHolder.head = (CircleImageView) convertView.findViewById(R.id.setting_help_and_feedback_custom_head);
				} 
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The head picture and the text are set on every call, since a recycled row still
			// holds the previous message's content.
			setHeadpic(viewHolder.head);
			viewHolder.content.setText(chatMsg.getContent());
			return convertView;
		}

		final class ViewHolder {
			TextView content;
			CircleImageView head;
		}
	}

}
