/*
 * Backs a ListView of booked photo points, each row showing a photo count, a shooting state and an
 * address, with delete and finish actions revealed by swiping the row sideways. getView recycles
 * rows through a ViewHolder kept in the view's tag, resets their scroll, fills the text and
 * attaches touch and click listeners. The touch handler snaps rows open or closed and uses the
 * shared mView to close the row touched before. A button tap sends a delete or end request through
 * HomeRequest, and on error code "0" edits the list or the item and calls notifyDataSetChanged.
 */
package com.fenberex.driveyes.adapter.advice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.advice.AdvicePointListInfo;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * 预约拍摄
 *
 */
public class OrderPatPhotoAdapter extends BaseAdapter {

    /**
     * Used for inflation, network checks, toasts and request calls.
     */
    private Context mContext;
    /**
     * Held by reference; a successful delete removes the item from this same list.
     */
    private List<AdvicePointListInfo> pointListDatas;
    /**
     * Width forced onto each row's scrolling content in getView.
     */
    private int mWidth;
    /**
     * Last row view that received ACTION_UP; shared by all rows so a new press can close the row
     * left open.
     */
    private View mView;


    public OrderPatPhotoAdapter(Context context, List<AdvicePointListInfo> pointListInfos, int width) {
        this.mContext = context;
        this.pointListDatas = pointListInfos;
        this.mWidth = width;
    }

    @Override
    public int getCount() {
        return pointListDatas == null ? 0 : pointListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return pointListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its views; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.prt_pat_photo_listview_item,null);
            holder =new ViewHolder();
            holder.groupView = (HorizontalScrollView) convertView.findViewById(R.id.prt_horizontalScrollView_groupView_patPhoto);
            holder.scrollViewLayout = (LinearLayout) convertView.findViewById(R.id.prt_linerLayout_groupView_patPhoto);
            holder.shootNumTv = (TextView) convertView.findViewById(R.id.prt_textView_shootNum_patPhoto);
            holder.stateTv = (TextView) convertView.findViewById(R.id.prt_textView_state_patPhoto);
            holder.addressTv = (TextView) convertView.findViewById(R.id.prt_textView_address_patPhoto);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.prt_textView_delete_patPhoto);
            holder.finishTv = (TextView) convertView.findViewById(R.id.prt_textView_finish_patPhoto);
            holder.actionView = (LinearLayout) convertView.findViewById(R.id.prt_linerLayout_select_patPhoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //滑动删除
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    // Closes the previously touched row first. There is no break, so a press also
                    // runs the snapping code below and returns true.
                    case MotionEvent.ACTION_DOWN:
                        if (mView != null) {
                            ViewHolder vh = (ViewHolder) mView.getTag();
                            vh.groupView.smoothScrollTo(0, 0);
                        }

                    case MotionEvent.ACTION_UP:
                        // The holder comes from the touched view's tag, which getView set when the
                        // row was created.
                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        mView = v;
                        int scrollX = viewHolder.groupView.getScrollX();
                        int actionW = viewHolder.actionView.getWidth();
                        // Snaps to whichever side is nearer half the action width: with actionW
                        // 200, scrollX 80 returns to 0, while scrollX 120 scrolls to 200 and shows
                        // the buttons.
                        if (scrollX < actionW / 2) {
                            viewHolder.groupView.smoothScrollTo(0, 0);
                        } else {
                            viewHolder.groupView.smoothScrollTo(actionW, 0);
                        }
                        return true;
                }

                // Other actions, such as moves, return false and are left to normal handling.
                return false;
            }
        });
        // scrollTo jumps at once, unlike the animated smoothScrollTo, so a rebound row is closed
        // before it is drawn.
        if(holder.groupView.getScrollX()!=0)
            holder.groupView.scrollTo(0, 0);//在拖放一次后，第二次会出现位移保存的情况，所以要把所有的位移都设为0

        holder.shootNumTv.setText(String.valueOf(pointListDatas.get(position).getHasPhotoNum()));
        // State codes: 0 shows shot successfully, 1 shows shooting in progress, and any other
        // value, such as 2, shows not shot.
        int shootState = pointListDatas.get(position).getPhotoStatus();
        if(shootState == 0){
            holder.stateTv.setText("拍摄成功");
        }else if(shootState == 1){
            holder.stateTv.setText("正在拍摄中");
        }else{
            holder.stateTv.setText("未拍摄");
        }
        holder.addressTv.setText(pointListDatas.get(position).getAddress());
        // Widening the content to mWidth fills the row, so the action area is reached by scrolling
        // up to its own width.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.scrollViewLayout.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = mWidth;// 控件的宽强制设成屏幕宽度
        holder.scrollViewLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        // A new listener per bind captures this row's position; one listener class serves both
        // buttons and tells them apart by view ID.
        holder.deleteTv.setOnClickListener(new ButtonOnClickListener(position, holder));
        holder.finishTv.setOnClickListener(new ButtonOnClickListener(position, holder));
        return convertView;
    }

    /**
     * Stored as the row view's tag; the touch handler reads it back from both the touched view and
     * mView.
     */
    private class ViewHolder {
        private HorizontalScrollView groupView;
        private LinearLayout scrollViewLayout;
        private TextView shootNumTv;
        private TextView stateTv;
        private TextView addressTv;
        private TextView deleteTv;
        private TextView finishTv;
        private LinearLayout actionView;
    }

    /**
     * 删除预约拍摄
     */
    private void deletePatPhoto(final int position,final ViewHolder viewHolder){
        // With no connection, only a toast is shown and no request is sent.
        if(!NetUtil.isConnected(mContext)){
            Toast.makeText(mContext,ToastHintUtils.INTERNET_FAIL,Toast.LENGTH_SHORT).show();
        }else {
            String accountId = QueryUserInfoUtlis.getAccountID();
            // The item object is captured, not just its index, so the success callback removes
            // that entry through remove(Object) even if the list changed meanwhile.
            final AdvicePointListInfo item = pointListDatas.get(position);
            String pointId = String.valueOf(item.getPointID());
            HomeRequest.deletePoint(mContext, accountId, pointId, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    String errorCode = ErrorCodeUtil.getErrorCode(s);
                    // Only error code "0" counts as success; "0".equals also covers a null code,
                    // which then shows the failure toast.
                    if ("0".equals(errorCode)) {
                        //刷新数据
                        pointListDatas.remove(item);
                        // Rebinding every row is needed because removal shifts the positions of
                        // later rows.
                        OrderPatPhotoAdapter.this.notifyDataSetChanged();
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * 结束预约拍摄
     */
    private void finishPatPhoto(final int position,final ViewHolder viewHolder){
        // Same offline check as delete: toast and return without a request.
        if(!NetUtil.isConnected(mContext)){
            Toast.makeText(mContext,ToastHintUtils.INTERNET_FAIL,Toast.LENGTH_SHORT).show();
        }else {
            String accountId = QueryUserInfoUtlis.getAccountID();
            final AdvicePointListInfo item = pointListDatas.get(position);
            String pointId = String.valueOf(item.getPointID());
            HomeRequest.endPoint(mContext, accountId, pointId, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                    if ("0".equals(errorCode)) {
                        //刷新数据：结束后有照片为拍摄成功，没有为未拍摄
                        item.setPhotoStatus(item.getHasPhotoNum() > 0 ? 0 : 2);
                        // The status set above means an item with hasPhotoNum 3 becomes 0 and
                        // shows shot successfully, while 0 photos gives 2 and shows not shot; the
                        // redraw brings in that text.
                        OrderPatPhotoAdapter.this.notifyDataSetChanged();
                        Toast.makeText(mContext, "结束成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "结束失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 监听事件处理
     */
    private class ButtonOnClickListener implements View.OnClickListener{
        /**
         * Position and holder are fixed when the row is bound and go unchanged to the request
         * methods.
         */
        private int position;
        private ViewHolder viewHolder;

        public ButtonOnClickListener(int positions, ViewHolder holder){
            this.position = positions;
            viewHolder = holder;
        }
        @Override
        public void onClick(View v) {
            // Switches on the clicked view's ID, and any other ID does nothing.
            switch(v.getId()){
                case R.id.prt_textView_finish_patPhoto:
                    finishPatPhoto(position, viewHolder);
                    break;

                case R.id.prt_textView_delete_patPhoto:
                    deletePatPhoto(position, viewHolder);
                    break;
            }
        }
    }
}
