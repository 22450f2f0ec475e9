/*
 * Supplies circular head images of users who praised an item, one view per praiseList entry. Views
 * are recycled through a ViewHolder. Each bind reads the entry's head picture URL and either loads
 * it through Universal Image Loader or, when the URL is missing, shows a default head scaled to
 * half size.
 */
package com.fenberex.driveyes.ui.homecontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.fenberex.driveyes.util.DCImageUtil;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点赞用户头像适配器
 */
public class PraiseUserAdapter extends BaseAdapter {

    private Context mContext;
    List<praiseList> list;


    /**
     * The list is held by reference, not copied.
     */
    public PraiseUserAdapter(Context c, List<praiseList> list) {
        this.mContext = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Returns the list size, since both branches give the same number, e.g. 0 for an empty
        // list.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String head = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.com_content_listview_user_head_view, null);

            holder.userHeadView = (CircleImageView) convertView.findViewById(R.id.com_content_listview_user_head_item);
            head = list.get(postion).getHeadPic();

            convertView.setTag(holder);
            holder.userHeadView.setTag(head);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // 复用的视图要换成当前位置的头像
            head = list.get(postion).getHeadPic();
            holder.userHeadView.setTag(head);
        }

        // For a null or empty URL the default head is shown; this view's pending loader task is
        // cancelled first, so a download started for an earlier row cannot overwrite it.
        if (head == null || head.length() == 0) { // 显示默认头像
            Bitmap bitmap = CompressBitmapUtils.getCompressBitmap(mContext, R.drawable.default_userhead);
            Bitmap newBitmap = DCImageUtil.scaleImg(bitmap, 0.5f);
            ImageLoader.getInstance().cancelDisplayTask(holder.userHeadView);
            holder.userHeadView.setImageBitmap(newBitmap);
        } else {
            // Otherwise the loader fetches and shows the URL, replacing whatever image the
            // recycled view held.
            ImageLoader.getInstance().displayImage(head, holder.userHeadView);

        }

        return convertView;
    }

    private class ViewHolder {
        CircleImageView userHeadView;
    }

}
