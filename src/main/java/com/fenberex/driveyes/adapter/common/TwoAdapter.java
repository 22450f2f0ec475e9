/*
 * Shows a fixed header row followed by one row per integer in the list. Position 0 uses the header
 * layout (view type 0), and every later position uses the content layout (view type 1), with list
 * entries shifted down by one. Content rows show the number as text and open
 * ContentDetailsActivity when their icon is tapped.
 */
package com.fenberex.driveyes.adapter.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.ui.common.ContentDetailsActivity;
import com.fenberex.driveyes.widget.SlidingMenuView;

import java.util.List;

/**
 * Description : RecyclerViews' second Adapter
 */
public class TwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Integer> list;
    public Context mContext;

    public TwoAdapter(List<Integer> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Vh mvh = null;
        // getItemViewType produces only types 0 and 1, so the default branch, which returns null,
        // is never reached through it.
        switch (viewType) {
            case 0:
                mvh = new Vh(LayoutInflater.from(mContext).inflate(R.layout.recycle_top_onelayout, null), viewType);
                break;
            case 1:
                mvh = new Vh(LayoutInflater.from(mContext).inflate(R.layout.com_content_listview_item, null), viewType);

                break;
            default:

                break;
        }

        return mvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, which has nothing to bind; its holder's view fields stay null.
        if (position > 0) {
            Vh mvh = (Vh) holder;
            // Shifted by one to skip the header. With the list [7, 8, 9], position 2 shows
            // list.get(1), which is 8.
            mvh.contentTimeTv.setText(String.valueOf(list.get(position - 1)));
            mvh.locnImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen without any extras, so every content row opens it
                    // the same way.
                    mContext.startActivity(new Intent(mContext, ContentDetailsActivity.class));
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The header is counted only when the list has entries. Three entries give 4 rows, and an
        // empty or null list gives 0, with no header.
        return list == null || list.size() <= 0 ? 0 : list.size() + 1;
    }


    /**
     * Records its view type and looks up the content views only for type 1.
     */
    public class Vh extends RecyclerView.ViewHolder {
        public int viewType;
        public TextView contentTimeTv;
        public SlidingMenuView slidingMenuView;
        public ImageView locnImg;

        public Vh(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            switch (viewType) {
                case 1:
                    contentTimeTv = (TextView) itemView.findViewById(R.id.com_textview_content_time);
                    slidingMenuView = (SlidingMenuView) itemView.findViewById(R.id.com_slidingmenuview_menu);
                    locnImg= (ImageView) itemView.findViewById(R.id.lcon_imageview);
                    break;
                default:

                    break;
            }
        }

    }
}
