/*
 * Changes the signed-in user's login password. Setup reads the account ID and phone number from
 * SharedPreferencesUtils and shows the phone. On submit the three password boxes are read and
 * checked by judgePassword, and only input that passes is sent through
 * SettingRequest.updatePassword. When the server returns error code 0, a dialog asks the user to
 * sign in again. Confirming it deletes the stored user info, opens the login screen and closes
 * this one.
 */
package com.fenberex.driveyes.ui.setting;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.ui.dialog.CustomDialog;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.Button;

import org.apache.http.Header;

/**
 * 修改登录密码Activity
 */
public class SettingUpdatePasswordActivity extends DCBaseActivity implements View.OnClickListener {
	
	//后退的按返回布局
	private LinearLayout backLayout;
	//按返回的布局的中的文字（由图片和文字组成）
	private TextView titleBackTv;
	//标题栏中间部分的文字
	private TextView titleContentTv;
	//登录账号的手机号
	private TextView userPhoneTv;
	
	//原密码,新密码,确认新密码输入框
	private EditText originalPasswordEdit,newPasswordEdit,repeatNewPasswordEdit;
	//提交按钮
	private Button submitBut;
	
	//原密码，新密码，重复密码，用户账户id ,手机号
	private String oldPassword,newPassword,repeatPassword,accountID,phone;
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_setting_update_password, null);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		backLayout = (LinearLayout) findViewbyId(R.id.com_title_back);
		backLayout.setVisibility(View.VISIBLE);
		titleBackTv = (TextView) findViewbyId(R.id.com_title_back_text);
		titleContentTv = (TextView) findViewbyId(R.id.com_title_text);
		userPhoneTv = (TextView) findViewById(R.id.prt_textView_logined_phone_setting);
		originalPasswordEdit = (EditText) findViewbyId(R.id.prt_editext_original_password_update_password);
		newPasswordEdit = (EditText) findViewbyId(R.id.prt_edittext_newPassword_update_password);
		repeatNewPasswordEdit = (EditText) findViewbyId(R.id.prt_edittext_repeatPassword_update_password);
		submitBut = (Button) findViewbyId(R.id.prt_button_submit_update_password);
	}
	
	@Override
	protected void initListener() {
		backLayout.setOnClickListener(this);
		submitBut.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The back arrow is an icon-font glyph, so the typeface is loaded from the assets font
		// before the title_back text is set.
		Typeface mft = Typeface.createFromAsset(getAssets(), "DriveyesIconFont.ttf");
		titleBackTv.setTypeface(mft);
		titleBackTv.setText(R.string.title_back);
		
		titleContentTv.setText(R.string.setting_update_password);
		
		// accountID and phone are read once here and reused by every submit made on this screen.
		accountID = SharedPreferencesUtils.getInstance(this).getAccountID();
		phone = SharedPreferencesUtils.getInstance(this).getMobile();
		userPhoneTv.setText(phone);
	}

	@Override
	public void onClick(View v) {
		// All three boxes are read on every click, the back button included, so judgePassword and
		// submitUpdatePassword always see the current input.
		oldPassword = originalPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		repeatPassword = repeatNewPasswordEdit.getText().toString();
		switch (v.getId()) {
		case R.id.com_title_back:
			finish();
			break;
		case R.id.prt_button_submit_update_password: //提交修改
			if(judgePassword()){
				submitUpdatePassword();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断输入的密码是否正确
	 */
	private boolean judgePassword() {
		// Checks run in a fixed order and only the first failure is shown: empty old password, old
		// length outside 6 to 16, empty new, empty repeat, mismatch, then new length. For example,
		// new and repeat both "abc12" pass the match check but fail on length 5 with the 6-16
		// message.
		boolean isRight = false;
		if(DCGeneralUtil.isNull(oldPassword)){
			showToast("原密码不能为空");
		}else if(oldPassword.length() < 6 || oldPassword.length() > 16){
			showToast("原密码有误");
		}else if(DCGeneralUtil.isNull(newPassword)){
			showToast("新密码不能为空");
		}else if(DCGeneralUtil.isNull(repeatPassword)){
			showToast("重复输入新密码不能为空");
		}else if(!newPassword.equals(repeatPassword)){
			showToast("两次输入的密码不一致");
		}else if(newPassword.length() < 6 || newPassword.length() > 16){
			showToast("请输入6-16位新密码");
		}else{
			isRight = true;
		}
		return isRight;
	}
	
	
	
	/**
	 * 请求接口,提交密码修改
	 */
	private void submitUpdatePassword(){
		// repeatPassword is sent as the new password; judgePassword has already required it to
		// equal newPassword.
		SettingRequest.updatePassword(this,accountID,oldPassword,repeatPassword,new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				// The loading dialog is shown at start and dismissed in onFinish, which runs after
				// either success or failure.
				showDailog();
			}
			
			@Override
			public void onFinish() {
				dismissDailog();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				showToast(ToastHintUtils.INTERNET_FAIL);
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject jsonObject = JSON.parseObject(arg2);
				int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
				String result = FenberexJsonUtils.getResult(jsonObject);
				// The server's result text is shown whatever the error code; only code 0 goes on
				// to the re-login dialog.
				T.showShort(SettingUpdatePasswordActivity.this, result);
				if(errorCode == 0){
					showAlertDialog();
				}
			}
		});
	}
	
	private void showAlertDialog(){
		new CustomDialog.Builder(this)
		.setTitle("提示")
		.setMessage("为了您的账户安全,请重新登录")
		.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Local user info is removed first, then the login screen is opened and this
				// activity finished, so this screen is not left underneath the login screen.
				QueryUserInfoUtlis.deleteUserInfo(); //清除存储在本地的用户信息
				BasicUtils.openLoginActivity(SettingUpdatePasswordActivity.this);//打开登录界面
				finish();
				dialog.dismiss();
			}
		}).build().show();
	}

}
