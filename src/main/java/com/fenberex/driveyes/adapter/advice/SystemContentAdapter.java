/*
 * Feeds a ListView with system advice messages, one row per AdviceListInfo showing a title, a
 * time, text, a header icon and an optional content picture. getView inflates a row only when no
 * recycled view is offered, keeps the row's child views in a ViewHolder stored as the view's tag,
 * and then rebinds every field from the item at that position. Both images load through the shared
 * Universal Image Loader instance, and a local placeholder is shown when a URL is reported empty.
 */
package com.fenberex.driveyes.adapter.advice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.advice.AdviceListInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * System message display adapter
 */
public class SystemContentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied. A null list yields zero rows, but getItem and getView expect
     * a non-null list with an entry at the position.
     */
    private List<AdviceListInfo> adviceListInfoList;

    public SystemContentAdapter(Context mContext, List<AdviceListInfo> adviceListDatas) {
        this.mContext = mContext;
        this.adviceListInfoList = adviceListDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return adviceListInfoList == null ? 0 : adviceListInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return adviceListInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so it follows an item only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.prt_notification_listview_item, null);
            viewHolder = new ViewHolder();

            //Suggested title
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.prt_textView_title_notification);
            //Suggested icon
            viewHolder.titleIoc = (ImageView) convertView.findViewById(R.id.prt_imageView_ioc_notification);
            //Content time
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.prt_textView_time_notification);
            //Suggest content
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.prt_textView_content_notification);
            //Message content icon display
            viewHolder.contentImageView = (ImageView) convertView.findViewById(R.id.prt_imageView_content_pic_notification);
            // The tag carries the holder, so a recycled row takes the else branch and skips the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //Suggested title
        viewHolder.titleTv.setText(adviceListInfoList.get(position).getTitle());
        //Content time
        viewHolder.timeTv.setText(adviceListInfoList.get(position).getAdviceTime());
        //Suggest content
        viewHolder.contentTv.setText(adviceListInfoList.get(position).getContent());
        // The header icon URL decides the branch below: if DCGeneralUtil.isNull reports it empty,
        // the placeholder is used, otherwise a network load starts.
        String iocUrl = adviceListInfoList.get(position).getHeadPic().toString();
        if (DCGeneralUtil.isNull(iocUrl)) {
            // Cancelling any pending load for this recycled view stops an earlier row's download
            // from later replacing the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.titleIoc);
            // The fallback drawable is decoded through CompressBitmapUtils with the arguments 50
            // and 50 on every bind that reaches this branch.
            viewHolder.titleIoc.setImageBitmap(CompressBitmapUtils.readResourceBitmap(mContext, R.drawable.default_pic_load_error,50, 50));
        } else {
            ImageLoader.getInstance().displayImage(iocUrl, viewHolder.titleIoc);
        }
        //Message content icon display
        String picUrl = adviceListInfoList.get(position).getPicUrl();
        // The content picture follows the same cancel-then-placeholder order as the header icon,
        // but sets the drawable directly as a resource.
        if (DCGeneralUtil.isNull(picUrl)) {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.contentImageView);
            viewHolder.contentImageView.setImageResource(R.drawable.default_pic_load_error);
        } else {
            ImageLoader.getInstance().displayImage(picUrl, viewHolder.contentImageView);
        }
        return convertView;
    }

    /**
     * Caches the five child views of one row; it is created once per inflated row.
     */
    private class ViewHolder {
        //Suggested title
        private TextView titleTv;
        //Suggested icon
        private ImageView titleIoc;
        //Content time
        private TextView timeTv;
        //Suggest content
        private TextView contentTv;
        //Message content icon display
        private ImageView contentImageView;
    }
}
