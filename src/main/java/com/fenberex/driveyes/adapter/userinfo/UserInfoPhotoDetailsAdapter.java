/*
 * Fills a grid with one square thumbnail per media item of a single date group, each a quarter of
 * the screen width. getView reuses convert views through a tag-held ViewHolder, resizes the image
 * view on every call, then initData chooses the picture by media kind. Photos are loaded by URL
 * through the image loader using options built once in the constructor. Videos get a thumbnail
 * bitmap from CompressBitmapUtils.
 */
package com.fenberex.driveyes.adapter.userinfo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.bean.media.PhotoListInfo;
import com.fenberex.driveyes.bean.media.VideoListInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.fenberex.driveyes.util.ImageLoaderUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 功能：用户个人主页多组图展示
 */

public class UserInfoPhotoDetailsAdapter extends BaseAdapter {
    private List<MediaList> mediaLists;
    private int mWidth;
    private Context mContext;
    private int screenWidth;
    private DisplayImageOptions options;// 栅格单条图片加载

    public UserInfoPhotoDetailsAdapter(Context con, List<MediaList> mList) {
        this.mContext = con;
        this.mediaLists = mList;
        screenWidth = ScreenUtils.getScreenWidth(con);// 屏幕宽度
        // Integer division drops any remainder: a 1080 px wide screen gives 270 px cells, and that
        // width is reused in photo URLs and bitmap sizes.
        mWidth = screenWidth / 4;// 除以4重新赋值

        // Shared by every cell: images are cached in memory, and an empty URI or a failed load
        // shows the error drawable.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.default_pic_load_error)// 显示空图片
                .showImageOnFail(R.drawable.default_pic_load_error)
                .build();
    }
    @Override
    public int getCount() {
        // A null list yields an empty grid instead of throwing.
        return mediaLists == null ? 0 : mediaLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the MediaList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.com_allphoto_imageview_item, null);

            holder = new ViewHolder();
            holder.mGroupView = (LinearLayout) convertView
                    .findViewById(R.id.com_LinerLayout_userPhoto);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.com_imageView_userPhoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 把获取到的屏幕宽度平分为四块之后的宽度重新set给holder.imageView
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        // Applied on every call, not only at inflation, so recycled views also stay square at the
        // computed width.
        lp.width = mWidth;
        lp.height = mWidth;
        holder.imageView.setLayoutParams(lp);

        // 为holder.imageView赋值
        initData(holder, position);

        return convertView;
    }

    public void initData(ViewHolder holder, int position) {

        MediaList mediaList;
        mediaList = mediaLists.get(position);
        // 媒体类型：值1：照片；值2：视频
        int contentType = mediaList.getMediaKind();

        // Kind 1 is a photo and kind 2 a video; any other kind sets no picture.
        if (contentType == 1) {
            List<PhotoListInfo> photoLists = mediaList.getPhotoList();
            // Each pass targets the same image view, so the last photo in the list is the one the
            // cell ends up showing.
            for (int i = 0; i < photoLists.size(); i++) {
                String originalMedia = photoLists.get(i).getOriginalMedia();
                // The size is added as a suffix: "x" with a 270 px cell gives "x_270x270x0.jpg".
                String photoUrl =  originalMedia+"_"+mWidth+"x"+mWidth+"x0.jpg";
                Log.i("TAG", "photoUrl-->" + photoUrl);
                // An empty original URL shows the error drawable, decoded at cell size instead of
                // being loaded.
                if (DCGeneralUtil.isNull(originalMedia)) {

                    holder.imageView.setImageBitmap(CompressBitmapUtils
                            .readResourceBitmap(mContext,
                                    R.drawable.default_pic_load_error, mWidth,
                                    mWidth));

                } else {

                    ImageLoaderUtils.displayImage(photoUrl,
                            holder.imageView,options);

                }

            }
        } else if (contentType == 2) {
            List<VideoListInfo> videoListInfo = mediaList.getVideoList();
            for (int j = 0; j < videoListInfo.size(); j++) {
                String videoUrl = videoListInfo.get(j).getOriginalMedia();
                // The thumbnail is returned directly as a bitmap, so it is produced during getView
                // for the last video in the list.
                holder.imageView.setImageBitmap(CompressBitmapUtils
                        .getVideoThumbnail(videoUrl, mWidth, mWidth));
            }
        }

    }

    private class ViewHolder {
        public LinearLayout mGroupView;
        public ImageView imageView;
    }

}
