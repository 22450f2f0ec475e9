/*
 * Shows the avatars of users who praised content, one CircleImageView per praiseList entry. Each
 * getView call reuses the row's holder when it can, stores the current avatar URL as the image
 * view's tag, and then either loads that URL through Universal Image Loader or shows a scaled
 * default avatar.
 */
package com.fenberex.driveyes.adapter.common;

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
 * Adapter for user avatar display
 */
public class PraiseUserAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null, because getCount calls size() without a check.
     */
    List<praiseList> list;

    public PraiseUserAdapter(Context mContext, List<praiseList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Both branches return list.size(), so an empty list gives 0.
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        //User avatar
        String userHeadUrl;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.com_content_listview_user_head_view, null);
            viewHolder = new ViewHolder();
            viewHolder.userHeadView = (CircleImageView) convertView.findViewById(R.id.com_content_listview_user_head_item);
            userHeadUrl = list.get(position).getHeadPic();
            convertView.setTag(viewHolder);
            // The image view's tag records the URL bound to this row. It is refreshed on every
            // call, in both branches.
            viewHolder.userHeadView.setTag(userHeadUrl);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            userHeadUrl = list.get(position).getHeadPic();
            viewHolder.userHeadView.setTag(userHeadUrl);
        }

        if (userHeadUrl != null && userHeadUrl.length() != 0) {
            ImageLoader.getInstance().displayImage(userHeadUrl, viewHolder.userHeadView);
        } else {
            // The default head is decoded through CompressBitmapUtils and scaled by a factor of
            // 0.5 with DCImageUtil on every bind that has no URL.
            Bitmap newBitmap = DCImageUtil.scaleImg(CompressBitmapUtils.getCompressBitmap(mContext, R.drawable.default_userhead), 0.5f);
            // Cancelling before setting the bitmap stops an earlier pending load for this recycled
            // view from replacing the default avatar.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.userHeadView);
            viewHolder.userHeadView.setImageBitmap(newBitmap);
        }
        return convertView;
    }

    private class ViewHolder {
        //Users avatar
        CircleImageView userHeadView;
    }
}
