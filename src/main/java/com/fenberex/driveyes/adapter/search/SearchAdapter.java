/*
 * Binds a list of AccountInfo entries into RecyclerView rows that show each account's head picture
 * and nickname. The picture is loaded through the shared ImageLoader, with a default drawable as
 * the fallback. A caller can register an OnItemClickListener. Each row's click handler looks it up
 * only when the row is clicked and passes the position, so the listener can be set or replaced
 * after rows are bound.
 */
package com.fenberex.driveyes.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.search.AccountInfo;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter{
    /**
     * Held by reference, not copied. A null list yields zero rows in getItemCount.
     */
    private List<AccountInfo> accountInfoList;
    /**
     * Read only when a row is clicked, so while it is null, clicks do nothing.
     */
    OnItemClickListener onItemClickListener;
    private Context mContext;

    public SearchAdapter(List<AccountInfo> accountInfoList){
        this.accountInfoList = accountInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Captured here so the inflater uses the RecyclerView's context.
        mContext = viewGroup.getContext();
        // Inflated with a null parent, so the layout params on the item's root in the XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.com_activity_search_recycle_item, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder)viewHolder;
        String url = accountInfoList.get(position).getHeadPic();
        // A null or empty URL skips the image load and shows the default head.
        if (null != url && 0 != url.length() && !"".equals(url)) {
            ImageLoader.getInstance().displayImage(url, holder.userHeadImage);
        } else {
            // Cancelling first stops a load started while this recycled holder showed another row
            // from later overwriting the default picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.userHeadImage);
            holder.userHeadImage.setImageResource(R.drawable.default_pic_userhead);
        }
        String nickName = accountInfoList.get(position).getNickName();
        // A null or empty nickname clears the text view.
        if (null != nickName && 0 != nickName.length() && !"".equals(nickName)) {
            holder.userNickName.setText(nickName);
        } else {
            holder.userNickName.setText("");
        }
        // The click handler is replaced on every bind and captures the position at bind time. For
        // example, a row bound at 4 keeps reporting 4 until it is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return accountInfoList == null? 0 :accountInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView userNickName;
        private CircleImageView userHeadImage;
        public ViewHolder(View itemView) {
            super(itemView);
            userHeadImage = (CircleImageView) itemView.findViewById(R.id.com_search_userhead_pic);
            userNickName = (TextView) itemView.findViewById(R.id.com_search_user_nickname);
        }
    }

    public interface OnItemClickListener{
        void OnItemClick(View view, int position);
    }

    public SearchAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    public void setOnItemClickListener(SearchAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
