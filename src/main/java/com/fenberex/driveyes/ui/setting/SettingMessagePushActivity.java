/*
 * Lets the user turn two push notification kinds on or off: the crap-message switch and the
 * attention reminder switch. On setup the switches are first set from the locally stored JpushInfo
 * for the current account. The server's settings are then requested and, on success, written to
 * JpushInfoDb and shown again. Each tap reads the stored value and asks the server for the
 * opposite; the switch flips when the request starts and flips back if it fails. A value of 1
 * means on and 2 means off, and -1 in a request leaves that setting unchanged.
 */
package com.fenberex.driveyes.ui.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.common.JpushInfo;
import com.fenberex.driveyes.db.acconut.JpushInfoDb;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.widget.ToggleButton;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/** 设置——消息推送界面  */
public class SettingMessagePushActivity extends DCBaseActivity implements View.OnClickListener {
	
	/* 自定义标题的控件 */
	private LinearLayout titleLlayout, titleBack;
	private TextView titleBackTv, titleContentTv;
	
	/** 吐槽消息接收开关 */
	private ToggleButton crapBtn;
	/** 关注提醒接收开关 */
	private ToggleButton attentionBtn;
	
	/**
	 * Local copy of the push settings; onClick reads it to choose the new value and successful
	 * updates write back to it, so it changes only after the server confirms.
	 */
	private JpushInfoDb jpushInfoDb;

	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_setting_message_push, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleLlayout = (LinearLayout) findViewById(R.id.com_title_layout);
		titleBack = (LinearLayout) findViewById(R.id.com_title_back);
		titleLlayout.setVisibility(View.VISIBLE);
		titleBack.setVisibility(View.VISIBLE);
		titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
		titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text); 
		crapBtn = (ToggleButton) findViewbyId(R.id.prt_ToggleButton_crap_message_setting);
		attentionBtn = (ToggleButton) findViewbyId(R.id.prt_ToggleButton_fans_message_setting);
	}

	@Override
	protected void initListener() {
		titleBack.setOnClickListener(this);
		crapBtn.setOnClickListener(this);
		attentionBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		jpushInfoDb = JpushInfoDb.create(this);
		titleContentTv.setText("消息推送");
		// 标题栏返回图标
		Typeface mft = App.getAssetsInfo();
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		// Local values are shown first so the switches have a state while the server query is in
		// flight; a successful query result then overwrites them.
		getJpushInfo();
		queryJpushManageInfo();
	}
	
	
	/**
	 * Any stored value other than 1 is shown as off, including the 2 that stands for off.
	 */
	public void getJpushInfo() {
		JpushInfo jpushInfo = jpushInfoDb.getJpushInfo(QueryUserInfoUtlis.getAccountID());
		if (jpushInfo.getIsPushCrap() == 1) {
			crapBtn.setToggleOn();
		} else {
			crapBtn.setToggleOff();
		}

		if (jpushInfo.getIsPushAttention() == 1) {
			attentionBtn.setToggleOn();
		} else {
			attentionBtn.setToggleOff();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_title_back:
			finish();
			break;
		case R.id.prt_ToggleButton_crap_message_setting: //吐槽
			// The new value comes from the stored setting, not the switch's look: stored 1 sends
			// 2, anything else sends 1, and -1 leaves the attention setting alone.
			JpushInfo jpushCrap = jpushInfoDb.getJpushInfo(QueryUserInfoUtlis.getAccountID());
			updateJpushManageInfo(jpushCrap.getIsPushCrap() == 1 ? 2 : 1, -1);
			break;
		case R.id.prt_ToggleButton_fans_message_setting: //关注提醒
			JpushInfo jpush = jpushInfoDb.getJpushInfo(QueryUserInfoUtlis.getAccountID());
			updateJpushManageInfo( -1, jpush.getIsPushAttention() == 1 ? 2 : 1);
			break;
		default:
			break;
		}
	}
	
	private void updateJpushManageInfo(final int isPushCrap,final int isPushAttention){
		// The first and last -1 arguments leave the other settings carried by this request
		// unchanged.
		SettingRequest.updateJpushManageInfo(this, QueryUserInfoUtlis.getAccountID(), -1, isPushCrap, isPushAttention, -1,new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				// Switches are moved before the reply arrives; a -1 argument matches neither
				// branch, so that switch keeps its current state.
				if(isPushCrap == 1){
					crapBtn.setToggleOn();
				}else if (isPushCrap ==2) {
					crapBtn.setToggleOff();
				}
				if(isPushAttention == 1){
					attentionBtn.setToggleOn();
				}else if (isPushAttention ==2) {
					attentionBtn.setToggleOff();
				}
			}
			
			// Undoes what onStart did by setting each switch that was part of the request back to
			// its previous state.
			private void error(){
				if(isPushCrap == 1){
					crapBtn.setToggleOff();
				}else if (isPushCrap ==2) {
					crapBtn.setToggleOn();
				}
				if(isPushAttention == 1){
					attentionBtn.setToggleOff();
				}else if (isPushAttention ==2) {
					attentionBtn.setToggleOn();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// A network failure reverts the switch without showing any message.
				error();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject jsonObject = JSON.parseObject(arg2);
				int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
				String result = FenberexJsonUtils.getResult(jsonObject);
				if(errorCode == 0){
					// Only values 1 or 2 are copied into the stored record, so a field sent as -1
					// keeps its saved value when the record is saved.
					JpushInfo jpushInfo = jpushInfoDb.getJpushInfo(QueryUserInfoUtlis.getAccountID());
					if(isPushCrap == 1 || isPushCrap == 2){
						jpushInfo.setIsPushCrap(isPushCrap);
					}

					if(isPushAttention == 1  || isPushAttention == 2){
						jpushInfo.setIsPushAttention(isPushAttention);
					}

					jpushInfoDb.saveJpushInfo(jpushInfo);
					
				}else{
					// A non-zero error code shows the server's message and reverts the switch; the
					// stored record is not touched.
					T.showShort(SettingMessagePushActivity.this, result);
					error();
				}
				
			}
		});
	}
	
	
	/**
	 * 请求获取推送设置接口
	 */
	private void queryJpushManageInfo(){
		SettingRequest.queryJpushManageInfo(this, QueryUserInfoUtlis.getAccountID(), new TextHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject jsonObject = JSON.parseObject(arg2);
				int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
				if(errorCode == 0){
					// The settings are read from RESULT.jpushInfo, and the account ID is set
					// before saving so the record is stored under the key getJpushInfo looks up.
					JpushInfo jpushInfo = jsonObject.getJSONObject("RESULT").getObject("jpushInfo",JpushInfo.class);
					jpushInfo.setAccountID(QueryUserInfoUtlis.getAccountID());
					jpushInfoDb.saveJpushInfo(jpushInfo);
					getJpushInfo();
				}else{
					String result = FenberexJsonUtils.getResult(jsonObject);
					T.showShort(SettingMessagePushActivity.this, result);
				}
			}
		});
	}
	

}
