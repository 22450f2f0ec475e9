/*
 * Shows one startup advertisement on a single pager page, then leads to the home screen. initView
 * builds that page from guide_adv_layout and backs the ViewPager with it. initData reads the
 * AdInfo extra and shows it from the local cache, as an image for type 1 or a looping video for
 * type 2, then deletes it from AdInfoDb. onClick dispatches by view id: the return text opens
 * HomeActivity, and the ad view opens the ad's link. Dots in guideDot turn red or gray as pages
 * are selected.
 */
package com.fenberex.driveyes.ui.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.homecontent.AdInfo;
import com.fenberex.driveyes.db.nikan.AdInfoDb;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.CacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告页面跳动
 */
public class AdvActivity extends DCBaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        ViewPager.OnPageChangeListener {

    
	/** 视频控件 */
    private VideoView advVideo;
    /**广告图 */
    private ImageView advImage;
    /**广告需要签，每次都可以点进去 */
    private View advPager;

    /** 进入首页 */
    private TextView slip;
   
    /** 图片布局 */
    private ViewPager guidePager;
    /** 图片组 */
    private List<View> guides = new ArrayList<View>();
    /** 首次启动页面key */
    public static final String IS_FIRST_START_APP = "IS_FIRST_START_APP";
    private SharedPreferences sp;

    /** 上一次点,开始的时候默认为 第一个点 */
    private int lastPosition;

    /** 点 */
    private LinearLayout guideDot;

    /**广告信息加载的信息 */
    private AdInfo adInfo;
    
    
    private int[] guideIds = { R.drawable.drivayes, R.drawable.drivayes1,R.drawable.drivayes2};
    
    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_advertisement, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        guidePager = (ViewPager) findViewById(R.id.guide_pager);
        guideDot = (LinearLayout) findViewById(R.id.guide_dot);
        sp = getSharedPreferences(AdvActivity.class.getSimpleName(), MODE_PRIVATE);
        sp.getBoolean(IS_FIRST_START_APP, true);

        // A dot is added only when guideDot already has children; its index equals that child
        // count, which this check keeps above 0, so createDot always makes it gray.
        if (guideDot.getChildCount() != 0) guideDot.addView(createDot(guideDot.getChildCount()));

   
        // 广告页面
        advPager = getLayoutInflater().inflate(R.layout.guide_adv_layout, null);
        // 进入主页
        slip = (TextView) advPager.findViewById(R.id.com_advertisement_return);
        // 图片广告
        advImage = (ImageView) advPager.findViewById(R.id.adv_imageview);
        // 视频广告
        advVideo = (VideoView) advPager.findViewById(R.id.adv_videoview);
        // guides holds just this one page, so getCount returns 1.
        guides.add(advPager);

        
        // guides is filled before the adapter is attached; pages added later would need
        // notifyDataSetChanged.
        guidePager.setAdapter(new GuidePagerAdapter());
        guidePager.addOnPageChangeListener(this);
    }

    /**
     * 创建点
     * 
     * @param position
     * @return
     */
    private ImageView createDot(int position) {
        ImageView dotImage = new ImageView(this);
        // Size and margin are raw pixels, not dp, so the dots look smaller on denser screens.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
        layoutParams.leftMargin = 15;
        dotImage.setLayoutParams(layoutParams);
     
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(position==0?R.drawable.zhengyan_red:R.drawable.zhengyan_gray)), dotImage);
        return dotImage;
    }

    
    int state;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.state = state;
    }

    @Override
    public void onPageSelected(int position) {
        // 先将上一次的点置为未选中
        ImageView oldDog = (ImageView) guideDot.getChildAt(lastPosition);
        // lastPosition is used as a child index, so dot i must match page i; moving from page 0 to
        // page 1 grays child 0 and reddens child 1.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.zhengyan_gray)), oldDog);

        // 定位当前点
        ImageView currentDog = (ImageView) guideDot.getChildAt(position);
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.zhengyan_red)), currentDog);
        lastPosition = position;
        
    }

    

    @Override
    protected void initListener() {

        // Both views share this activity's onClick, which picks the action by view id.
        slip.setOnClickListener(this);
        advPager.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The key is AdInfo's simple class name, matching WelcomeActivity; without the extra,
        // adInfo stays null and both ad views keep their layout visibility.
        adInfo =(AdInfo) getIntent().getSerializableExtra(AdInfo.class.getSimpleName());
        if(adInfo!=null){
        	int adType =adInfo.getAdType();
        	if(adType ==1){
        		advImage.setVisibility(View.VISIBLE);
        		// Uses the file WelcomeActivity downloaded into the image cache if it exists;
        		// otherwise ImageLoader fetches the remote URL.
        		File file =CacheUtils.getImageCacheFile(adInfo.getAdUrl());
    			if (file != null && file.exists()) {
    		        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), advImage);
    		    }else{
    		    	ImageLoader.getInstance().displayImage(adInfo.getAdUrl(), advImage);
    		    }
	        }else	if(adType ==2){
	        	advVideo.setVisibility(View.VISIBLE);
	        	// Plays the cached file downloaded for this URL; onCompletion restarts it, so the
	        	// ad loops.
	        	advVideo.setVideoPath(CacheUtils.getVideoCacheFile(adInfo.getAdUrl()).getAbsolutePath());
	        	advVideo.setOnCompletionListener(this);
	        	advVideo.start();;
	        }
        	// WelcomeActivity saves an ad here when its download fails and reads the first stored
        	// start ad as a fallback.
        	AdInfoDb.create(this).delete(adInfo);;
        }
       
    }

    /**
     * Returns the prebuilt views in guides instead of inflating them; each page object is the view
     * itself, so isViewFromObject compares by identity and destroyItem only detaches it.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guides.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = guides.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs for image ads, where the VideoView was never started.
        advVideo.stopPlayback();
    }

 
    /** 进入主界面 */
    private void JumpActivity() {
        // finish() drops the ad screen, so Back from home does not return here.
        startActivity(new Intent(AdvActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Clicks on ids without a case do nothing.
        case R.id.com_advertisement_dot_layout:// 点击广告
        	JumpAdv();
            break;
        case R.id.com_advertisement_return:// 返回
        	JumpActivity();
            break;
        }
    }
    private void JumpAdv(){
    	if(adInfo!=null){
			// Does nothing when no AdInfo was passed in.
			BasicUtils.openBrowser(this, adInfo.getLinkUrl());
		}
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion keeps the video looping until the user leaves.
        advVideo.start();

    }

}
