/*
 * Lists the users who praised a piece of content in a RecyclerView, one row per praiseList entry
 * with avatar, nickname, city and praise time. The Context is taken from the parent when the first
 * holder is created, and is later used to launch OtherUserInfoActivity when an avatar is tapped.
 * The tap copies the praising user's nickname, avatar, account id, attention flag and sex into a
 * FriendAttentionInfo and passes it as the serializable extra "userInfo".
 */
package com.fenberex.driveyes.adapter.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description : Adapter listing the users who praised a content.
 */
public class CommentContentAdapter extends RecyclerView.Adapter {

    public static final int HEADVIEW = 1;
    public static final int FOOTVIEW = 2;
    private List<praiseList> crapDatas;
    /**
     * Set in onCreateViewHolder, so it stays null until the first holder is built; the click
     * listener depends on that order.
     */
    private Context mContext;


    public CommentContentAdapter(List<praiseList> datas) {
        this.crapDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        //Binding item layout.
        View detailsView = LayoutInflater.from(mContext).inflate(R.layout.com_userlist_listview_item, null);
        return new ViewHolder(detailsView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        //Let the user avatar display network pictures.
        String headUrl = crapDatas.get(position).getHeadPic().toString();
        // An empty avatar URL shows the bundled default head instead of starting a network load.
        if (DCGeneralUtil.isNull(headUrl)) {
            viewHolder.headView.setImageResource(R.drawable.default_pic_userhead);
        } else {
            ImageLoader.getInstance().displayImage(headUrl, viewHolder.headView);
        }
        String nickName = crapDatas.get(position).getNickName();
        //Nick name
        if (nickName != null && nickName.length() != 0) {
            viewHolder.nickNameTv.setText(nickName);
        }
        //Praise time
        String time = crapDatas.get(position).getPraiseTime();
        if (time != null && time.length() != 0) {
            viewHolder.timeTv.setText(time);
        }
        //The content line shows the city name.
        String cityName = crapDatas.get(position).getCityName();
        if (cityName != null && cityName.length() != 0) {
            viewHolder.contentTv.setText(cityName);
        }
        // A fresh FriendAttentionInfo is made on each bind, but it is filled only when the avatar
        // is clicked, using the item at the bound position.
        final FriendAttentionInfo info = new FriendAttentionInfo();

        viewHolder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OtherUserInfoActivity.class);
                Bundle bundle = new Bundle();
                info.setNickName(crapDatas.get(position).getNickName());
                info.setHeadPic(crapDatas.get(position).getHeadPic());
                // The praising account's id becomes the attention account id of the profile being
                // opened.
                info.setAttentionAccountID(crapDatas.get(position).getPraiseAccountID());
                info.setIsAttention(crapDatas.get(position).getIsAttention());
                info.setSex(crapDatas.get(position).getSex());
                bundle.putSerializable("userInfo", info);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return crapDatas == null ? 0 : crapDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder receives the position as
        // viewType and a holder is reused only for that same position. Every type builds the same
        // layout.
        return position;
    }

    /**
     * Looks up the four views of one row once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView headView;
        public TextView nickNameTv;
        public TextView contentTv;
        public TextView timeTv;

        //Binding layout content.
        public ViewHolder(View itemView) {
            super(itemView);
            //User portrait.
            headView = (ImageView) itemView.findViewById(R.id.user_info_header_imageview);
            //Nick name
            nickNameTv = (TextView) itemView.findViewById(R.id.com_textView_notification_name);
            //City name shown as content.
            contentTv = (TextView) itemView.findViewById(R.id.com_textView_notification_content);
            //Praise time
            timeTv = (TextView) itemView.findViewById(R.id.com_textView_notification_time);
        }
    }
}
