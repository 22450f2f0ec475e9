/*
 * Shows a full-screen pager over a list of URLs that comes from the intent's "bundle" extra under
 * "urlString", with ViewpagerAdapter building the pages. A text indicator shows the page as
 * 1-based "current/total", or "0/0" when the list is empty. The exit button and every key press
 * stop playback in the PlayerFragement the adapter currently reports; the exit button does nothing
 * else.
 */
package com.fenberex.driveyes.ui.mapcontent;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.adapter.mapcontent.ViewpagerAdapter;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.fragment.mapcontent.PlayerFragement;
import com.fenberex.driveyes.util.mapviewpager.HackyViewPager;

import java.util.List;

/**
 * Marker 图片加载Activity
 * */
public class MapImageActivity extends DCBaseActivity implements ViewPager.OnPageChangeListener{

	private TextView pagerTv;
	private HackyViewPager hackyViewPager;
	private List<String> mlist;
	private ViewpagerAdapter viewpagerAdapter;
	private ImageView exitIv;
	private PlayerFragement fragement;
	/**
	 * Index of the last selected page. It is only stored here.
	 */
	private int position;
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.map_appoint_popupwindow_layout, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		pagerTv = (TextView) findViewbyId(R.id.map_popupwindow_pager);
		hackyViewPager = (HackyViewPager) findViewbyId(R.id.map_popupwindow_viewpager);
		exitIv = (ImageView) findViewbyId(R.id.map_popupwindow_exit);
	}

	@Override
	protected void initListener() {
		hackyViewPager.setOnPageChangeListener(this);
		exitIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment is fetched at click time because the adapter's current page changes
				// as the user swipes.
				fragement = viewpagerAdapter.getFragment();
				if(fragement!=null){
					fragement.closePlayer();
				}
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mlist = bundle.getStringArrayList("urlString");
		Log.i("123", "大小:"+mlist.toString());
		viewpagerAdapter = new ViewpagerAdapter(getSupportFragmentManager(),mlist);
		hackyViewPager.setAdapter(viewpagerAdapter);
		// An empty list shows "0/0"; otherwise the indicator starts at page 1 of the count.
		if(hackyViewPager.getAdapter().getCount()==0){
			pagerTv.setText("0/0");
		}else{
			String text = getString(R.string.viewpager_indicator, 1, hackyViewPager.getAdapter().getCount());
			pagerTv.setText(text);
		}
	}

	
	@Override
	public void onPageScrollStateChanged(int scrollState) {
		
	}
	
	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int pagePosition) {
		position = pagePosition;
		if(hackyViewPager.getAdapter().getCount()==0){
			pagerTv.setText("0/0");
		}else{
			// The page position is 0-based, so selecting position 2 of 5 formats "3/5" through the
			// two-argument viewpager_indicator string.
			String text = getString(R.string.viewpager_indicator, pagePosition + 1, hackyViewPager.getAdapter().getCount());
			pagerTv.setText(text);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for any key, not only back, and stops the current player before the base class
		// handles the key.
		fragement = viewpagerAdapter.getFragment();
		if(fragement!=null){
			fragement.closePlayer();
		}
		return super.onKeyDown(keyCode, event);
	}
}
