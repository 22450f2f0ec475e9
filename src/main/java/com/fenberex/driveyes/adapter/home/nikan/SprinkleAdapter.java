/*
 * Lists praiseList entries with a nickname, a converted praise time, a head image and a follow
 * label. A row whose attention state is 0 gets a click listener that sends an add-friend-attention
 * request for that entry's praise account. When the response's error code is 0, the label, the
 * entry's attention state and the click listener are all updated, so a later redraw shows the row
 * as followed. The label is disabled while the request runs and re-enabled when it finishes. Every
 * parsed response shows its result text as a toast, and a request failure shows a fixed network
 * message.
 */
package com.fenberex.driveyes.adapter.home.nikan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.TimeTransitionUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class SprinkleAdapter extends ArrayAdapter<praiseList> {
	private LayoutInflater inflater;

	public SprinkleAdapter(Context context) {
		// Resource id 0 is passed because getView inflates home_sprinkle_list itself.
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if(contentView == null){
			contentView = inflater.inflate(R.layout.home_sprinkle_list, parent, false);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		
		praiseList praiseMore = getItem(position);
		int isFriend = praiseMore.getIsAttention();
		holder.nickname.setText(praiseMore.getNickName());
		holder.date.setText(TimeTransitionUtils.convert(praiseMore.getPraiseTime()));
		String attentionStr;
		// An attention state of 0 shows "+关注" and 1 shows "已关注"; any other value is shown as its
		// number, so 2 shows "2".
		if(isFriend == 0){
			attentionStr = "+关注";
		}else if(isFriend == 1){
			attentionStr = "已关注";
		}else {
			attentionStr = String.valueOf(isFriend);
		}
		holder.attention.setText(attentionStr);
		ImgUtils.displayHead(praiseMore.getHeadPic(), holder.usericon);
		
		// The listener is cleared in the else branch because a recycled row may still hold a
		// listener from a followable entry.
		if(isFriend == 0)	//如果该用户还不是自己的好友,那么可以添加关注,否则不能关注.
			holder.attention.setOnClickListener(new AttentionListener(praiseMore));
		else
			holder.attention.setOnClickListener(null);
		
		return contentView;
	}
	
	/**
	 * 加好友网络请求.
	 * @param v 被点击的控件对象.
	 * @param praiseMore 数据model.
	 */
	private void attentionClick(final TextView v,final praiseList praiseMore){
		// Sends the current account id together with the entry's praise account id.
		SettingRequest.addFriendAttention(
				getContext(),
				QueryUserInfoUtlis.getAccountID(),
				praiseMore.getPraiseAccountID(), 
				new TextHttpResponseHandler(){

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						T.showShort(getContext(), "网络异常");
					}

					// onStart disables the label and onFinish re-enables it, so repeated taps
					// cannot send parallel requests. After a success the listener is removed, so
					// re-enabling the label cannot start another request.
					@Override
					public void onStart() {
						//不允许连续点击.
						v.setEnabled(false);
					}
					
					@Override
					public void onFinish() {
						v.setEnabled(true);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseStr) {
						// A nonzero error code leaves the label and the model unchanged, but the
						// server's result text is still shown.
						JSONObject json = JSON.parseObject(responseStr);
						int errorCode = FenberexJsonUtils.getErrorCode(json);
						String result = FenberexJsonUtils.getResult(json);
						if(errorCode == 0){
							v.setText("已关注");
							// Updating the model makes later getView calls show the followed label
							// and attach no listener.
							praiseMore.setIsAttention(1);
							v.setOnClickListener(null);	//添加好友成功后,取消该按钮的点击事件.
						}
						T.showShort(getContext(), result);
					}
				});
	}
	
	public static class ViewHolder{
		public View itemView;
		public CircleImageView usericon;
		public TextView nickname;
		public TextView date;
		public TextView attention;
		
		public ViewHolder(View contentView) {
			itemView = contentView;
			usericon = (CircleImageView) itemView.findViewById(R.id.home_sprinkle_list_icon);
			nickname = (TextView) itemView.findViewById(R.id.home_sprinkle_list_nickname);
			date = (TextView) itemView.findViewById(R.id.home_sprinkle_list_date);
			attention = (TextView) itemView.findViewById(R.id.home_sprinkle_list_attention);
			
			// Fake bold is applied once, when the holder is created, and stays on the paint across
			// rebinds.
			nickname.getPaint().setFakeBoldText(true);
			attention.getPaint().setFakeBoldText(true);
		}
	}
	
	/**
	 * Holds the entry itself rather than a position, so the request targets the entry that was
	 * bound when the listener was set.
	 */
	private class AttentionListener implements View.OnClickListener{
		private praiseList praiseMore;
		public AttentionListener(praiseList praiseMore){
			this.praiseMore = praiseMore;
		}
		@Override
		public void onClick(View v) {
			// The cast relies on this listener being attached only to the attention TextView.
			attentionClick((TextView) v, praiseMore);
		}
		
	}

}
