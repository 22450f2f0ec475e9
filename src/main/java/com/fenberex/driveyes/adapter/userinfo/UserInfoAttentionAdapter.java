/*
 * Lists the accounts a user follows beneath a single header row in a RecyclerView. Adapter
 * position 0 is the header and position p shows list entry p - 1. So getItemCount adds one to the
 * list size, and every bind and click subtracts one. The header layout is picked when the header
 * is created. Tapping a followed account opens OtherUserInfoActivity with that entry. add and
 * remove change the shared list and redraw everything.
 */
package com.fenberex.driveyes.adapter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserInfoAttentionAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD_VIEW = 0;
    private static final int TYPE_FOOT_VIEW = 1;
    private Context mContext;
    /**
     * Held by reference, so add and remove also change the caller's list. A null list means no
     * rows at all, not even the header.
     */
    private List<FriendAttentionInfo> attentionListDates;
    private View addView;
    private String imeiNum;
    String accountId;

    public UserInfoAttentionAdapter(List<FriendAttentionInfo> dataList, String accountID) {
        this.attentionListDates = dataList;
        // Read once here, so later header creation uses this cached value.
        imeiNum = QueryUserInfoUtlis.getImei();
        this.accountId = accountID;
    }

    /**
     * Takes a list index, not an adapter position: list index 2 is shown at adapter position 3. An
     * index out of range makes List.remove throw.
     */
    public FriendAttentionInfo remove(int position) {
        if (attentionListDates == null) {
            return null;
        }
        FriendAttentionInfo info = attentionListDates.remove(position);
        // A full refresh, which also rebinds every row so each click listener gets the entry's new
        // index.
        notifyDataSetChanged();
        return info;
    }

    public boolean add(FriendAttentionInfo itemData) {
        if (attentionListDates == null) {
            return false;
        }
        boolean success = attentionListDates.add(itemData);
        notifyDataSetChanged();
        return success;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEAD_VIEW) {
            addView = LayoutInflater.from(mContext).inflate(R.layout.activity_userinfo_recycleadapter_header, parent, false);
            // The first header is inflated and then replaced when this holds: DCGeneralUtil.isNull
            // accepts the cached IMEI and the shown account is the logged-in one.
            if (DCGeneralUtil.isNull(imeiNum) && accountId.equals(QueryUserInfoUtlis.getAccountID())) {
                addView = LayoutInflater.from(mContext).inflate(R.layout.com_userinfo_pic_header2, parent, false);
            }
            return new HeadViewHolder(addView);
        } else if (viewType == TYPE_FOOT_VIEW) {
            addView= LayoutInflater.from(mContext).inflate(R.layout.com_userlist_listview_item, parent, false);
            return new FootViewHolder(addView);
        }
        // Not reached with the view types getItemViewType returns, which are only 0 and 1.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // TYPE_HEAD_VIEW is 0, so this tests for the header's slot, and every later position is an
        // item.
        if (position != TYPE_HEAD_VIEW) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            String headPath = attentionListDates.get(position-1).getHeadPic().toString();
            if (DCGeneralUtil.isNull(headPath)) {
                footViewHolder.headView.setImageResource(R.drawable.default_pic_userhead);
            } else {
                ImageLoader.getInstance().displayImage(headPath, footViewHolder.headView);
            }
            footViewHolder.nickNameTv.setText(attentionListDates.get(position - 1).getNickName());
            // The listener keeps the list index, not the adapter position. For example, the row at
            // adapter position 1 stores index 0.
            footViewHolder.attentionUserInfoLayout.setOnClickListener(new ItemOnClickListener(position-1));//作为layout跳转的position
        }
    }

    private class ItemOnClickListener implements View.OnClickListener{

        private int positions;

        public ItemOnClickListener(int position) {
            this.positions = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.userlist_item_linearlayout:
                    FriendAttentionInfo  friendAttentionInfo= attentionListDates.get(positions);
                    // The list index goes with the entry in the "userInfo" extra to
                    // OtherUserInfoActivity.
                    friendAttentionInfo.setPosition(positions);
                    Intent editIntent = new Intent(mContext, OtherUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", friendAttentionInfo);
                    editIntent.putExtras(bundle);
                    mContext.startActivity(editIntent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return attentionListDates == null? 0 : attentionListDates.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position uses the item layout.
        if (position == TYPE_HEAD_VIEW) {
            return TYPE_HEAD_VIEW;
        }
        return TYPE_FOOT_VIEW;

    }


    private class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);

        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout attentionUserInfoLayout;
        private TextView attentionTv;
        private TextView nickNameTv;
        private CircleImageView headView;
        public FootViewHolder(View itemView) {
            super(itemView);
            attentionTv = (TextView)itemView.findViewById(R.id.list_item_attention);
            attentionUserInfoLayout = (LinearLayout) itemView.findViewById(R.id.userlist_item_linearlayout);
            // The item layout includes a follow button, which this list hides.
            attentionTv.setVisibility(View.GONE);
            headView = (CircleImageView)itemView.findViewById(R.id.user_info_header_imageview);
            nickNameTv = (TextView)itemView.findViewById(R.id.com_textView_notification_name);
        }
    }
}
