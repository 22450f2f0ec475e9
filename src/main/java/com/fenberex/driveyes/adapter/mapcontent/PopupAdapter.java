/*
 * Lists MapPatting entries (name, place text, avatar) and runs a request-photo flow from each row.
 * Tapping a row's map area passes that entry to the callback. Tapping its right-hand text shows a
 * popup sized below the container view and sends a photo order, with this adapter as the reply
 * callback. When the order returns an ID, a background thread waits two seconds and posts message
 * 1. The handler then starts a ThreadUtils with a ThreadCallBack, whose sendRuest posts message 4
 * to send each status query. ImageCallBack handles the replies. The flags isStop and isCallBack
 * and the static replyCount are shared across these steps; getPopwindow and the popup's return
 * button reset them and cancel pending work.
 */
package com.fenberex.driveyes.adapter.mapcontent;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.common.DcRecycleAdapter;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.map.patting.MapPatting;
import com.fenberex.driveyes.bean.map.patting.PhoneInfo;
import com.fenberex.driveyes.bean.map.patting.PhotoResult;
import com.fenberex.driveyes.bean.media.MediaList;
import com.fenberex.driveyes.bean.media.PhotoListInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.RequestHttpCallBack;
import com.fenberex.driveyes.util.RequestHttpUtils;
import com.fenberex.driveyes.util.ThreadUtils;
import com.fenberex.driveyes.util.ToastHintUtils;
import com.fenberex.driveyes.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  标注时的RecycleView中的父Popwindow
 */
public class PopupAdapter extends DcRecycleAdapter<MapPatting> implements
        RequestHttpCallBack<PhotoResult> {
    public PopupWindow popWindow;
    public Typeface mft;
    public View containerView;
    /**
     * Sizes the popup: the full screen width, and the screen height minus the container view's
     * measured height.
     */
    public DisplayMetrics windowMetrics;
    private TextView infoTv;
    private ImageView loadingAnimIm;
    private LinearLayout instruct;
    private ImageView callBackImage;
    /**
     * Set by each successful order reply and sent with every later status query.
     */
    private int singleOrderID;
    private PhoneInfo phoneInfo;
    private RequestHttpUtils requestHttpUtils;

    private MapPatting mapPatting;
    private MediaList mediaList;
    private PhotoListInfo photoListInfo;
    private List<PhotoListInfo> photoListInfoList;
    private ImageCallBack imageCallBack;
    private ThreadCallBack threadCallBack;
    private ThreadUtils threadUtils;
    private PopupAdapterCallback callback;
    private RelativeLayout rootRela;
    /**
     * True while status replies should still be counted; set false once a photo arrives or the
     * reply limit is hit. The reset paths set it true again.
     */
    boolean isStop = true;
    /**
     * True when the last status query has been answered, so another may be sent. sendRuest clears
     * it, and ImageCallBack sets it again.
     */
    private boolean isCallBack = true;
    /**
     * Static, so every PopupAdapter instance shares one count.
     */
    private static int replyCount = 0;
    /**
     * Replies that reach the count raise replyCount from 0 to 5. The sixth reply, with replyCount
     * equal to 5, ends polling with a failure toast.
     */
    private static int MaxCount = 5;
    public static final String IMAGE = "http://e.hiphotos.baidu.com/image/pic/item/0e2442a7d933c89545aeffa7d51373f08302001d.jpg";

    /**
     * The constructor reads the views, metrics, list and context once, so they must already be
     * available when the adapter is built.
     */
    public interface PopupAdapterCallback {
        View getcontainerView();

        RelativeLayout getRelave();

        DisplayMetrics getMetrics();

        void recycleViewClick(MapPatting mapPatting);

        List<MapPatting> getList();

        Context getContext();
    }
    /**
     * The popup is built once here, so every row shares one popup and one set of status views.
     */
    public PopupAdapter(PopupAdapterCallback callback) {
        super(callback.getList(), callback.getContext());
        this.callback = callback;
        containerView = callback.getcontainerView();
        rootRela = callback.getRelave();
        windowMetrics = callback.getMetrics();
        requestHttpUtils = new RequestHttpUtils();
        initPopWindow();
    }
    @Override
    public RecyclerView.ViewHolder createViewholder(int viewType) {
        // Inflating with a null parent drops the layout root's size attributes, so width and
        // height are set explicitly to fill the row's width.
        View mview = LayoutInflater.from(mContext).inflate(R.layout.popup_layout_item, null);
        mview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(mview);
    }
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView topTv;
        private TextView rightTv;
        private TextView buttomTv;
        private LinearLayout requestMap;
        private CircleImageView circleImageView;
        private LinearLayout rootView;
        /**
         * The layout's own background, kept so each bind can undo a highlight left from an earlier
         * position.
         */
        private Drawable defaultBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.popup_root_layout_backcolor);
            defaultBackground = rootView.getBackground();
            topTv = (TextView) itemView.findViewById(R.id.popup_textview_top);
            rightTv = (TextView) itemView.findViewById(R.id.popup_textview_right);
            buttomTv = (TextView) itemView.findViewById(R.id.popup_textview_buttom);
            requestMap = (LinearLayout) itemView.findViewById(R.id.popup_singlePhoto_map);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.popuip_icon_left);
        }
    }

    /**
     * -1 means no row is waiting to be highlighted.
     */
    private int SelectPosition = -1;
    private boolean isSelect = false;

    /**
     * Only arms the highlight. It shows at the next setbindViewHolder call, and only if that call
     * is for this position.
     */
    public void freashIsSelect(int position) {
        SelectPosition = position;
        isSelect = true;
    }

    @Override
    public void setbindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The flag is used up by the first bind that follows, whichever position it is. The
        // highlight is set only if that bind is for SelectPosition.
        myViewHolder.rootView.setBackgroundDrawable(myViewHolder.defaultBackground);
        if (isSelect) {
            isSelect = false;
            if (position == SelectPosition) {
                SelectPosition = -1;
                Log.i("123", "设置选中项====");
                myViewHolder.rootView.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white_smoke)));
            }
        }
        // mapPatting is a field that every bind overwrites. Only the map click's log line reads
        // it; the handlers use list.get(position).
        mapPatting = list.get(position);
        myViewHolder.topTv.setText(mapPatting.getNickName());
        myViewHolder.rightTv.setTypeface(App.getAssetsInfo());
        myViewHolder.rightTv.setText(R.string.popup_right);
        myViewHolder.buttomTv.setText(mapPatting.getCityName() + mapPatting.getCityName() + mapPatting.getCountyName() + "(靠近" + mapPatting.getRoadName() + ")");
        myViewHolder.requestMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("123", mapPatting.toString());
                if (callback != null) {
                    callback.recycleViewClick(list.get(position));
                }
            }
        });
        // downImage shows the default head drawable when DCGeneralUtil.isNull accepts this path.
        String userHead = mapPatting.getHeadPic().toString();
        downImage(userHead, myViewHolder.circleImageView);
        myViewHolder.rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline: only a toast is shown; no popup and no request.
                if (!NetUtil.isConnected(mContext)) {
                    Toast.makeText(mContext, ToastHintUtils.INTERNET_FAIL, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Puts the shared popup back into its sending state, because an earlier
                    // success may have hidden the loading image and filled callBackImage.
                    instruct.setVisibility(View.VISIBLE);
                    callBackImage.setVisibility(View.VISIBLE);
                    infoTv.setText("发送请求中，请稍等");
                    if (loadingAnimIm.getVisibility() == View.GONE) {
                        loadingAnimIm.setVisibility(View.VISIBLE);
                    }
                    downImage(IMAGE, callBackImage);

                    popWindow.setWidth(windowMetrics.widthPixels);// 设置窗口的宽和高
                    // For example, a 1920-pixel-high screen with a 160-pixel container gives a
                    // 1760-pixel popup placed at the top.
                    popWindow.setHeight(windowMetrics.heightPixels - containerView.getMeasuredHeight());
                    popWindow.showAtLocation(containerView, Gravity.TOP, 0, 0);
                    // Sends the current account ID plus the tapped entry's account ID, IMEI and
                    // authority. The reply arrives in succed, operationFailed or failed below.
                    requestHttpUtils.sendsinglePhotoSendSinglePhotoOrder(QueryUserInfoUtlis.getAccountID(),
                            list.get(position).getAccountID(), list.get(position).getImei(), list.get(position).getAuthority(), PopupAdapter.this,
                            PhotoResult.class);
                }
            }
        });
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void freashData(List<MapPatting> mapPattings) {
        this.list = mapPattings;
        notifyDataSetChanged();
    }

    /**
     * Resets the polling state and cancels pending work on each call. It then returns the popup
     * without dismissing it.
     */
    public PopupWindow getPopwindow() {
        isStop = true;
        isCallBack = true;
        replyCount = 0;
        if (threadUtils != null) {
            threadUtils.close();
        }

        if (delayThread != null) {
            delayThread.interrupt();
        }
        // Drops a message 1 that has already been posted, so a finished delay cannot start a
        // poller after the reset.
        handler.removeMessages(1);
        return popWindow;
    }

    /**
     * 实例化申请拍摄照片的popwindow
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_request_popwindow, null);
        infoTv = (TextView) view.findViewById(R.id.request_map_text_info);
        TextView requestPopReturnTv = (TextView) view.findViewById(R.id.map_request_popwindow_return);
        TextView requestCarImageTv = (TextView) view.findViewById(R.id.request_popwindow_pic_text);
        loadingAnimIm = (ImageView) view.findViewById(R.id.map_request_loading_image);
        callBackImage = (ImageView) view.findViewById(R.id.request_iamge_callback);
        // Started once at build time; later code only changes this view's visibility.
        AnimationDrawable anim = (AnimationDrawable) loadingAnimIm.getDrawable();
        anim.start();
        mft = App.getAssetsInfo();
        requestPopReturnTv.setTypeface(mft);
        requestPopReturnTv.setText(R.string.map_popwindow_return);
        requestCarImageTv.setTypeface(mft);
        requestCarImageTv.setText(R.string.map_popwindow_car_pic);
        instruct = (LinearLayout) view.findViewById(R.id.request_popwindow_linearlayout);
        instruct.setAlpha((float) 1);
        // Built without a size; width and height are set each time it is shown.
        popWindow = new PopupWindow(view);
        popWindow.setAnimationStyle(R.anim.pic_select_popup_in);
        callBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "什么都没有", Toast.LENGTH_SHORT).show();
            }
        });
        requestPopReturnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the same state as getPopwindow, so the next request starts polling with a
                // zero count.
                isStop = true;
                isCallBack = true;
                replyCount = 0;
                if (threadUtils != null) {
                    threadUtils.close();
                }

                if (delayThread != null) {
                    delayThread.interrupt();
                }
                handler.removeMessages(1);
            }
        });
    }

    /**
     * New callback objects are created for each order, so the handler's queries and ThreadUtils
     * use the ones that belong to the latest order.
     */
    @Override
    public void succed(PhotoResult photoResult) {
        imageCallBack = new ImageCallBack();
        threadCallBack = new ThreadCallBack();
        Log.i("123", photoResult.toString());
        infoTv.setText("正在回传照片。。。");
        singleOrderID = photoResult.getRESULT().getSingleOrderID();
        // A null-like order ID ends the flow with a toast and dismisses the popup; polling never
        // starts.
        if (DCGeneralUtil.isNull(singleOrderID)) {
            Toast.makeText(mContext, "指令为空", Toast.LENGTH_SHORT).show();
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        } else {
            // mThread is used only as a Runnable and wrapped in a fresh Thread each time, because
            // a Thread object can be started only once.
            delayThread = new Thread(mThread);
            delayThread.start();
        }
    }

    /**
     * Order failures dismiss the popup at once; no delay thread or polling is started.
     */
    @Override
    public void operationFailed() {
        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    @Override
    public void failed(boolean isNetWork) {
        Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * 回传成功与否的判断
     */
    private class ImageCallBack implements RequestHttpCallBack<PhoneInfo> {
        /**
         * Handles one status reply. Each counted reply raises replyCount and sets isCallBack
         * again, which lets the next query go out.
         */
        @Override
        public void succed(PhoneInfo result) {
            // A reply that arrives after isStop went false only resets the count and dismisses the
            // popup.
            if (!isStop) {
                replyCount = 0;
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            } else {
                if (replyCount == MaxCount) {
                    isStop = false;
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                    Toast.makeText(mContext, "回传失败", Toast.LENGTH_SHORT).show();
                } else {
                    replyCount++;
                    phoneInfo = result;
                    // A null reply still counts toward the limit, and polling continues.
                    if (phoneInfo == null) {
                        Toast.makeText(mContext, "回传失败", Toast.LENGTH_SHORT).show();
                        isCallBack = true;
                    } else {
                        // Status 0 is logged as a successful shot and ends polling. Statuses 1 and
                        // 2, and any other value, fall through and allow another query.
                        int status = phoneInfo.getRESULT().getPhotoStatus();
                        switch (status) {
                            case 0:
                                Log.i("123", "拍摄成功");
                                if (loadingAnimIm.getVisibility() == View.VISIBLE) {
                                    loadingAnimIm.setVisibility(View.GONE);
                                }
                                infoTv.setText("回传成功");
                                // Both flags are cleared, so ThreadCallBack reports no pending
                                // query and isStop false.
                                isCallBack = false;
                                isStop = false;
                                replyCount = 0;
                                mediaList = phoneInfo.getRESULT().getPhotoMedia();
                                photoListInfoList = mediaList.getPhotoList();
                                // An empty photo list leaves the popup showing the success text
                                // with no image.
                                if (photoListInfoList == null || photoListInfoList.isEmpty()) {
                                    return;
                                } else {
                                    // Only the first photo is shown. Its watermarked media is
                                    // used, or the original when the watermarked one is null-like.
                                    photoListInfo = photoListInfoList.get(0);
                                    if (DCGeneralUtil.isNull(photoListInfo.getWaterMarkMedia())) {
                                        downImage(photoListInfo.getOriginalMedia(), callBackImage);
                                    } else {
                                        downImage(photoListInfo.getWaterMarkMedia(), callBackImage);
                                    }
                                }
                                return;
                            case 1:Log.i("123", "拍摄中");
                                isCallBack = true;
                                break;
                            case 2:
                                isCallBack = true;
                                break;
                        }
                        isCallBack = true;
                    }
                }
            }
        }

        @Override
        public void operationFailed() {
            if (!isStop) {
                replyCount = 0;
                Toast.makeText(mContext, "回传失败", Toast.LENGTH_SHORT).show();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            } else {
                if (replyCount == MaxCount) {
                    isStop = false;
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                    Toast.makeText(mContext, "回传失败", Toast.LENGTH_SHORT).show();
                } else {
                    replyCount++;
                    isCallBack = true;
                }
            }
        }

        @Override
        public void failed(boolean isNetWork) {
            if (!isStop) {
                replyCount = 0;
                Toast.makeText(mContext, "回传失败", Toast.LENGTH_SHORT).show();
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            } else {
                if (replyCount == MaxCount) {
                    isStop = false;
                    Toast.makeText(mContext, "回传失败", Toast.LENGTH_SHORT).show();
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                } else {
                    replyCount++;
                    isCallBack = true;
                }
            }
        }
    }

    private Thread delayThread;

    /**
     * Sleeps 2000 ms and then posts message 1. If interrupt arrives during the sleep, it returns
     * without posting, which is how the reset paths cancel it.
     */
    private Thread mThread = new Thread() {
        public void run() {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        };
    };

    public class ThreadCallBack implements ThreadUtils.OnSendContinue {
        @Override
        public void sendRuest() {
            // Cleared before the query is posted, so getIsCallBack stays false until ImageCallBack
            // handles the reply.
            isCallBack = false;
            Log.i("123", "一次");
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
        }

        @Override
        public boolean getIsCallBack() {
            return isCallBack;
        }

        @Override
        public boolean isStop() {
            return isStop;
        }
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that built the
     * adapter. Both the ThreadUtils start and each query are issued there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Each message 1 replaces threadUtils, which is the instance the reset paths
                    // close.
                    threadUtils = ThreadUtils.newInstance(threadCallBack);
                    threadUtils.start();
                    break;
                case 4:
                    Log.i("123", "发请求");
                    // Uses the singleOrderID and imageCallBack stored by the latest succed call.
                    requestHttpUtils.querySingleOrderMediaInfo(QueryUserInfoUtlis.getAccountID(),
                            singleOrderID, PhoneInfo.class, imageCallBack);
                    break;
            }

        };
    };

    /**
     * 图片加载
     */
    public void downImage(String path, ImageView imageView){
        // Cancelling first stops an earlier pending load for this view from replacing the default
        // head image.
        if (DCGeneralUtil.isNull(path)) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.default_userhead);
        } else {
            ImageLoader.getInstance().displayImage(path, imageView);
        }
    }
}
