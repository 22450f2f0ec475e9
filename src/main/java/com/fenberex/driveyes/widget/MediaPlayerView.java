/*
 * Embeds a small video player: a SurfaceView with a preview image, a centre play button, a bottom
 * play/pause button and a full-screen button that hands the path to MediaPlayerActivity. initView
 * inflates the layout, hooks the surface callback and shows a preview frame. The MediaPlayer
 * exists only between surfaceCreated, where it is built and prepared from mediaPath, and
 * surfaceDestroyed, where it is released. The path therefore has to be set before the surface is
 * created; setting it later does not reload the player.
 */
package com.fenberex.driveyes.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.ui.common.MediaPlayerActivity;
import com.fenberex.driveyes.util.ScreenUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 文件操作，适用于音视屏的播放
 */
public class MediaPlayerView extends LinearLayout implements SurfaceHolder.Callback {

    private View mediaView;//布局view
    private FrameLayout groupLayout;//放所有控件的布局
    private LinearLayout bottomLayout;//控制上面控件显示于隐藏的 view
    private SurfaceView surfaceView;//视频播放的父类
    private ImageView videoImage;//视屏预览，默认为第一张照片
    private ImageView playBut;//visiable，用于中心播放
    private Button bottomPlayBut;//bottom播放 button
    private Button fullScreenBut;//visiable,全屏文件显示
    private SurfaceHolder surfaceHolder;
    private Bitmap bitmap = null;
    /**
     * 播放路径
     */
    private String mediaPath;

    private MediaPlayer player;

    private boolean isPlay = true;

    /**
     * 构造方法
     */
    public MediaPlayerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 祥见构造方法
     *
     * @param context 上下问
     * @param attrs   属性
     */
    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        initView(context);
    }

    /**
     * 详见构造方法
     *
     * @param context 上下文
     * @param path    路径
     */
    public MediaPlayerView(Context context, String path) {
        super(context);
        // Set before initView, so the preview frame and later the player use this path; the other
        // constructors leave it null until setMediaPlayuerPath is called.
        mediaPath = path;
        initView(context);
    }

    public void setMediaPlayuerPath(String path) {
        // Only stores the path; a player already prepared keeps its old source, and the preview is
        // not refreshed.
        mediaPath = path;
    }

    /*
     **初始化布局图文件
    */

    private void initView(Context context) {
        //获取布局文件
        mediaView = LayoutInflater.from(context).inflate(R.layout.com_mediaview_layout, null);
        groupLayout = (FrameLayout) mediaView.findViewById(R.id.com_FrameLayout_mediaView);
        bottomLayout = (LinearLayout) mediaView.findViewById(R.id.com_LinerLayout_mediaView);
        surfaceView = (SurfaceView) mediaView.findViewById(R.id.com_SurfaceView_mediaView);
        videoImage = (ImageView) mediaView.findViewById(R.id.com_ImageView_mediaView);
        playBut = (ImageView) mediaView.findViewById(R.id.com_Button_center_play_mediaView);
        bottomPlayBut = (Button) mediaView.findViewById(R.id.com_Button_bottom_play_mediaView);
        fullScreenBut = (Button) mediaView.findViewById(R.id.com_Button_fullScreen_mediaView);
        //加载布局
        addView(mediaView);
        //为播放控件赋值
        surfaceHolder = surfaceView.getHolder();
        // This view receives the surface lifecycle calls that create and release the player.
        surfaceHolder.addCallback(this);
        int screeHeight = ScreenUtils.getScreenHeight(context);
        int screeWidth = ScreenUtils.getScreenWidth(context);

        surfaceHolder.setFixedSize(ViewGroup.LayoutParams.WRAP_CONTENT, screeHeight);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        //获取第一帧图片
        Bitmap videoBitmap = getVideoThumbnail(mediaPath, screeWidth, screeHeight);
        videoImage.setImageBitmap(videoBitmap);
        //绑定事件
        groupLayout.setOnClickListener(new ButtonOnClikListener());
        playBut.setOnClickListener(new ButtonOnClikListener());
        bottomPlayBut.setOnClickListener(new ButtonOnClikListener());
        fullScreenBut.setOnClickListener(new ButtonOnClikListener());
    }

    /**
     * 当前是否播放视频文件   返回播放的视频的播放到的时间 毫秒级
     *
     * @return -1为没有播放
     */
    public int getPlay() {
        // Returns -1 for a paused player as well as a missing one, because only isPlaying is
        // checked.
        if (player != null && player.isPlaying()) {
            return player.getCurrentPosition();
        } else {
            return -1;
        }
    }

    /**
     * 停止播放
     */
    public void close() {
        // Acts only while playing; a paused or prepared player is left for surfaceDestroyed to
        // release.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    /*
     * 播放文件按钮
     * */
    private class ButtonOnClikListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Every branch uses player directly, so clicks rely on the surface being alive.
            switch (v.getId()) {

                case R.id.com_Button_center_play_mediaView:// 播放控制按钮
                    // Hides the preview and the centre button once playback starts; the completion
                    // listener shows the centre button again.
                    player.start();
                    videoImage.setVisibility(View.GONE);
                    playBut.setVisibility(View.GONE);
                    break;
                case R.id.com_Button_bottom_play_mediaView:// 播放控制按钮
                    if (player.isPlaying()) {
                        player.pause();
                        bottomPlayBut.setText("播放");

                    } else if (!player.isPlaying()) {
                        player.start();
                        bottomPlayBut.setText("暂停");
                    }
                    break;

                case R.id.com_Button_fullScreen_mediaView:// 全屏显示媒体文件
                    if (player.isPlaying()) {
                        player.pause();
                        // Only the path is passed to the activity, not the current position.
                        player.stop();
                    }
                    Intent intent=new Intent();
                    intent.setClass(App.getApp(), MediaPlayerActivity.class);//设置要进入的Activity
                    // Started from the application context, which Android allows only with
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("path",mediaPath);
                    App.getApp().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /***
     * 创建播放器并准备播放
     */
    @Override
    public void surfaceCreated( SurfaceHolder holder) {
        // A fresh player is built each time the surface appears and is attached to this holder's
        // display.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDisplay(surfaceHolder);
        try {
            player.setDataSource(mediaPath);
            // prepare runs synchronously on the calling thread; an IOException is only printed,
            // which leaves the player unprepared.
            player.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playBut.setVisibility(View.VISIBLE);

                // After playback ends, the player is reset and prepared again with the same path,
                // so the centre button can restart from the beginning.
                player.reset();
                try {
                    player.setDataSource(mediaPath);
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 释放播放器
     * */
    @Override
    public void surfaceDestroyed( SurfaceHolder holder) {
        // Also reached after close has already released the player and cleared the field.
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
        // Released here so the player does not outlive its surface; the field is cleared so later
        // calls see no player.
        player.release();
        player = null;
    }


    /***
     * 获取视频第一帧图片
     *
     * @param videoImagePath
     * @param width
     * @param height
     * @return
     */

    private Bitmap getVideoThumbnail(String videoImagePath, int width,
                                     int height) {

        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Images.Thumbnails.MINI_KIND;
        try {
            int sdk = android.os.Build.VERSION.SDK_INT;
            // The header-map overload of setDataSource is used on API 14 and newer, and the plain
            // path overload below that.
            if (sdk >= 14) {
                retriever.setDataSource(videoImagePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoImagePath);

            }
            // The no-argument getFrameAtTime lets the retriever choose which frame to return.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {

        } catch (RuntimeException ex) {

        } finally {
            // release runs in finally with its own catch, so a failure there never escapes and the
            // frame already read is still returned.
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        }
        return bitmap;
    }

}
