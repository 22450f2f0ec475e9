/*
 * RecyclerView adapter that shows a list of AccountInfo entries, each as a round head picture with
 * a nickname under the home search results. The adapter owns one backing list. It is changed only
 * through add, addAll and replace, and each change calls notifyDataSetChanged, so every visible
 * row is rebound. onCreateViewHolder inflates a row and AboutUserHolder caches its two views.
 * onBindViewHolder then reads the entry at the holder's position and fills those views.
 */
package com.fenberex.driveyes.adapter.homecontent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.search.AccountInfo;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索--相关用户adapter
 */
public class AboutUserAdapter extends RecyclerView.Adapter<AboutUserAdapter.AboutUserHolder> {
    private Context context;
    private List<AccountInfo> accountInfos;

    private LayoutInflater inflater;

    public AboutUserAdapter(Context context, List<AccountInfo> accountInfos){
        this.context = context;
        // A null argument becomes an empty ArrayList, so getItemCount and add work from the start.
        // A non-null list is kept by reference, so the caller's own changes to it show up at the
        // next refresh.
        this.accountInfos = (accountInfos == null ? new ArrayList<AccountInfo>() : accountInfos);
        inflater = LayoutInflater.from(context);
    }

    public AboutUserAdapter(Context context){
        this(context,null);
    }
    
    public void add(AccountInfo accountInfo){
        accountInfos.add(accountInfo);
        notifyDataSetChanged();
    }
    public void addAll(List<AccountInfo> accountInfos){
        // A null or empty list is ignored and no refresh is triggered.
        if(accountInfos != null && !accountInfos.isEmpty()){
            this.accountInfos.addAll(accountInfos);
            notifyDataSetChanged();
        }
    }
    /**
     * Passing null keeps the current data. Passing an empty list clears every row.
     */
    public void replace(List<AccountInfo> accountInfos){
        if(accountInfos != null){
            this.accountInfos.clear();
            this.accountInfos.addAll(accountInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public AboutUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.home_search_about_user_item_layout, parent, false);
        return new AboutUserHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AboutUserHolder holder, int position) {
        // The list is indexed by the holder's layout position instead of the position parameter.
        int layoutPosition = holder.getLayoutPosition();
        AccountInfo accountInfo = accountInfos.get(layoutPosition);
        // 显示头像
        ImgUtils.displayHead(accountInfo.getHeadPic(),holder.userHead);
        // 用户昵称
        holder.nickname.setText(accountInfo.getNickName());
    }

    @Override
    public int getItemCount() {
        return accountInfos.size();
    }
    public static class AboutUserHolder extends RecyclerView.ViewHolder{

        // 头像
        public CircleImageView userHead;
        // 昵称
        public TextView nickname;
        /**
         * View lookups run once per holder. Later binds reuse the cached fields.
         */
        public AboutUserHolder(View itemView) {
            super(itemView);
            userHead = (CircleImageView)itemView.findViewById(R.id.home_search_about_user_head);
            nickname = (TextView)itemView.findViewById(R.id.home_search_about_user_nickname);
        }
    }
}
