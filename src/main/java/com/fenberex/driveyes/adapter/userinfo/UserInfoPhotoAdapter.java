/*
 * Shows one user's media as a RecyclerView with a header row followed by one row per date group.
 * Each element of list is a map whose key becomes the row's date text and whose value is that
 * row's media list, and adapter position p reads list.get(p - 1). Each item row fills its location
 * labels from its media, then hands the list to a UserInfoPhotoDetailsAdapter for its grid.
 * Tapping a grid cell opens EditPhotoActivity with that row's list and the tapped index. mContext
 * is captured when a holder is created, and onBindViewHolder and the click handler use it
 * afterwards.
 */
package com.fenberex.driveyes.adapter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.ui.common.EditPhotoActivity;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.widget.WRAPGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserInfoPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reassigned on every bind to the list of the row being bound, so it holds the last bound
     * row's media and not any fixed row's.
     */
    private List<MediaList> mediaLists = new ArrayList<MediaList>();
    Context mContext;
    /**
     * Date groups in display order; the header takes position 0, so group i appears at position i
     * + 1.
     */
    private List<Map<String, List<MediaList>>> list;
    private UserInfoPhotoDetailsAdapter adapter;



    private String picDate; // 日期
    private Map<String, List<MediaList>> picInfoMap;
    private Typeface tmf;


    String accountId;
    private String deviceBindId;


    private View addView;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * @param list
     * @param accountId 所展示用户的账户id，与当前登录账户比较以决定头部布局
     */
    public UserInfoPhotoAdapter(List<Map<String, List<MediaList>>> list,String accountId) {

        this.list = list;
        // Read once here, so the header layout choice does not follow later changes to the bound
        // device.
        deviceBindId = QueryUserInfoUtlis.getDeviceBindID();// 多用户登录的绑定的设备id
        this.accountId=accountId;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for later use by onBindViewHolder and the click listener.
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            addView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_userinfo_recycleadapter_header, parent, false);
            // The alternate header is used only when deviceBindId is "0" and the shown account is
            // the logged-in one. accountId must not be null, since equals is called on it.
            if ("0".equals(deviceBindId)&&accountId.equals(QueryUserInfoUtlis.getAccountID())) {
                addView = LayoutInflater.from(mContext).inflate(R.layout.com_userinfo_pic_header2, parent, false);
            }
            holder = new HeaderViewHolder(addView);
        } else if (viewType == TYPE_ITEM) {
            addView = LayoutInflater.from(mContext).inflate(R.layout.activity_pic_gallery_recycle_item, parent, false);
            holder = new ItemViewHolder(addView);

        } else {
            // Only TYPE_HEADER and TYPE_ITEM are produced by getItemViewType, so any other type is
            // rejected.
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Position 0 is the header, which has nothing to bind.
        if (position != 0) {
            // Shifted by one for the header: position 3 reads list.get(2).
            picInfoMap = list.get(position - 1);
            Set<Map.Entry<String, List<MediaList>>> set = picInfoMap.entrySet();
            // Each pass overwrites picDate and mediaLists, so if a map holds several entries, the
            // last one in its iteration order is shown.
            for (Map.Entry<String, List<MediaList>> mapinfo : set) {
                picDate = mapinfo.getKey();
                mediaLists = mapinfo.getValue();
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.dateTimeTv.setText(picDate);

            // Every media item overwrites the same views, so the last item with a non-empty name
            // decides the text. The views are cleared first, so a group without names shows none.
            itemViewHolder.proivnceTv.setText("");
            itemViewHolder.proivnceNameTv.setText("");
            itemViewHolder.cityNameTv.setText("");
            for (int i = 0; i < mediaLists.size(); i++) {
                String provinceName = mediaLists.get(i).getProvinceName();
                if (!DCGeneralUtil.isNull(provinceName)) {
                    itemViewHolder.proivnceTv.setText(mediaLists.get(i).getProvinceName());
                }
                String cityName = mediaLists.get(i).getCityName();
                if (!DCGeneralUtil.isNull(cityName)) {
                    itemViewHolder.proivnceNameTv.setText(mediaLists.get(i).getCityName());
                }
                String countryName = mediaLists.get(i).getCountyName();
                // The county is shown only together with a city. City "A" and county "B" give
                // "—A，B".
                if (!DCGeneralUtil.isNull(countryName) && !DCGeneralUtil.isNull(cityName)) {
                    String cityContent = "—" + mediaLists.get(i).getCityName() + "，" + mediaLists.get(i).getCountyName();
                    itemViewHolder.cityNameTv.setText(cityContent);

                }

            }

            // A new grid adapter is built on each bind, so a recycled row always gets the current
            // row's list.
            adapter = new UserInfoPhotoDetailsAdapter(mContext, mediaLists);

            itemViewHolder.gridLayout.setAdapter(adapter);

            // 点击时使用本行的媒体列表，而不是最后绑定的那一行
            final List<MediaList> itemMediaLists = mediaLists;
            itemViewHolder.gridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemMediaLists.size() <= 0) {
                        Toast.makeText(mContext, "没有媒体资源", Toast.LENGTH_SHORT).show();

                    } else {
                        Intent exitCircleIntent = new Intent(mContext, EditPhotoActivity.class);
                        Bundle bundle = new Bundle();
                        // The list is cast to Serializable, so the list passed in must implement
                        // it or the cast throws.
                        bundle.putSerializable("media", (Serializable) itemMediaLists);
                        // This position is the index of the tapped grid cell, not the adapter
                        // position of the row.
                        bundle.putInt("position", position);
                        exitCircleIntent.putExtras(bundle);
                        mContext.startActivity(exitCircleIntent);
                    }

                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header.
        return list.size() + 1;
    }


    /**
     * 头部
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the date, location and grid views of one date-group row, looked up once per inflated
     * view.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public WRAPGridView gridLayout;
        public TextView dateTimeTv;
        public TextView proivnceTv;
        public TextView proivnceNameTv;
        public TextView cityNameTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // 日期显示布局
            gridLayout = (WRAPGridView) itemView.findViewById(R.id.prt_gridView_layout_photo);
            dateTimeTv = (TextView) itemView.findViewById(R.id.prt_textView_datetime_photo);
            proivnceTv = (TextView) itemView.findViewById(R.id.prt_textView_province_photo);
            proivnceNameTv = (TextView) itemView.findViewById(R.id.prt_textView_provinceName_photo);
            cityNameTv = (TextView) itemView.findViewById(R.id.prt_textView_city_photo);
        }
    }


    /***
     * 绑定设备的布局
     */
    class BindEqupmentViewHolder extends RecyclerView.ViewHolder {

        TextView patPhotoIcon;

        public BindEqupmentViewHolder(View itemView) {
            super(itemView);
            patPhotoIcon = (TextView) itemView.findViewById(R.id.com_equpment_bind_patPhoto);
            initIcon();
        }

        /**
         * Stores the app typeface in the adapter's shared tmf field and applies it to the icon
         * text view before setting its string resource.
         */
        private void initIcon() {
            tmf = App.getAssetsInfo();
            patPhotoIcon.setTypeface(tmf);
            patPhotoIcon.setText(R.string.com_patphoto);
        }
    }


}
