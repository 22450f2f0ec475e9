/*
 * Plays videos in a VideoView from a local cache and downloads them first when the cached copy is
 * missing. play(String) looks up the cache file for the URL. It either plays that file at once or
 * downloads into a ".tmp" sibling, which is renamed onto the cache file on success. A finished
 * download does not start playback by itself; the caller hears of it through the AjaxCallBack set
 * with setAjaxCallBack. The state field moves between normal, download and play as download and
 * MediaPlayer events arrive, and the MediaPlayer events are passed on to the optional Callback.
 */
package com.fenberex.driveyes.util.Viewpager;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.fenberex.driveyes.util.CacheUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 视频播放控制
 */
public class VideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * 默認狀態
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 下載狀態
     */
    public static final int STATE_DOWNLOAD = 1;
    /**
     * 播放狀態
     */
    public static final int STATE_PLAY = 2;

    /**
     * One static FinalHttp client serves every VideoPlayer instance, so the timeout set in each
     * constructor applies to all of them.
     */
    private static FinalHttp finalHttp = new FinalHttp();

    /**
     * 是否繼續未完成的下載
     */
    private boolean isResume = false;

    private VideoView videoView;
    private Callback callback;
    /**
     * Holds one of the STATE_ constants; it starts at STATE_NORMAL because an int field defaults
     * to 0.
     */
    private int state;
    private String url;

    private AjaxCallBack<File> fileAjaxCallBack;

    /**
     * Registers this object as the view's completion, prepared and error listener, so the view's
     * events reach the state handlers below; getInstance is the only way to build one.
     */
    private VideoPlayer(VideoView videoView) {
        finalHttp.configTimeout(30 * 1000);// 设置超时30秒
        this.videoView = videoView;
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
    }

    /**
     * 獲取狀態
     *
     * @return 狀態
     */
    public int getState() {
        return state;
    }

    /**
     * @param state 設置狀態
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 獲取URL
     *
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param videoView 視頻播放 View
     * @return 播放視頻控件
     */
    public static VideoPlayer getInstance(VideoView videoView) {
        // Builds a new player on every call; for the same view, only the later instance's
        // listeners stay attached because the view's setters replace earlier ones.
        return new VideoPlayer(videoView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 獲取播放View
     *
     * @return 播放View
     */
    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * @param url      有效的视频 URL。
     * @param position 開始播放時間
     */
    public void play(String url, int position) {
        // Stops any current playback before the new source is chosen.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        File dataFile = CacheUtils.getVideoCacheFile(url);
        if (dataFile != null && dataFile.exists()) { //如果存在文件，并且非空则直接播放，否则先下载，然后播放
            this.url = url;
            play(dataFile, position);
        } else {
            // The URL is stored after download is called, so download compares against the URL of
            // the previous request; asking again for a URL that is still downloading is ignored.
            download(url, dataFile);
            this.url = url;
        }

    }

    /**
     * 指定一个文件位置
     *
     * @param dataFile 本地文件
     */
    public void play(File dataFile) {
        play(dataFile, -1);
    }

    public void play(File dataFile, int position) {
        videoView.setVideoPath(dataFile.getAbsolutePath());
        // Only positive positions seek; the overloads without a position pass -1, and 0 also
        // starts from the beginning.
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }

    /**
     * @param url 有效的视频 URL。
     */
    public void play(String url) {
        play(url, -1);
    }

    /**
     * @param fileAjaxCallBack 回調
     */
    public void setAjaxCallBack(AjaxCallBack<File> fileAjaxCallBack) {
        this.fileAjaxCallBack = fileAjaxCallBack;
    }

    /**
     * 下載
     *
     * @param url      路徑
     * @param dataFile 文件
     */
    private void download(String url, final File dataFile) {
        // A new download starts unless one is already running for this same URL; state becomes
        // STATE_DOWNLOAD only when onStart fires.
        if (getState() != STATE_DOWNLOAD || !url.equals(getUrl())) { //判断当前未下载时开始下载
            // Data goes to a ".tmp" file next to the cache file, so play(String) never finds a
            // partly written cache file and plays it.
            final File tempFile = new File(dataFile.getAbsolutePath() + ".tmp");
            finalHttp.download(url, tempFile.getAbsolutePath(), isResume, new AjaxCallBack<File>() {
                @Override
                public int getRate() {
                    // When an outside callback is set, its rate and progress settings are the
                    // values FinalHttp reads for progress reporting.
                    return fileAjaxCallBack != null ? fileAjaxCallBack.getRate() : super.getRate();
                }

                @Override
                public boolean isProgress() {
                    return fileAjaxCallBack != null ? fileAjaxCallBack.isProgress() : super.isProgress();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Failure, like success below, drops state back to STATE_NORMAL before the
                    // outside callback hears of it.
                    setState(STATE_NORMAL);
                    if (fileAjaxCallBack != null) {
                        fileAjaxCallBack.onFailure(t, errorNo, strMsg);
                    }
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onLoading(long count, long current) {
                    if (fileAjaxCallBack != null) {
                        fileAjaxCallBack.onLoading(count, current);
                    }
                    super.onLoading(count, current);
                }

                @Override
                public void onStart() {
                    setState(STATE_DOWNLOAD);
                    if (fileAjaxCallBack != null) {
                        fileAjaxCallBack.onStart();
                    }
                    super.onStart();
                }

                @Override
                public AjaxCallBack<File> progress(boolean progress, int rate) {
                    if (fileAjaxCallBack != null) {
                        fileAjaxCallBack.progress(progress, rate);
                    }
                    return super.progress(progress, rate);
                }

                @Override
                public void onSuccess(File file) {
                    setState(STATE_NORMAL);
                    // If the rename fails, the temporary file is handed on instead, so the outside
                    // callback may receive the .tmp path.
                    if (file != null && file.renameTo(dataFile)) {
                        file = dataFile;
                    }
                    if (fileAjaxCallBack != null) {
                        fileAjaxCallBack.onSuccess(file);
                    }
                    super.onSuccess(file);
                }
            });
        }
    }

    /**
     * PlayCompletion
     *
     * @param mp MediaPlayer
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion and errors both return state to STATE_NORMAL; a successful prepare sets
        // STATE_PLAY.
        setState(STATE_NORMAL);
        if (callback != null) {
            callback.onCompletion(mp);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(STATE_PLAY);
        if (callback != null) {
            callback.onPrepared(mp);
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_NORMAL);
        // Without a Callback this returns false, so the error is reported as unhandled.
        return callback != null && callback.onError(mp, what, extra);
    }

    public void setResume(boolean isResume) {
        this.isResume = isResume;
    }

    public boolean isResume() {
        return isResume;
    }

    public interface Callback {
        void onCompletion(MediaPlayer mp);

        void onPrepared(MediaPlayer mp);

        boolean onError(MediaPlayer mp, int what, int extra);

    }

    /**
     * No-op Callback for callers that want to override only some events; its onError returns
     * false.
     */
    public static class SimpleCallback implements Callback {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }

        @Override
        public void onPrepared(MediaPlayer mp) {

        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }
}
