package com.fenberex.driveyes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fenberex.driveyes.bean.advice.AdviceMessageInfo;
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
			// Each setting equal to "1" triggers its own store and broadcast. With all four set,
			// one message is stored and broadcast four times; with none set, nothing happens.
			if(QueryUserInfoUtlis.getCrapSateManage().equals("1")) {
				setMessageInfo(context, bundle, messageContent);
			}

			if(QueryUserInfoUtlis.getPraiseSateManage().equals("1")) {
				setMessageInfo(context, bundle, messageContent);
			}

			if(QueryUserInfoUtlis.getFansSateManage().equals("1")) {
				setMessageInfo(context, bundle, messageContent);
			}

			if(QueryUserInfoUtlis.getPatPhotoSateManage().equals("1")) {
				setMessageInfo(context, bundle, messageContent);
			}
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
	 * Maps the payload "1".."4" to praise, crap, fans and patPhoto. Any other payload still stores
	 * an info with no flag set and still broadcasts.
	 */
	private void setMessageInfo(Context context, Bundle bundle, String messageContent) {
		AdviceMessageInfo messageInfo = new AdviceMessageInfo();
		if(messageContent.equals("1")) {
			messageInfo.setPraiseSate("1");
		}else if (messageContent.equals("2")) {
			messageInfo.setCrapSate("1");
		}else if (messageContent.equals("3")) {
			messageInfo.setFansSate("1");
		}else if (messageContent.equals("4")) {
			messageInfo.setPatPhotoSate("1");
		}
		SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(context);
		sharedPreferencesUtils.putAdviceMessageInfo(messageInfo);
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
