package com.fenberex.driveyes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fenberex.driveyes.bean.common.JpushInfo;
import com.fenberex.driveyes.db.acconut.JpushInfoDb;
import com.fenberex.driveyes.ui.advice.NoticeContentActivity;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.SharedPreferencesUtils;

/**
 * Handles JPush broadcasts: custom messages are stored and re-broadcast in-app, and opened
 * notifications launch NoticeContentActivity.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// The message extra must be present here, since toString() is called on the value
			// straight away.
			String messageContent = bundle.getString(JPushInterface.EXTRA_MESSAGE).toString();
			setMessageInfo(context, bundle, messageContent);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent intentContent = new Intent(context, NoticeContentActivity.class);
			intentContent.putExtras(bundle);
			// NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP reuses
			// an open NoticeContentActivity instead of stacking another.
			intentContent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intentContent);
		}
	}

	/**
	 * Maps the payload "1".."4" to praise, crap, fans and patPhoto, and stores and broadcasts it
	 * once when the account's push switch of that kind (SettingMessagePushActivity) is on. Any
	 * other payload, or a switch that is off, stores and broadcasts nothing.
	 */
	private void setMessageInfo(Context context, Bundle bundle, String messageContent) {
		// Only this push's own kind is marked; the other kinds keep their states.
		SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(context);
		JpushInfo jpushInfo = JpushInfoDb.create(context).getJpushInfo(QueryUserInfoUtlis.getAccountID());
		if(messageContent.equals("1") && jpushInfo.getIsPushPraise() == 1) {
			sharedPreferencesUtils.updatePraiseSate("1");
		}else if (messageContent.equals("2") && jpushInfo.getIsPushCrap() == 1) {
			sharedPreferencesUtils.updateCrapSate("1");
		}else if (messageContent.equals("3") && jpushInfo.getIsPushAttention() == 1) {
			sharedPreferencesUtils.updateFansSate("1");
		}else if (messageContent.equals("4") && jpushInfo.getIsPushAppointment() == 1) {
			sharedPreferencesUtils.updatePatPhotoSate("1");
		}else {
			return;
		}
		processCustomMessage(context, bundle);

	}

	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// In-app listeners must register for exactly this action string to get the raw message.
		Intent msgIntent = new Intent("com.fenberex.driveyes.MESSAGE_RECEIVED_ACTION");
		msgIntent.putExtra("message", message);
		context.sendBroadcast(msgIntent);
	}
}
