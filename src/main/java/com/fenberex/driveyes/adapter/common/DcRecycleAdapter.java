/*
 * Generic RecyclerView base that holds a list and a Context and passes holder creation and binding
 * to two abstract methods that a subclass implements. If no Context was supplied, the parent's
 * Context is taken when the first holder is created.
 */
package com.fenberex.driveyes.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class DcRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
     public    List<T> list;
     public Context mContext;
    public DcRecycleAdapter(List<T> list) {
        this.list=list;
    }

    public DcRecycleAdapter(List<T> list, Context mContext) {
        this.mContext = mContext;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A Context passed to the constructor is kept; it is filled in from the parent only when
        // it is still null.
        if (mContext==null){
            mContext=parent.getContext();
        }
        return createViewholder(viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        setbindViewHolder(viewHolder,position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        return null!=list && list.size()>0 ?list.size():0;
    }
    /**
     * 新建viewholder
     */
    public abstract RecyclerView.ViewHolder createViewholder(int type);

    /**
     * bind viewholder
     */
    public abstract void setbindViewHolder(RecyclerView.ViewHolder viewHolder, int position);



}
