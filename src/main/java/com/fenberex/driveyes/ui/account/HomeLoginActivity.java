/*
 * Shows the login screen: a full-screen background image that is blurred and faded shortly after
 * opening, and a pager with a login page and a register page. The register button switches between
 * the two pages. initData decodes the background, builds both fragments and starts a 1.5-second
 * timer; its ticks raise the blur bounds, and its onFinish applies the blur and fades the image
 * out. Each page switch jumps without scrolling and fades the pager in over 1.5 seconds.
 */
package com.fenberex.driveyes.ui.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.fragment.account.LoginFragment;
import com.fenberex.driveyes.fragment.account.RegisterFragment;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.fenberex.driveyes.util.GaussianUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.widget.WRAPViewPager;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录注册页面
 * 
 */
public class HomeLoginActivity extends DCBaseActivity implements View.OnClickListener {

	private ImageView loginBackground;
	private WRAPViewPager loginLayout;
	private RelativeLayout backgroundRelayout;
	private Button registerBtu,forgetPasswordBtu;
	private FragmentPagerAdapter adapter;
	private List<Fragment> fragmentList;
	private LoginFragment loginFragment;
	private RegisterFragment registerFragment;
	private boolean isView = true;					//true代表是登录界面，false代表是注册界面
	private Timer timer;                           //动画的计时器
	private int maxNumber = 5 ;						// 背景模糊的上限参数
	/**
	 * Lower blur bound; both bounds rise by one on each timer tick.
	 */
	private int minNumber = 0;
	@Override
	protected View setView() {
		return mInflater.inflate(R.layout.activity_home_login, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		loginLayout = findViewbyId(R.id.prt_layout_login_content);
		loginBackground = findViewbyId(R.id.prt_imageView_login_background);
		registerBtu = findViewbyId(R.id.prt_register_instant);
		forgetPasswordBtu = findViewbyId(R.id.prt_forget_password);
		backgroundRelayout = findViewbyId(R.id.activity_home_login_relativelayout);

	}

	@Override
	protected void initListener() {
		registerBtu.setOnClickListener(this);
		forgetPasswordBtu.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Decodes the drawable at the screen's width and height before it is shown.
		loginBackground.setImageBitmap(CompressBitmapUtils.readResourceBitmap(this,R.drawable.drivayes,
				ScreenUtils.getScreenWidth(this),ScreenUtils.getScreenHeight(this)));
		fragmentList = new ArrayList<>();
		loginFragment = new LoginFragment();
		registerFragment = new RegisterFragment();
		// Order matters: onClick treats index 0 as the login page and index 1 as the register
		// page.
		fragmentList.add(loginFragment);
		fragmentList.add(registerFragment);
		timer = new Timer(1500,500);
		timer.start();
		addFragment ();
	}
	private void addFragment () {
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		};
		loginLayout.setAdapter(adapter);
		// Jumps without a scroll animation; the fade from alpha 0 to 1 over 1500 ms marks the
		// change instead.
		loginLayout.setCurrentItem(0, false);
		loginLayout.setAlpha(0.0f);
		loginLayout.animate().setDuration(1500).alpha(1.0f).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.prt_register_instant:
				// When isView is false the register page is showing, so this branch returns to
				// login; otherwise the other branch moves to register. Either way, the button's
				// label then names the page that is not on screen.
				if(!isView) {
					loginLayout.setCurrentItem(0, false);
					registerBtu.setText(R.string.home_register_instant);
					loginLayout.setAlpha(0.0f);
					loginLayout.animate().setDuration(1500).alpha(1.0f).start();
				}else {
					loginLayout.setCurrentItem(1,false);
					registerBtu.setText(R.string.home_login_instant);
					loginLayout.setAlpha(0.0f);
					loginLayout.animate().setDuration(1500).alpha(1.0f).start();
				}
				// Flipped after switching, so the next click goes back to the other page.
				isView = isView ? false : true ;
				 break;

			case R.id.prt_forget_password:
				startActivity(new Intent(HomeLoginActivity.this , ForgetPasswordActivity.class));
				break;
		}
	}

	private class Timer extends CountDownTimer{

		/**
		 * @param millisInFuture The number of millis in the future from the call
		 *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                       is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// If the 1500 ms timer ticks three times at 500 ms, maxNumber goes from 5 to 8 and
			// minNumber from 0 to 3, so onFinish passes 2 and 8 to the blur.
			maxNumber++;
			minNumber++;
		}

		@Override
		public void onFinish() {
			// The blur runs only above API level 16; on every level the image view still fades to
			// transparent over 2000 ms.
			if (Build.VERSION.SDK_INT > 16) {
				GaussianUtils.blur(loginBackground,backgroundRelayout,minNumber-1,maxNumber);
			}
			loginBackground.animate().alpha(0.0f).setDuration(2000).start();
		}
	}
}
