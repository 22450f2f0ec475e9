/*
 * BaseAdapter for a ListView of comment messages. Each row shows a user's head picture, nickname,
 * content text and a relative time. getView recycles rows through a ViewHolder kept in the tag and
 * then calls initData. initData clears each text before filling it, so reused rows never keep old
 * values. A tap on a head picture opens OtherUserInfoActivity with the commenter's details.
 */
package com.fenberex.driveyes.adapter.homecontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.util.DateUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论消息详情Adapter
 */
public class ContentDetailsInfoAdapter extends BaseAdapter {
	Context mContext;
	List<crapList>    list;
	
	/**
	 * The list is kept by reference and is not checked for null. getCount and getView read it
	 * directly.
	 */
	public ContentDetailsInfoAdapter(Context context,List<crapList> list){
		this.list = list;
		this.mContext = context ;
	}

	@Override
	public int getCount() {
		// Both branches give the list size. An empty list yields 0 rows.
		return list.size()==0? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.com_userlist_listview_item, null);
			holder.userHeaderImageView = (CircleImageView) convertView.findViewById(R.id.user_info_header_imageview);
			holder.userNickName  = (TextView) convertView.findViewById(R.id.com_textView_notification_name);
			holder.userContent   = (TextView) convertView.findViewById(R.id.com_textView_notification_content);	
			holder.textTime      = (TextView) convertView.findViewById(R.id.com_textView_notification_time);	
			//设置条目高度
			convertView.setMinimumHeight(50);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		initData(holder, position);
		return convertView;
	}
	
	 /**
     * 获取每个内容的数据
     */
	void initData(ViewHolder holder,final int position){
		// The item is read by position from the shared list, and each field is checked before it
		// is shown.
		crapList craps =      list.get(position);
		//获取头像地址
	    String url = craps.getHeadPic();
        // The image and the head-click listener are set only when the URL is non-empty; otherwise
        // the default head is shown and the click cleared.
        if (url != null && url.length() != 0 && !"".equals(url)) {
            ImageLoader.getInstance().displayImage(url, holder.userHeaderImageView);
		    //设置头像点击事件
		    holder.userHeaderImageView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					 // The listener reads the list again at the position captured at bind time. It
					 // copies nickname, head picture, account id, attention flag and sex into a
					 // FriendAttentionInfo, which is passed as the serializable extra "userInfo".
					 FriendAttentionInfo  info = new FriendAttentionInfo();
						Intent intent = new Intent(mContext,OtherUserInfoActivity.class);
						Bundle bundle = new Bundle();
						info.setNickName(list.get(position).getNickName());
						info.setHeadPic(list.get(position).getHeadPic());
						info.setAttentionAccountID(list.get(position).getCarpAccountID());
						info.setIsAttention(list.get(position).getIsAttention());
						info.setSex(list.get(position).getSex());//设置数据
						bundle.putSerializable("userInfo", info);
						intent.putExtras(bundle);
						//打开用户信息界面
						mContext.startActivity(intent);
				}});
        } else {
            // Any pending image load on this recycled view is cancelled so a picture requested for
            // an earlier row cannot appear later. The default head image is then shown.
            ImageLoader.getInstance().cancelDisplayTask(holder.userHeaderImageView);
            holder.userHeaderImageView.setImageResource(R.drawable.default_pic_userhead);
            holder.userHeaderImageView.setOnClickListener(null);
        }

		//获取昵称
		String nickName = craps.getNickName();
		// The nickname is cleared first, so an empty or null nickname shows blank text instead of
		// a previous row's value. The content and time fields use the same pattern.
		holder.userNickName.setText("");
		if (nickName!=null && nickName.length()!=0 && !"".equals(nickName)) {	
		   holder.userNickName.setText(nickName);
		}
		//获取内容
		String content = craps.getContent();
		holder.userContent.setText("");
		if (content!=null && content.length()!=0 && !"".equals(content)) {	
			 holder.userContent.setText(content);
		}
		//获取时间
		String time = craps.getCrapTime();
		holder.textTime.setText("");
		if (time!=null && time.length()!=0 && !"".equals(time)) {	
			// The time is converted relative to today by DateUtils. It is shown only when
			// DCGeneralUtil.isNull reports the result as not null. Otherwise the field stays
			// blank.
			String   newTime = DateUtils.fromToday(time);
			if (!DCGeneralUtil.isNull(newTime)) {
				holder.textTime.setText(newTime);
			}
		}

	}
	
	
	/**
	 * Caches the four row views found in getView so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		CircleImageView  userHeaderImageView;//用户头像
		TextView         userNickName;//用户昵称
		TextView         userContent;//消息详情
		TextView         textTime;//时间
	}

}
