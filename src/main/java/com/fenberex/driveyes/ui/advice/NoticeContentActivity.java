/*
 * Notification hub: a ListView whose header holds four rows (comment, praise, fans, photo
 * appointment), each with a BadgeView marker, above a system message list loaded once from the
 * club server. Badges start from the stored states that QueryUserInfoUtlis returns. They are
 * attached again when a broadcast with action com.fenberex.driveyes.MESSAGE_RECEIVED_ACTION
 * carries message 1 to 4. Tapping a row hides its badge, stores an empty state through
 * SharedPreferencesUtils and opens the matching screen. initData builds the badges before
 * registering the receiver, which uses them, and onDestroy unregisters it.
 */
package com.fenberex.driveyes.ui.advice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.advice.SystemContentAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.advice.AdviceListInfo;
import com.fenberex.driveyes.bean.advice.AdviceSystemInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.util.ClubHttpUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.PullRefreshUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.widget.BadgeView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.apache.http.Header;

/*
 * 圈子消息的通知界面
 */
public class NoticeContentActivity extends DCBaseActivity implements View.OnClickListener ,PullRefreshUtils.CallBack{
	private LinearLayout titleBack;
	private TextView backTv;
	private TextView titleContentTv;
	
	/**
	 * Comment row: its badge is crapMessage on crapTitleTv, and tapping it opens
	 * CrapContentActivity.
	 */
	private RelativeLayout commentRlayout;
	private TextView commentTv;
	private TextView crapTitleTv;
	private TextView commentRightTv;
	
	private RelativeLayout praiseRlayout;
	private TextView praiseTv;
	private TextView praiseTitleTv;
	private TextView praiseRightTv;

	/**
	 * Photo-appointment row: its badge is patPhotoMessage on patTitleTv, and tapping it opens
	 * OrderPatPhotoActivity.
	 */
	private RelativeLayout dateRlayout;
	private TextView dateTv;
	private TextView patTitleTv;
	private TextView dateRightTv;
	
	private RelativeLayout fansRlayout;
	private TextView fansTv;
	private TextView fansTitleTv;
	private TextView fansRightTv;
	
	private ListView mListView;
	private PtrFrameLayout ptrFrameLayout;
	private PullRefreshUtils pullRefreshUtils;
	
	/**
	 * One badge per header row, created and sized in initData. A badge is hidden when
	 * DCGeneralUtil.isNull reports its stored state.
	 */
	private BadgeView praiseMessage;
	private BadgeView crapMessage;
	private BadgeView fansMessage;
	private BadgeView patPhotoMessage;
	
	private MessageReceiver mMessageReceiver;
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_notification_com_listview, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleBack=(LinearLayout) findViewbyId(R.id.com_title_back);
		titleBack.setVisibility(View.VISIBLE);
		backTv=(TextView) findViewbyId(R.id.com_title_back_text);
		titleContentTv=(TextView) findViewbyId(R.id.com_title_text);
		
		ptrFrameLayout=(PtrFrameLayout)findViewbyId(R.id.prt_ptrFrameLayout_notification);
		mListView=(ListView)findViewbyId(R.id.prt_notification_com_listView);
		
		// The header is inflated on its own and added here, before any adapter is set in
		// onSuccess; older ListView versions accept header views only before setAdapter. Its rows
		// are then looked up through headView, not through the activity.
		View headView=LayoutInflater.from(this).inflate(R.layout.prt_notification_listview_header, null);
		mListView.addHeaderView(headView);
		
		commentRlayout=(RelativeLayout)headView.findViewById(R.id.prt_relative_notice_comment);
		commentTv=(TextView)headView.findViewById(R.id.prt_textView_notice_comment);
		crapTitleTv=(TextView)headView.findViewById(R.id.prt_textView_crap_notice_comment);
		commentRightTv=(TextView)headView.findViewById(R.id.pat_textView_notice_comment_right);
		praiseRlayout=(RelativeLayout)headView.findViewById(R.id.prt_relative_notice_praise);
		praiseTv=(TextView)headView.findViewById(R.id.prt_textView_notice_praise);
		praiseTitleTv=(TextView)headView.findViewById(R.id.prt_textView_praise_notice_comment);
		praiseRightTv=(TextView)headView.findViewById(R.id.pat_textView_notice_praise_right);
		fansRlayout=(RelativeLayout)headView.findViewById(R.id.prt_relative_notice_fans);
		fansTv=(TextView)headView.findViewById(R.id.prt_textView_notice_fans);
		fansTitleTv=(TextView)headView.findViewById(R.id.prt_textView_fans_notice_comment);
		fansRightTv=(TextView)headView.findViewById(R.id.pat_textView_notice_fans_right);
		dateRlayout=(RelativeLayout)headView.findViewById(R.id.prt_relative_notice_date);
		dateTv=(TextView)headView.findViewById(R.id.prt_textView_notice_date);
		patTitleTv=(TextView)headView.findViewById(R.id.prt_textView_patPhoto_notice_comment);
		dateRightTv=(TextView)headView.findViewById(R.id.pat_textView_notice_date_right);
	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		commentRlayout.setOnClickListener(this);
		praiseRlayout.setOnClickListener(this);
		fansRlayout.setOnClickListener(this);
		dateRlayout.setOnClickListener(this);
		
		
	}

	@Override
	protected void initData() {
		Typeface textType=App.getAssetsInfo();
		backTv.setTypeface(textType);
		backTv.setText(R.string.title_back);
		titleContentTv.setText(R.string.notification);
		
		commentTv.setTypeface(textType);
		commentTv.setText(R.string.notifcation_comment);
		commentRightTv.setTypeface(textType);
		commentRightTv.setText(R.string.notifcation_right);
		
		praiseTv.setTypeface(textType);
		praiseTv.setText(R.string.notifcation_praise);
		praiseRightTv.setTypeface(textType);
		praiseRightTv.setText(R.string.notifcation_right);
		
		fansTv.setTypeface(textType);
		fansTv.setText(R.string.notifcation_fans);
		fansRightTv.setTypeface(textType);
		fansRightTv.setText(R.string.notifcation_right);
		dateTv.setTypeface(textType);
		dateTv.setText(R.string.notifcation_date);
		dateRightTv.setTypeface(textType);
		dateRightTv.setText(R.string.notifcation_right);
		
		pullRefreshUtils=new PullRefreshUtils(mListView, ptrFrameLayout);
		pullRefreshUtils.setCallBack(this);
		
		//获取数据源
		getNoticeContent();
		
		//在后面显示消息提醒
		praiseMessage=new BadgeView(this);
		// All four badges get the same margin and size caps before setMessageRemindView attaches
		// any of them.
		setViewInfo(praiseMessage);
		crapMessage=new BadgeView(this);
		setViewInfo(crapMessage);
		fansMessage=new BadgeView(this);
		setViewInfo(fansMessage);
		patPhotoMessage=new BadgeView(this);
		setViewInfo(patPhotoMessage);
		// Runs after all four badges exist, because it touches each one.
		setMessageRemindView();
		// Registered last, once the badges are built, so onReceive never meets a null badge field.
		registerReceiver();
	}
	/**
	 * Shared badge layout: left margin 20 with the other margins at 0, and a maximum height and
	 * width of 20.
	 */
	private void setViewInfo(BadgeView badgeView) {
		//显示提醒
		badgeView.setBadgeMargin(20, 0, 0, 0);
		badgeView.setMaxHeight(20);
		badgeView.setMaxWidth(20);
	}
	/*
	 * 设置消息提醒
	 */
	private void setMessageRemindView() {
		// Each state is read once per call; only whether isNull rejects it matters here, not its
		// value.
		String crapSate=QueryUserInfoUtlis.getCrapSate();
		String praiseSate=QueryUserInfoUtlis.getPraiseSate();
		String fansSate=QueryUserInfoUtlis.getFansSate();
		String patPhotoSate=QueryUserInfoUtlis.getPatPhotoSate();
		if(DCGeneralUtil.isNull(praiseSate)){
			praiseMessage.setVisibility(View.GONE);
		}
		else{
			// A state that isNull does not reject attaches the badge to the row title with empty
			// text, so no count is put on it.
			praiseMessage.setTargetView(praiseTitleTv);
			praiseMessage.setText("");
		}
		if(DCGeneralUtil.isNull(crapSate)){
			crapMessage.setVisibility(View.GONE);
		}
		else{
			crapMessage.setTargetView(crapTitleTv);
			crapMessage.setText("");
		}
		if(DCGeneralUtil.isNull(fansSate)){
			fansMessage.setVisibility(View.GONE);
		}
		else{
			fansMessage.setTargetView(fansTitleTv);
			fansMessage.setText("");
		}
		if(DCGeneralUtil.isNull(patPhotoSate)){
			patPhotoMessage.setVisibility(View.GONE);
		}
		else{
			patPhotoMessage.setTargetView(patTitleTv);
			patPhotoMessage.setText("");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_title_back:
			finish();
			break;
		case R.id.prt_relative_notice_comment://点击评论跳入评论的界面
			// Hide the badge, store an empty state (the value setMessageRemindView checks with
			// isNull), then open the screen; the other three rows repeat this order with their own
			// badge and state.
			crapMessage.setVisibility(View.GONE);
			SharedPreferencesUtils.getInstance(NoticeContentActivity.this).updateCrapSate("");
			startActivity(new Intent(NoticeContentActivity.this,CrapContentActivity.class));
			break;
		case R.id.prt_relative_notice_praise://点击赞的时候跳入
			praiseMessage.setVisibility(View.GONE);
			SharedPreferencesUtils.getInstance(NoticeContentActivity.this).updatePraiseSate("");//清理
			startActivity(new Intent(NoticeContentActivity.this,PraiseContentActivity.class));
			break;
		case R.id.prt_relative_notice_fans://点击粉丝
			fansMessage.setVisibility(View.GONE);
			SharedPreferencesUtils.getInstance(NoticeContentActivity.this).updateFansSate("");//清理
			startActivity(new Intent(NoticeContentActivity.this,FansContentActivity.class));
			break;
		case R.id.prt_relative_notice_date://点击预约拍照
			patPhotoMessage.setVisibility(View.GONE);
			SharedPreferencesUtils.getInstance(NoticeContentActivity.this).updatePatPhotoSate("");//清理
			startActivity(new Intent(NoticeContentActivity.this,OrderPatPhotoActivity.class));
			break;
		default:
			break;
		}
	}

	private void registerReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only orders receivers of ordered broadcasts. The action must match the string
		// onReceive compares against.
		filter.setPriority(1000);
		filter.addAction("com.fenberex.driveyes.MESSAGE_RECEIVED_ACTION");
		registerReceiver(mMessageReceiver, filter);
	}
	@Override
	public void Top() {
		
	}

	@Override
	public void buttom() {
		
	}
	/*
	 * 获取用户的通知的内容
	 */
	private void getNoticeContent() {
		if(!NetUtil.isConnected(this)){//无网络
			showToast(ToastHintUtils.INTERNET_FAIL);
		}
		else{
			// The dialog opens only when online, and both handler paths dismiss it.
			showDailog();
			String url="http://club.example/club/advice/queryAdviceList";
			RequestParams params=new RequestParams();
			params.put("appKey", "YOUR_APP_KEY");
			params.put("accountID",QueryUserInfoUtlis.getAccountID());
			params.put("size", "10");
			// Only the first page of ten is requested; Top and buttom are empty, so no other page
			// is ever loaded.
			params.put("currentPage", "1");
			ClubHttpUtils.get(url, params, new TextHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					showToast("请求失败");
					dismissDailog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					String code=ErrorCodeUtil.getErrorCode(responseString);
					if("0".equals(code)){//请求成功
						AdviceSystemInfo adviceContentInfo=FenberexJsonUtils.getObject(JSONObject.parseObject(responseString).getString("RESULT").toString(), AdviceSystemInfo.class);
						List<AdviceListInfo> adviceListInfo=adviceContentInfo.getAdviceList();
						// A new adapter for each answer; the header added in initView stays above
						// it.
						SystemContentAdapter adapter=new SystemContentAdapter(NoticeContentActivity.this,adviceListInfo);
						mListView.setAdapter(adapter);
					}
					else{
						// Unlike FansContentActivity, a non-zero code here shows a toast before
						// the dialog closes.
						showToast("查询失败");
					}
					dismissDailog();
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initData, so the receiver, which refers to this
		// activity's views, is removed along with the activity.
		unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Non-static inner class, so it reaches this activity's badge and title fields. It only
	 * attaches badges again and never writes stored state.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.fenberex.driveyes.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				// Message values other than 1 to 4 change nothing. A matching value attaches that
				// badge to its row title with empty text, as setMessageRemindView does.
				String message=intent.getStringExtra("message").toString();
				if(!DCGeneralUtil.isNull(message)){
					if(message.equals("1")){//赞
						praiseMessage.setTargetView(praiseTitleTv);
						praiseMessage.setText("");
					}
					else if(message.equals("2")){//圈子评论
						crapMessage.setTargetView(crapTitleTv);
						crapMessage.setText("");
					}
					else if(message.equals("3")){//粉丝
						fansMessage.setTargetView(fansTitleTv);
						fansMessage.setText("");
					}
					else if(message.equals("4")){//预约拍照
						patPhotoMessage.setTargetView(patTitleTv);
						patPhotoMessage.setText("");
					}
				}
			}
		}
	}

}
