/*
 * Lists a user's fans under one header row in a RecyclerView and lets the logged-in account follow
 * or unfollow each fan from the row. Adapter position 0 is the header and position p shows list
 * entry p - 1. Each entry's isAttention value sets the button label at bind time and picks which
 * request a tap sends. addAttention and cancelAttention post through SettingRequest. When the
 * response's error code is "0", they update the label and write the new state back into the list.
 * Tapping the rest of the row opens OtherUserInfoActivity with the entry.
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
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.net.setting.SettingRequest;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.widget.CircleImageView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

public class UserInfoFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD_VIEW = 0;
    private static final int TYPE_FOOT_VIEW = 1;
    private Context mContext;
    /**
     * Held by reference, so follow-state updates on success write into the caller's list. A null
     * list shows no rows, not even the header.
     */
    private List<FriendAttentionInfo> fansListDates;
    private View addView;
    private String imeiNum;
    String accountId;

    public UserInfoFansAdapter(List<FriendAttentionInfo> fansListDates, String accountId) {
        this.fansListDates = fansListDates;
        imeiNum = QueryUserInfoUtlis.getImei();
        this.accountId = accountId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEAD_VIEW) {
            addView = LayoutInflater.from(mContext).inflate(R.layout.activity_userinfo_recycleadapter_header, parent, false);
            // The second header layout replaces the first only when the IMEI read in the
            // constructor counts as null and the shown account is the logged-in one.
            if (DCGeneralUtil.isNull(imeiNum) && accountId.equals(QueryUserInfoUtlis.getAccountID())) {
                addView = LayoutInflater.from(mContext).inflate(R.layout.com_userinfo_pic_header2, parent, false);
            }
            return new HeadViewHolder(addView);
        } else if (viewType == TYPE_FOOT_VIEW) {
            addView= LayoutInflater.from(mContext).inflate(R.layout.com_userlist_listview_item, parent, false);
            return new ItemViewHolder(addView);
        } else {
            // getItemViewType returns only 0 or 1, so this fires only for a view type outside that
            // pair.
            throw new RuntimeException("Invalid view type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position != TYPE_HEAD_VIEW) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Position 1 shows entry 0, since position 0 belongs to the header.
            itemViewHolder.funsNameTv.setText(fansListDates.get(position - 1).getNickName());
            String headPath = fansListDates.get(position-1).getHeadPic().toString();
            if (DCGeneralUtil.isNull(headPath)) {
                itemViewHolder.userHeadImageView.setImageResource(R.drawable.default_pic_userhead);
            } else {
                ImageLoader.getInstance().displayImage(headPath, itemViewHolder.userHeadImageView);
            }
            // 0 shows the not-followed label and 1 the followed label. Any other value leaves
            // whatever text the recycled holder already had.
            final  int position_attention_type = fansListDates.get(position - 1).getIsAttention();
            if (position_attention_type == 0) {
                itemViewHolder.attentionTv.setText("未关注");

            } else  if (position_attention_type ==1) {
                itemViewHolder.attentionTv.setText("已关注");
            }
            // Both views share the same bind-time index. onClick then branches on
            // the clicked view's id.
            itemViewHolder.attentionTv.setOnClickListener(new ItemClickOnListener(position - 1, itemViewHolder));
            itemViewHolder.userinfoLayout.setOnClickListener(new ItemClickOnListener(position-1, itemViewHolder));
        }
    }

    @Override
    public int getItemCount() {
        return fansListDates == null ? 0 :fansListDates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_HEAD_VIEW) {
            return TYPE_HEAD_VIEW;
        }
        return TYPE_FOOT_VIEW;
    }

    /**
     * A tap on the follow button reads the list entry's follow state, which a successful toggle
     * updates, so the next tap reverses it.
     */
    private class ItemClickOnListener implements View.OnClickListener{

        /**
         * Both fields are captured at bind time. Rebinding the holder creates new listeners with
         * new values.
         */
        public int positions;
        public ItemViewHolder holders;

        public ItemClickOnListener(int position, ItemViewHolder holder) {
            this.positions = position;
            this.holders = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A click on the row layout opens the fan's profile, passing the whole entry as
                // the "userInfo" extra.
                case R.id.userlist_item_linearlayout:
                    Intent editIntent = new Intent(mContext, OtherUserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", fansListDates.get(positions));
                    editIntent.putExtras(bundle);
                    mContext.startActivity(editIntent);
                    break;
                case R.id.list_item_attention:
                    // Values other than 0 and 1 send no request.
                    int attentionType = fansListDates.get(positions).getIsAttention();
                    if (attentionType == 0) {
                        addAttention(positions, holders);
                    } else  if (attentionType ==1) {
                        cancelAttention(positions, holders);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Follows the fan from the logged-in account. The label and the list entry's isAttention
     * change on success.
     */
    private void addAttention(int positions, final ItemViewHolder holders) {
        // The fan is the account to follow. The follower is always the logged-in account,
        // whichever account's fan list is shown.
        String toAccountID =fansListDates.get(positions).getAttentionAccountID();
        SettingRequest.addFriendAttention(mContext, QueryUserInfoUtlis.getAccountID(), toAccountID, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows the raw response text. Neither the label nor the entry changes.
                Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The follow counts as done only when the HTTP call succeeds and the error code is
                // "0". Any other code shows the response text and leaves the label and entry
                // unchanged.
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                if ("0".equals(errorCode)) {
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    holders.attentionTv.setText("已关注");
                    // Writing 1 back makes the next tap on this row send cancelAttention.
                    fansListDates.get(positions).setIsAttention(1);
                } else {
                    Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Unfollows the fan from the logged-in account. On success it sets the label to not followed
     * and isAttention to 0.
     */
    private void cancelAttention(int positions, final ItemViewHolder holders) {
        String toAccountID = fansListDates.get(positions).getAttentionAccountID();
        SettingRequest.cancelFriendAttention(mContext, QueryUserInfoUtlis.getAccountID(), toAccountID, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows a fixed message instead of the response text, and the label keeps its
                // followed text.
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                if ("0".equals(errorCode)) {
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    holders.attentionTv.setText("未关注");
                    // Writing 0 back makes the next tap on this row send addAttention.
                    fansListDates.get(positions).setIsAttention(0);
                } else {
                    Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    // On a non-zero code the label is set back to followed, matching the unchanged
                    // entry.
                    holders.attentionTv.setText("已关注");
                }
            }
        });
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout userinfoLayout;
        private TextView funsNameTv;
        private TextView attentionTv;
        private CircleImageView userHeadImageView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            userinfoLayout = (LinearLayout)itemView.findViewById(R.id.userlist_item_linearlayout);
            userHeadImageView = (CircleImageView)itemView.findViewById(R.id.user_info_header_imageview);
            funsNameTv = (TextView)itemView.findViewById(R.id.com_textView_notification_name);
            attentionTv = (TextView)itemView.findViewById(R.id.list_item_attention);
            // Uses the same item layout as the followed list, but here the follow button is shown.
            attentionTv.setVisibility(View.VISIBLE);

        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
