/*
 * Shows a grid with one image per key of a map whose keys are image URLs, and opens a details
 * screen when an image is tapped. The keys are copied into a list once at construction, and that
 * list gives each position its URL. The map's value for that URL is what the details screen
 * receives. The image size comes from the screen width, read when a holder is created, so every
 * bind uses values set by an earlier onCreateViewHolder call.
 */
package com.fenberex.driveyes.adapter.mapcontent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.common.ContentDetailsInfoActivity;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  地图
 */
public class MapFindAdapter extends RecyclerView.Adapter<MapFindAdapter.MapViewHolder> {

    private Context mContext;
    /**
     * Keyed by image URL. The value for a key is serialized into the details intent.
     */
    private Map<String,photoMediaList> map;
    private Set<String> StringSet;
    /**
     * Snapshot of the map's keys in keySet iteration order at construction; position i shows
     * stringList.get(i).
     */
    private List<String> stringList;
    /**
     * One bundle shared by all clicks, cleared before each use so only the tapped item's extra is
     * sent.
     */
    private Bundle bundle;
    private int width;
    /**
     * Screen width converted by ScreenUtils.px2dp; a quarter of it is the decode size. For
     * example, if px2dp gives 360, images are requested at 90 by 90.
     */
    private int itemWidth;
    /**
     * map must be non-null here, because setToList iterates its keys right away.
     */
    public MapFindAdapter(Map<String,photoMediaList> map){
        this.map = map;
        bundle = new Bundle();
        setToList();
    }
    private void setToList(){
        stringList = new ArrayList<>();
        for(String mString : map.keySet()){
            stringList.add(mString);
        }
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // mContext is captured here and reused by binds and click handlers, so binding relies on a
        // holder having been created first.
        mContext = viewGroup.getContext();
        width = ScreenUtils.getScreenWidth(mContext);
        itemWidth = ScreenUtils.px2dp(mContext, width);
        View mview = LayoutInflater.from(mContext).inflate(R.layout.map_find_gridview_item, null);
        return new MapViewHolder(mview);
    }

    @Override
    public void onBindViewHolder(final MapViewHolder mapViewHolder, int i) {
        final int position = i;
        // The URL comes from the key snapshot, so it matches the same key the click handler uses
        // to look up the map value.
        final String url = stringList.get(position);
        // Tagging with the URL lets the loader callbacks tell when a recycled holder has since
        // been bound to another key.
        mapViewHolder.imageView.setTag(url);
        mapViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mContext, ContentDetailsInfoActivity.class);
                // Without clear, an extra left from an earlier click would stay in the shared
                // bundle.
                bundle.clear();
                bundle.putSerializable("mediaList",map.get(stringList.get(position)));
                mIntent.putExtras(bundle);
                mIntent.setType("1");
                mContext.startActivity(mIntent);
            }
        });
        // A null-like URL skips the network and decodes the error drawable at the same quarter
        // size.
        if (DCGeneralUtil.isNull(url)){
            mapViewHolder.imageView.setImageBitmap(CompressBitmapUtils.readResourceBitmap(mContext,R.drawable.default_pic_load_error,
                itemWidth/4,itemWidth/4));
        } else{
            // The image is fetched at a quarter of itemWidth and set only if the holder is still
            // bound to this URL. On failure the error drawable is shown.
            ImageLoader.getInstance().loadImage(url,new ImageSize(itemWidth/4,itemWidth/4),new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (url.equals(mapViewHolder.imageView.getTag())) {
                        mapViewHolder.imageView.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (url.equals(mapViewHolder.imageView.getTag())) {
                        mapViewHolder.imageView.setImageBitmap(CompressBitmapUtils.readResourceBitmap(mContext,R.drawable.default_pic_load_error,
                            itemWidth/4,itemWidth/4));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty map, otherwise the map's current size.
        int count = 0;
        if (map == null || map.isEmpty()){
            count = 0;
        } else{
            count = map.size();
        }
        return count;
    }

    public class MapViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public MapViewHolder(View view){
            super(view);
            imageView = (ImageView) view.findViewById(R.id.map_find_gridview_image);
        }

    }
}
