/*
 * A full-screen dialog that sends a single shoot order through HomeRequest for toAccountID and
 * imei, then polls for the result and shows it. Showing the dialog sends the order. A successful
 * reply starts a 60-second elapsed-time counter, may show an ad, and starts the media query. The
 * query reposts itself through the Handler every 3.5 seconds while the result is pending, or after
 * a failed query while a network is connected. A returned image or video thumbnail is then shown,
 * and a video is downloaded and played through VideoPlayer, whose callbacks this class implements.
 * Dismissing cancels both requests, queued retries, playback and the counter.
 */
package com.fenberex.driveyes.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.homecontent.AdInfo;
import com.fenberex.driveyes.bean.homecontent.SingleOrder;
import com.fenberex.driveyes.bean.homecontent.SingleOrderMediaInfo;
import com.fenberex.driveyes.dao.DisplayOptions;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.NetUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.Viewpager.VideoPlayer;
import com.fenberex.driveyes.widget.CircleImageView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

/**
 * 拍摄弹窗类
 */
public class ShootDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, Handler.Callback, VideoPlayer.Callback {

    /**
     * Passed unchanged to sendSinglePhotoOrder on every send, including sends from the retry
     * button.
     */
    private String toAccountID;


    /**
     * Attached to shoot_countdown only by WaitReturnCountDown.onFinish. Tapping detaches it first,
     * so repeated taps cannot start a second timer. It then replaces the finished timer with a
     * fresh 60-second count that ticks each second.
     */
    private View.OnClickListener goOnWait = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shoot_countdown.setOnClickListener(null);
            waitReturnCountDown = new WaitReturnCountDown(60 * 1000, 1000);
            waitReturnCountDown.start();
        }
    };
    private View view;
    /**
     * 广告图片
     */
    private ImageView shoot_adv;
    /**
     * 拍摄图片
     */
    private ImageView shoot_picture;
    /**
     * 提示语
     */
    private TextView shoot_hint;
    /**
     * 重试按钮
     */
    private TextView shoot_retry;
    /**
     * 退出按钮
     */
    private CircleImageView shoot_exit;
    /**
     * 视频
     */
    private VideoView shoot_video;
    /**
     * 视频播放图标
     */
    private TextView shoot_video_play;
    /**
     * 视频播放进度条
     */
    private ProgressBar progressBar;
    /**
     * 等待计时
     */
    private TextView shoot_countdown;
    /**
     * 继续拍摄
     */
    private TextView shoot_backshoot;
    private ImageView shoot_return;
    private LinearLayout shoot_share;
    private VideoPlayer videoPlayer;
    /**
     * 查询多媒体信息的 请求
     */
    private RequestHandle querySingleOrderMediaInfo;
    /**
     * 发送单张拍照请求
     */
    RequestHandle sendSinglePhotoOrder;
    /**
     * Replaced on each successful send and on "continue waiting". Cancelled on dismiss, on shoot
     * failure and when the result has been returned.
     */
    private WaitReturnCountDown waitReturnCountDown;
    private Handler handler;
    private String imei;
    private boolean isSingleOrderSuccess;
    private boolean isQueryMediaSuccess;
    private boolean isAdvLoadComplete;
    /**
     * 广告信息
     */
    private AdInfo adInfo;
    /**
     * Holds the latest parsed query response. videoPlayClick and onCompletion read its RESULT, and
     * handlerResult sets it before it makes the play button visible.
     */
    private SingleOrderMediaInfo singleOrderMediaInfo;
    private View shoot_content;

    /**
     * Only stores the arguments and creates the Handler. new Handler(callback) binds to the
     * calling thread's Looper, so this must run on a Looper thread such as the main thread. Views
     * exist only after onCreate.
     */
    public ShootDialog(Context context, String toAccountID, String imei) {
        super(context, R.style.com_shoot_dialog_style);
        this.toAccountID = toAccountID;
        this.imei = imei;

        handler = new Handler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getContext()).inflate(R.layout.home_wopai_shoot_layout, null);
        setContentView(view);
        shoot_adv = (ImageView) findViewById(R.id.home_wopai_shoot_adv);
        shoot_picture = (ImageView) findViewById(R.id.home_wopai_shoot_picture);
        shoot_hint = (TextView) findViewById(R.id.home_wopai_shoot_hint);
        shoot_retry = (TextView) findViewById(R.id.home_wopai_shoot_retry);
        shoot_exit = (CircleImageView) findViewById(R.id.home_wopai_shoot_exit);
        shoot_video = (VideoView) findViewById(R.id.home_wopai_shoot_video);
        shoot_video_play = (TextView) findViewById(R.id.home_wopai_shoot_video_play);
        progressBar = (ProgressBar) findViewById(R.id.common_progress_bar);
        shoot_countdown = (TextView) findViewById(R.id.home_wopai_shoot_time_countdown);
        shoot_backshoot = (TextView) findViewById(R.id.home_wopai_shoot_backshoot);
        shoot_return = (ImageView) findViewById(R.id.home_wopai_shoot_return);
        shoot_share = (LinearLayout) findViewById(R.id.home_wopai_shoot_share);
        shoot_content = findViewById(R.id.home_wopai_shoot_content);
        // The content was inflated with no parent, so the window is explicitly sized to fill the
        // screen and given a black background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        videoPlayer = VideoPlayer.getInstance(shoot_video);
        findViewById(R.id.home_wopai_shoot_showinfo).setOnClickListener(this);
        shoot_video_play.setOnClickListener(this);
        shoot_adv.setOnClickListener(this);
        shoot_picture.setOnClickListener(this);
        shoot_retry.setOnClickListener(this);
        shoot_exit.setOnClickListener(this);
        shoot_backshoot.setOnClickListener(this);
        shoot_share.setOnClickListener(this);
        shoot_return.setOnClickListener(this);
        // The dialog listens to its own show and dismiss, so each show starts a new order and each
        // dismiss tears down what that order started.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        // Picture, return, exit and backshoot all close the dialog. Retry sends a whole new order
        // rather than repeating only the media query.
        switch (v.getId()) {
            case R.id.home_wopai_shoot_picture:
            case R.id.home_wopai_shoot_return:
            case R.id.home_wopai_shoot_exit:
            case R.id.home_wopai_shoot_backshoot:
                dismiss();
                break;
            case R.id.home_wopai_shoot_video_play:
                videoPlayClick(v);
                break;
            case R.id.home_wopai_shoot_adv:
                advClick(v);
                break;
            case R.id.home_wopai_shoot_retry:
                sendSinglePhotoOrder();
                break;
        }
    }

    /**
     * Opens a link only when the current order brought an ad with a non-empty link. The listener
     * is also removed at request start and re-attached only when a reply carries an ad.
     */
    private void advClick(View v) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getLinkUrl())) {
            BasicUtils.openBrowser(getContext(), adInfo.getLinkUrl());
        }
    }

    /**
     * Relies on singleOrderMediaInfo already holding a status-0 result.
     */
    private void videoPlayClick(View v) {
        videoPlayer.play(BasicUtils.getVideoUrl(singleOrderMediaInfo.getRESULT()
                .getPhotoMedia()));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels in-flight requests on close. Any onSuccess, or query onFailure, that still arrives
        // is skipped by the isShowing checks.
        if (querySingleOrderMediaInfo != null) {
            querySingleOrderMediaInfo.cancel(true);
        }
        if (sendSinglePhotoOrder != null) {
            sendSinglePhotoOrder.cancel(true);
        }
        // Drops a queued poll, so no new query starts after the dialog closes.
        handler.removeMessages(RETRY);
        shoot_video.stopPlayback();
        if (waitReturnCountDown != null) {
            waitReturnCountDown.cancel();
        }
    }

    /**
     * 展示之后发送单拍请求
     */
    @Override
    public void onShow(DialogInterface dialog) {
        sendSinglePhotoOrder();
    }

    /**
     * Each call overwrites the handle, so onDismiss can cancel only the most recent send.
     */
    private void sendSinglePhotoOrder() {
        sendSinglePhotoOrder = HomeRequest.sendSinglePhotoOrder(getContext(), QueryUserInfoUtlis.getAccountID(), toAccountID, 4, imei, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handleError();
            }

            // Lets the user either retry the order or leave.
            private void handleError() {
                shoot_hint.setText("请求发送失败,");
                shoot_exit.setVisibility(View.VISIBLE);
                shoot_retry.setVisibility(View.VISIBLE);
            }

            // Also resets the UI left by an earlier failure when retry is pressed. The ad click
            // stays off until a new reply supplies an ad.
            @Override
            public void onStart() {
                shoot_hint.setText("发送拍摄请求,请等待......");
                shoot_exit.setVisibility(View.GONE);
                shoot_retry.setVisibility(View.GONE);
                shoot_adv.setOnClickListener(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // 防止对话框关闭以后又回来执行
                if (!isShowing()) return;

                JSONObject jsonObject = JSON.parseObject(responseString);
                int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                // 0 means accepted, and polling starts. 1 shows the busy hint with only the exit
                // button and no retry. Any other code is handled like a network failure.
                if (errorCode == 0) {
                    shoot_hint.setText("请求发送成功,等待回传......");
                    SingleOrder singleOrder = JSON.parseObject(FenberexJsonUtils.getResult(jsonObject), SingleOrder.class);
                    // Clears leftover countdown text and any "continue waiting" listener before a
                    // new 60-second timer starts.
                    shoot_countdown.setText(null);
                    shoot_countdown.setOnClickListener(null);
                    waitReturnCountDown = new WaitReturnCountDown(60 * 1000, 1000);
                    waitReturnCountDown.start();
                    adInfo = singleOrder.getAdInfo();
                    if (adInfo != null) {
                        ImageLoader.getInstance().displayImage(adInfo.getAdUrl(), shoot_adv, DisplayOptions.getAdvImageOptions());
                        shoot_adv.setOnClickListener(ShootDialog.this);
                    }
                    // The order id from the reply is what every later poll and retry message
                    // carries.
                    querySingleOrderMediaInfo(singleOrder.getSingleOrderID());
                } else if (errorCode == 1) {
                    shoot_hint.setText("设备被占用,稍后再试");
                    shoot_exit.setVisibility(View.VISIBLE);
                } else {
                    handleError();
                }
            }
        });
    }

    /**
     * The id is final so that sendRetryMsg can put the same id into each retry message. Each poll
     * overwrites the stored handle, so onDismiss cancels the latest one.
     */
    private void querySingleOrderMediaInfo(final int singleOrderID) {
        querySingleOrderMediaInfo = HomeRequest.querySingleOrderMediaInfo(getContext(), QueryUserInfoUtlis.getAccountID(), singleOrderID, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed query is retried only while the dialog is showing and a network is
                // connected. Offline, it stops polling and shows the retry button.
                if (!isShowing()) return;
                if (NetUtil.isConnected(getContext())) {
                    sendRetryMsg();
                } else {
                    shootError();
                }
            }

            // Ends polling. Retry starts over with a new order, not with this id.
            private void shootError() {
                cancelCountDown();
                shoot_hint.setText("拍摄失败,");
                shoot_exit.setVisibility(View.VISIBLE);
                shoot_retry.setVisibility(View.VISIBLE);
            }

            // Clears the counter text only when a timer was ever created.
            private void cancelCountDown() {
                if (waitReturnCountDown != null) {
                    waitReturnCountDown.cancel();
                    shoot_countdown.setText(null);
                    shoot_countdown.setOnClickListener(null);
                }
            }

            // Polling runs independently of the 60-second counter. For example, a pending reply at
            // time t queues the next query for about t+3.5 s, and polls continue after the counter
            // shows "continue waiting". handleMessage turns the message back into a query.
            private void sendRetryMsg() {
                Message msg = Message.obtain();
                msg.what = RETRY;
                msg.arg1 = singleOrderID;
                handler.sendMessageDelayed(msg, 3500);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                // 防止对话框关闭以后又回来执行
                if (!isShowing()) return;

                singleOrderMediaInfo = JSON.parseObject(responseString, SingleOrderMediaInfo.class);
                String errorcode = singleOrderMediaInfo.getERRORCODE();
                // ERRORCODE is compared as a string. Any non-"0" value shows the reply's RESULT
                // text as a toast, and no retry is queued, so polling stops there.
                if ("0".equals(errorcode)) {

                    SingleOrderMediaInfo.SingleOrderMedia singleOrderMedia = singleOrderMediaInfo.getRESULT();
                    int photoStatus = singleOrderMedia.getPhotoStatus();
                    // 0 means returned and ends polling. 1 means pending. 2 means failed and ends
                    // polling. Any other value keeps the current hint and is polled again through
                    // the check below.
                    if (photoStatus == 0) {
                        shoot_hint.setText("已回传");
                        cancelCountDown();
                        handlerResult(singleOrderMediaInfo);
                    } else if (photoStatus == 1) {
                        shoot_hint.setText("请求拍摄中,请等待......");
                    } else if (photoStatus == 2) {
                        shootError();
                    }
                    if (photoStatus != 0 && photoStatus != 2) {
                        sendRetryMsg();

                    }
                } else {
                    T.showShort(getContext(), JSON.parseObject(responseString).getString("RESULT"));
                }
            }
        });
    }

    /**
     * mediaKind 1 loads an image, and 2 loads a video thumbnail and prepares playback. Any other
     * kind makes the content area visible with no media loaded.
     */
    private void handlerResult(SingleOrderMediaInfo singleOrderMediaInfo) {
        shoot_content.setVisibility(View.VISIBLE);
        SingleOrderMediaInfo.SingleOrderMedia singleOrderMedia = singleOrderMediaInfo.getRESULT();
        int mediaKind = singleOrderMedia.getPhotoMedia().getMediaKind();
        if (mediaKind == 1) {
            ImageLoader.getInstance().displayImage(BasicUtils.getImageUrl(singleOrderMedia.getPhotoMedia()), shoot_picture, DisplayOptions.getItemImageOptions());
        } else if (mediaKind == 2) {    // 视频
            ImageLoader.getInstance().displayImage(BasicUtils.getVideoThumbnail(singleOrderMedia.getPhotoMedia()), shoot_picture, DisplayOptions.getItemImageOptions());
            shoot_video.setVisibility(View.VISIBLE);
            shoot_video_play.setVisibility(View.VISIBLE);
            // Both callbacks are set again on each returned result, so they always refer to this
            // dialog's views.
            videoPlayer.setCallback(this);
            videoPlayer.setAjaxCallBack(new AjaxCallBack<File>() {

                @Override
                public void onLoading(long count, long current) {
                    // The percentage is current over count. For example, current 512 of count 2048
                    // gives 0.25 × 100, shown as "25%". With count 0 the float result is infinite
                    // or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    String progress = String.valueOf((int) ((1.0f * current / count) * 100));
                    shoot_video_play.setText(progress + "%");
                }

                @Override
                public void onStart() {
                    shoot_video_play.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Clears the play icon so the percentage text is readable while the spinner
                    // shows.
                    shoot_video_play.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    onFinish();
                }

                // Shared by failure and success to hide the spinner and restore the play icon.
                private void onFinish() {
                    progressBar.setVisibility(View.GONE);
                    shoot_video_play.setBackgroundResource(R.drawable.play);
                    shoot_video_play.setText(null);
                }

                @Override
                public void onSuccess(File file) {
                    // The UI is restored even after dismiss, but playback starts only while the
                    // dialog is still showing.
                    onFinish();
                    if (!isShowing()) return;
                    videoPlayer.play(file);
                }
            });
        }
    }

    public static final int LOADADV = 0;
    /**
     * The message what for delayed poll retries. arg1 carries the order id.
     */
    public static final int RETRY = 1;

    /**
     * Returning true marks every message as handled, so the Handler's own handleMessage is not
     * called.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == RETRY) {
            querySingleOrderMediaInfo(msg.arg1);
        }
        return true;
    }

    /**
     * 视频播放结束时的回调
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the play button and reloads the thumbnail so the finished video can be replayed.
        shoot_video_play.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(BasicUtils.getVideoThumbnail(singleOrderMediaInfo.getRESULT().getPhotoMedia()), shoot_picture, DisplayOptions.getItemImageOptions());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        shoot_video_play.setVisibility(View.VISIBLE);
        shoot_picture.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        shoot_video_play.setVisibility(View.GONE);
        shoot_picture.setBackgroundResource(R.color.black);
    }

    /**
     * Counts elapsed seconds upward on shoot_countdown. It keeps its own copies of the total and
     * interval because the arithmetic in onTick needs them.
     */
    private class WaitReturnCountDown extends CountDownTimer {
        /**
         * 总毫秒数
         */
        private long millisInFuture;
        /**
         * 倒计时间隔
         */
        private long countDownInterval;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public WaitReturnCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed seconds are the total minus the time left, divided by the interval. For
            // example, 57000 ms left gives (60000 − 57000) / 1000 = 3, shown as "(3s)". The first
            // tick, just after start, shows "(0s)".
            int time = (int) ((millisInFuture - millisUntilFinished) / countDownInterval);
            shoot_countdown.setText(new StringBuilder(5).append("(").append(time).append("s)").toString());
        }

        @Override
        public void onFinish() {
            // Reaching the end only changes the text and makes it tappable. Polling is unaffected,
            // and a tap runs goOnWait, which starts a new count.
            shoot_countdown.setText("继续等待");
            shoot_countdown.setOnClickListener(goOnWait);
        }
    }
}
