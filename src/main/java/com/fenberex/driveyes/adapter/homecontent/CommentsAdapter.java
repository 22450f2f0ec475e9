/*
 * ListView adapter for comments, built on ArrayAdapter with crapList items. Each row shows a head
 * picture, bold content, a nickname and a converted time. A divider is shown under every row
 * except the last. Rows are recycled through a ViewHolder stored in the view's tag, so getView
 * must reset every field it touches.
 */
package com.fenberex.driveyes.adapter.homecontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.dao.DisplayOptions;
import com.fenberex.driveyes.util.TimeTransitionUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;
import java.util.List;

/**
 * 首页评论adapter
 */
public class CommentsAdapter extends ArrayAdapter<crapList>{

    private LayoutInflater inflater;

    /**
     * The data is added through the overridden addAll, so a null list is accepted and leaves the
     * adapter empty. The inflater is only needed later in getView, so init may run after addAll.
     */
    public CommentsAdapter(Context context, List<crapList> data) {
        super(context, 0);
        addAll(data);
        init();
    }

    private void init(){
        inflater = LayoutInflater.from(getContext());
    }

    public CommentsAdapter(Context context){
        super(context, 0);
        init();
    }

    @Override
    public void addAll(Collection<? extends crapList> collection) {
        // A null collection is skipped instead of being passed on to ArrayAdapter.addAll.
        if(collection != null){
            super.addAll(collection);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and tagged with its holder. A recycled row gets its holder back
        // from the tag, so findViewById runs once per row view.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.home_nikan_item_details_comments_list_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // 如果已经是最后一个，将其设置成不显示
        if(position + 1 == getCount()){
            holder.devider.setVisibility(View.GONE);
        }else{
            holder.devider.setVisibility(View.VISIBLE);
        }
        crapList crap = getItem(position);
        holder.content.setText(crap.getContent());
        holder.nickname.setText(crap.getNickName());

        // 设置时间
        String crapTime = crap.getCrapTime();
        // The raw time string from the item is turned into display text by TimeTransitionUtils
        // before it is shown.
        String goalTime = TimeTransitionUtils.convert(crapTime);
        holder.time.setText(goalTime);

        // 加载图片
        ImageLoader.getInstance().displayImage(crap.getHeadPic(),holder.headPic, DisplayOptions.getHeadDisplayOptions());
        return convertView;
    }

    public static class ViewHolder{
        private View itemView;
        public CircleImageView headPic;
        public TextView content;
        public TextView nickname;
        public TextView time;
        public View devider;
        public View getItemView() {
            return itemView;
        }

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            headPic = (CircleImageView) itemView.findViewById(R.id.home_nikan_item_details_comments_list_head);
            content = (TextView) itemView.findViewById(R.id.home_nikan_item_details_comments_content);
            time = (TextView) itemView.findViewById(R.id.home_nikan_item_details_comments_time);
            nickname = (TextView) itemView.findViewById(R.id.home_nikan_item_details_comments_nickname);
            devider = itemView.findViewById(R.id.home_nikan_item_details_comments_devider);
            // Fake bold is set on the content paint once, when the holder is built, so it stays on
            // every reuse.
            content.getPaint().setFakeBoldText(true);
        }
    }

}
