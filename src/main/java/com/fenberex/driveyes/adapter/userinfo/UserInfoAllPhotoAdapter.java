/*
 * Shows a user's photos as one RecyclerView row per date group, each row holding a date label and
 * a grid of that group's media. Each list element is a map from a date string to its media.
 * Binding pulls the key and value out of the map, builds a fresh UserInfoPhotoDetailsAdapter for
 * the grid and stores the media list on the holder. The grid's click handler is set once per
 * holder and reads that stored list. A tap therefore sends the media of the row the holder
 * currently shows to EditPhotoActivity.
 */
package com.fenberex.driveyes.adapter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.ui.common.EditPhotoActivity;
import com.fenberex.driveyes.widget.WRAPGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfoAllPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Map<String, List<MediaList>>> list;
    private Context mContext;
    /**
     * Scratch state overwritten on every bind. Each holder keeps its own reference to its row's
     * list in rowMedia.
     */
    Map<String, List<MediaList>> picInfoMap;
    List<MediaList> mediaLists=new ArrayList<MediaList>();
    ArrayList<String>picDateList=new ArrayList<String>();
    String picDate;
    private UserInfoPhotoDetailsAdapter adapter;

    public UserInfoAllPhotoAdapter(List<Map<String,List<MediaList>>> list){
        this.list =list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pic_gallery_recycle_item,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        picInfoMap = list.get(position);
        Set<Map.Entry<String,List<MediaList>>> set = picInfoMap.entrySet();
        // If one map holds several entries, the last one iterated supplies both the date and the
        // media list.
        for (Map.Entry<String,List<MediaList>> mapinfo : set) {
            picDate = mapinfo.getKey();
            mediaLists = mapinfo.getValue();
        }
        viewHolder.picGalleryDatetime.setText(picDate);
        // A new grid adapter is created on each bind, so a recycled holder drops the previous
        // row's photos.
        adapter = new UserInfoPhotoDetailsAdapter(mContext, mediaLists);
        viewHolder.picGridView.setAdapter(adapter);
        // Stored per holder because the click listener is created once in the constructor and must
        // see whichever row is bound now.
        viewHolder.rowMedia = mediaLists;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView picGalleryDatetime;
        WRAPGridView picGridView;
        List<MediaList> rowMedia;
        public ViewHolder(View itemView) {
            super(itemView);
            picGalleryDatetime=(TextView)itemView.findViewById(R.id.prt_textView_datetime_photo);//年月
            picGridView = (WRAPGridView)itemView.findViewById(R.id.prt_gridView_layout_photo);//显示
            // Opens EditPhotoActivity with this row's media list under the "media" extra. The cast
            // requires the list to be Serializable.
            picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext,EditPhotoActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("media", (Serializable) rowMedia);
                    Log.i("123", "list---------photoall----------:" +  rowMedia.size());
                    // The clicked grid index, which the editor opens on.
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
