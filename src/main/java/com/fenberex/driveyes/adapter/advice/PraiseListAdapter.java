/*
 * Binds a list of AdvicePraiseListInfo entries to rows showing an avatar and nickname, and opens a
 * profile screen when a row is tapped. onCreateViewHolder inflates the row and saves the context,
 * and onBindViewHolder fills the views and sets a click handler that starts activities with that
 * context. An entry whose praise account ID equals the signed-in account opens UserActivity; any
 * other opens OtherUserInfoActivity with a FriendAttentionInfo copied from the entry.
 */
package com.fenberex.driveyes.adapter.advice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.advice.AdvicePraiseListInfo;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PraiseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * List kept by reference from the constructor; read on each bind and tap, and null gives no
     * rows.
     */
    private List<AdvicePraiseListInfo> praiseDatas;
    /**
     * Assigned in onCreateViewHolder, so the tap handler can only use it after at least one holder
     * exists.
     */
    private Context mContext;

    public PraiseListAdapter(List<AdvicePraiseListInfo> praiseListInfoList){
        this.praiseDatas = praiseListInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // No parent is passed to inflate, so RecyclerView does the attaching.
        View detailsView = LayoutInflater.from(mContext).inflate(R.layout.com_userlist_listview_item, null);
        return new ViewHolder(detailsView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        //头像
        String headUrl = praiseDatas.get(position).getHeadPic().toString();
        // Setting an image in both branches clears whatever avatar a recycled row still shows.
        if (DCGeneralUtil.isNull(headUrl)) {
            viewHolder.headView.setImageResource(R.drawable.default_pic_userhead); // 设置默认头像
        } else {
            ImageLoader.getInstance().displayImage(headUrl, viewHolder.headView); // 加载头像
        }
        //昵称
        viewHolder.nickNameTv.setText(praiseDatas.get(position).getNickName());

        // A fresh listener per bind; it looks up the entry at the bound position when tapped, not
        // when bound.
        viewHolder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise account ID decides the target: equal to the signed-in account opens
                // the user's own screen, otherwise that account's profile.
                if(praiseDatas.get(position).getPraiseAccountID().equals(QueryUserInfoUtlis.getAccountID())){
                    mContext.startActivity(new Intent(mContext, UserActivity.class));
                }else{
                    FriendAttentionInfo userInfo = new FriendAttentionInfo();
                    Intent intent = new Intent(mContext, OtherUserInfoActivity.class);
                    Bundle bnd = new Bundle();
                    userInfo.setNickName(praiseDatas.get(position).getNickName());
                    userInfo.setHeadPic(praiseDatas.get(position).getHeadPic());
                    userInfo.setAttentionAccountID(praiseDatas.get(position).getPraiseAccountID());
                    userInfo.setIsAttention(Integer.valueOf(praiseDatas.get(position).getIsAttention()));
                    userInfo.setSex(praiseDatas.get(position).getSex());
                    // Extra key "userInfo"; the receiving side has to read the same key.
                    bnd.putSerializable("userInfo", userInfo);
                    intent.putExtras(bnd);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null list yields zero rows.
        return praiseDatas==null?0:praiseDatas.size();
    }

    /**
     * Caches the row's views once per inflated row; the content view is looked up but this adapter
     * sets no text on it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout groupLayout;
        public ImageView headView;
        public TextView nickNameTv;
        public TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            groupLayout = (LinearLayout) itemView.findViewById(R.id.userlist_item_linearlayout);
            headView = (ImageView)itemView.findViewById(R.id.user_info_header_imageview);
            nickNameTv = (TextView)itemView.findViewById(R.id.com_textView_notification_name);
            contentTv = (TextView)itemView.findViewById(R.id.com_textView_notification_content);
        }
    }
}
