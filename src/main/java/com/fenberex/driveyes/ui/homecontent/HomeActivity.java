/*
 * Hosts the home screen: a two-page pager with a NikanFragment at index 0 and a WopaiFragment at
 * index 1, switched by tapping the two title labels, which onPageSelected then recolours. A
 * floating button added over the content view toggles the barrage_switch preference. After a long
 * press, a touch listener lets the user drag that button and removes itself on release. Scroll
 * deltas reported by NikanFragment slide the title bar out or back in, one animation at a time. On
 * creation the category list is fetched from the server and cached in CategoryDb, which the
 * driveyes icon later reads to fill a drop-down popup.
 */
package com.fenberex.driveyes.ui.homecontent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseActivity;
import com.fenberex.driveyes.bean.account.AccountInfo;
import com.fenberex.driveyes.bean.account.Category;
import com.fenberex.driveyes.db.acconut.CategoryDb;
import com.fenberex.driveyes.fragment.home.NikanFragment;
import com.fenberex.driveyes.fragment.home.WopaiFragment;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ViewWrapper;
import com.fenberex.driveyes.util.proxy.OnClickHandler;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.NoScrollViewPager;
import com.fenberex.driveyes.widget.nikan.CategoryPopupWindow;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rey.material.widget.FloatingActionButton;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

public class HomeActivity extends DCBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        NikanFragment.OnScrollListener {

    private FloatingActionButton actionButton;
    private NoScrollViewPager noScrollViewPager;
    private TextView nikanClick;
    /**
     * Length in milliseconds of each title slide started in onScrolled.
     */
    public static final int titleAnimationDuration = 100;
    private int _30dp;
    /**
     * The running title animation, or null when idle; onScrolled starts a new one only while this
     * is null, so slides never overlap.
     */
    private ObjectAnimator objectAnimator;
    private TextView wopaiClick;
    private View contentView, search_button;
    private NikanFragment nikanFragment;
    private WopaiFragment wopaiFragment;
    private View titleView;
    private ImageView driveyes;
    private CircleImageView user_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait shows the title bar and leaves fullscreen; landscape goes fullscreen and hides
        // the title.
        if (ScreenUtils.isPortrait(this)) {
            findViewById(R.id.home_title).setVisibility(View.VISIBLE);
            ScreenUtils.notFullscreen(this);
        } else {
            ScreenUtils.fullscreen(this);
            findViewById(R.id.home_title).setVisibility(View.GONE);
        }
        // Starts the asynchronous category fetch; its result is only stored in CategoryDb and is
        // not displayed here.
        queryCategoryDetail();

        // The floating button's position comes from the content view's measured size, so it is
        // placed in a global layout callback, which runs after each layout pass; this relies on
        // initView having assigned contentView during super.onCreate.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int _50dp;
                // Creates the button on the first pass, and on later passes shows it again only
                // when it has no parent; the coordinates are the content size minus 50dp, e.g. a
                // 1080x1920 view at density 3 (150px) passes 930 and 1770.
                if (actionButton == null) {
                    _50dp = ScreenUtils.dp2px(HomeActivity.this, 50);
                    actionButton = getFloatingActionButton(HomeActivity.this);
                    actionButton.show(HomeActivity.this, contentView.getWidth() - _50dp, contentView.getHeight() - _50dp,
                            Gravity.BOTTOM | Gravity.RIGHT);
                } else if (actionButton.getParent() == null) {
                    _50dp = ScreenUtils.dp2px(HomeActivity.this, 50);
                    actionButton.show(HomeActivity.this, contentView.getWidth() - _50dp, contentView.getHeight() - _50dp,
                            Gravity.BOTTOM | Gravity.RIGHT);
                }
            }
        });
    }

    @Override
    protected View setView() {
        return mInflater.inflate(R.layout.activity_home, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // android.R.id.content is the activity's root content container, used for the layout
        // listener and for the button's placement.
        contentView = findViewById(android.R.id.content);
        titleView = findViewbyId(R.id.home_title);
        nikanClick = (TextView) findViewById(R.id.home_nikan_click);
        wopaiClick = (TextView) findViewById(R.id.home_wopai_click);
        driveyes = (ImageView) findViewById(R.id.driveyes);

        noScrollViewPager = (NoScrollViewPager) findViewbyId(R.id.home_driveyes_content);

        user_head = (CircleImageView) findViewbyId(R.id.user_head);

        search_button = findViewbyId(R.id.search_button);

        nikanClick.setTextColor(Color.RED);
        wopaiClick.setTextColor(Color.BLACK);
        FragmentManager fm = getSupportFragmentManager();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pagerId>:<position>", so
        // looking them up first reuses fragments the FragmentManager restored after recreation
        // instead of creating new instances that would never be shown.
        nikanFragment = (NikanFragment) fm.findFragmentByTag("android:switcher:" + R.id.home_driveyes_content + ":0");
        if (nikanFragment == null) {
            nikanFragment = new NikanFragment();
        }
        wopaiFragment = (WopaiFragment) fm.findFragmentByTag("android:switcher:" + R.id.home_driveyes_content + ":1");
        if (wopaiFragment == null) {
            wopaiFragment = new WopaiFragment();
        }
        noScrollViewPager.setScrollable(false);
        // Page changes come from setCurrentItem in onClick, and the listener below reacts to each
        // one.
        noScrollViewPager.setAdapter(new NoScrollFragmentPagerAdapter(getSupportFragmentManager()));
        noScrollViewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 highlights its own label in red, shows the floating button and calls
        // setUnspecified; page 1 hides the button and calls setPortrait.
        if (position == 0) {
            nikanClick.setTextColor(Color.RED);
            wopaiClick.setTextColor(Color.BLACK);
            // actionButton stays null until the first layout pass creates it.
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
            }
            ScreenUtils.setUnspecified(HomeActivity.this);
        } else if (position == 1) {
            wopaiClick.setTextColor(Color.RED);
            nikanClick.setTextColor(Color.BLACK);
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
            }
            ScreenUtils.setPortrait(HomeActivity.this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds the barrage toggle button from a Context alone, so it needs no HomeActivity state;
     * the starting icon follows barrage_switch, which reads as true when unset.
     */
    public static FloatingActionButton getFloatingActionButton(Context context) {
        FloatingActionButton actionButton = new FloatingActionButton(context);
        actionButton.setId(R.id.barrage_action_button);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isOpen = preferences.getBoolean("barrage_switch", true);
        actionButton.setIcon(context.getResources().getDrawable(isOpen ? R.drawable.zhengyan_2x : R.drawable.biyan_2x),
                false);
        actionButton.setRadius(ScreenUtils.dp2px(context, 25));
        actionButton.setBackgroundColor(context.getResources().getColor(R.color.red));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                boolean isOpen = preferences.getBoolean("barrage_switch", true);
                // The icon is swapped only if commit reports that the write succeeded, which keeps
                // the icon in step with the stored value; for example, stored true becomes false
                // and the biyan icon is shown.
                if (preferences.edit().putBoolean("barrage_switch", !isOpen).commit()) {
                    ((FloatingActionButton) v)
                            .setIcon(
                                    v.getContext().getResources()
                                            .getDrawable(!isOpen ? R.drawable.zhengyan_2x : R.drawable.biyan_2x),
                                    false);
                }
            }
        });
        actionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 震动一下
                ((Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(88);
                
                // The drag listener is installed only after a long press and clears itself on
                // ACTION_UP; returning true consumes the long press, so the toggle click does not
                // also fire.
                v.setOnTouchListener(new OnBarrageOnOffTouchListener());
                return true;
            }
        });
        return actionButton;
    }

    @Override
    protected void initListener() {
        nikanClick.setOnClickListener(this);
        wopaiClick.setOnClickListener(this);
        user_head.setOnClickListener(OnClickHandler.proxy(this));
        driveyes.setOnClickListener(this);
        search_button.setOnClickListener(this);
        // nikanFragment was set in initView, which must therefore run before this.
        nikanFragment.setOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Hides the title when one scroll step moves down by more than 30dp while the title is
        // shown, and reveals it when a step moves up by more than 30dp while it is hidden; e.g. at
        // density 2 the threshold is 60px, so dy 61 hides it and dy -61 shows it. The null check
        // ignores steps that arrive mid-animation.
        if (objectAnimator == null && isUpEnd && dy > _30dp) {
            ViewWrapper viewWrapper = ViewWrapper.create(titleView);
            // Animating topMargin to minus the title's height moves the title fully out of view
            // above its position.
            objectAnimator = ObjectAnimator.ofInt(viewWrapper, "topMargin", -titleView.getHeight())
                    .setDuration(titleAnimationDuration);

            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clearing the animator and flipping isUpEnd only when the animation ends
                    // makes the opposite slide wait until this one has finished.
                    objectAnimator = null;
                    isUpEnd = false;
                }
            });
            objectAnimator.start();
        } else if (objectAnimator == null && !isUpEnd && dy < -_30dp) {
            ViewWrapper viewWrapper = ViewWrapper.create(titleView);
            objectAnimator = ObjectAnimator.ofInt(viewWrapper, "topMargin", 0).setDuration(titleAnimationDuration);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    objectAnimator = null;
                    isUpEnd = true;
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * True while the title sits at margin 0; it starts true and is flipped only by the animation
     * end listeners.
     */
    private boolean isUpEnd = true;

    @Override
    protected void initData() {
        // Converted to pixels here because onScrolled compares raw pixel deltas against it.
        this._30dp = ScreenUtils.dp2px(this, 30);
        String headPic = QueryUserInfoUtlis.getHeadPic();
        ImgUtils.displayHead(headPic, user_head);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search_button:
                search();
                break;

            case R.id.user_head:
                startUserActivity();
                break;
            case R.id.home_nikan_click:
                noScrollViewPager.setCurrentItem(0);
                break;

            case R.id.driveyes:
                driveyesClick(v);
                break;

            case R.id.home_wopai_click:
                noScrollViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void driveyesClick(View v) {
        // Reads the categories cached by queryCategoryDetail; if none are stored yet, the tap does
        // nothing.
        List<Category> categorys = CategoryDb.create(this).findCategory();
        if (categorys == null || categorys.isEmpty()) {
            return ;
        }
        CategoryPopupWindow categoryPopupWindow = new CategoryPopupWindow(this);
        // The popup drops down below the title bar and is filled after it is shown.
        categoryPopupWindow.showAsDropDown(titleView);
        categoryPopupWindow.replace(categorys);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A head picture carried in an AccountInfo extra takes priority; if there is no extra or
        // no intent, the stored head picture is shown, as in initData.
        if (intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra(AccountInfo.class.getSimpleName());
            if (serializableExtra != null) {
                // The extra is keyed by AccountInfo's simple class name.
                AccountInfo info = (AccountInfo) serializableExtra;
                String headPic = info.getAccountInfo().getHeadPic();
                ImgUtils.displayHead(headPic, user_head);
            } else {
                String headPic = QueryUserInfoUtlis.getHeadPic();
                ImgUtils.displayHead(headPic, user_head);
            }
        } else {
            String headPic = QueryUserInfoUtlis.getHeadPic();
            ImgUtils.displayHead(headPic, user_head);
        }
    }

    private void startUserActivity() {
        Intent intent = new Intent(this, UserActivity.class);
        startActivity(intent);
    }

    private void search() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Time of the last back press that showed the exit prompt, or -1 when no prompt is pending.
     */
    private long lastClickBackTime = -1;

    @Override
    public void onBackPressed() {
        // A press more than 2000ms after the last prompted press only shows the prompt and opens a
        // new window; a second press inside that window does the normal back action. With -1 the
        // first press always prompts. For example, presses at t and t+1500 exit, while presses at
        // t and t+2500 prompt twice.
        if (System.currentTimeMillis() - lastClickBackTime > 2000) {
            lastClickBackTime = System.currentTimeMillis();
            T.showShort(this, "再按一次退出程序");
        } else {
            super.onBackPressed();
            lastClickBackTime = -1;
        }

    }

    /**
     * Serves the two fragment fields by position; any position other than 0 yields wopaiFragment,
     * and getCount fixes the pager at two pages.
     */
    private class NoScrollFragmentPagerAdapter extends FragmentPagerAdapter {

        public NoScrollFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? nikanFragment : wopaiFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * Drags the floating button so that its centre follows the finger; a long press installs it
     * and ACTION_UP removes it.
     */
    public static class OnBarrageOnOffTouchListener implements View.OnTouchListener {

        private float dx;
        private float dy;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FloatingActionButton fab = (FloatingActionButton) v;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = event.getRawX();
                dy = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                v.setOnTouchListener(null);
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX();
                float newY = event.getRawY();
                int statusBarHeight = ScreenUtils.getStatusBarHeight(v.getContext());
                // Raw coordinates are screen-based, so subtracting the radius centres the button
                // under the finger and subtracting the status bar height shifts Y into the content
                // area; e.g. a touch at 400,900 with radius 75 and a 72px status bar gives margins
                // 325 and 753.
                int leftMargin = (int) (newX - fab.getRadius());
                int topMargin = (int) (newY - statusBarHeight - fab.getRadius());
                fab.updateLocation(leftMargin, topMargin, Gravity.LEFT | Gravity.TOP);
                // Move events are consumed for the drag, while DOWN and UP fall through and return
                // false.
                return true;
            }
            return false;
        }
    }

    private void queryCategoryDetail() {

        // Queries with the stored account ID and a null first argument.
        QueryRequest.queryCategoryDetail(null, QueryUserInfoUtlis.getAccountID(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                // Only error code 0 is processed: categoryDetail inside RESULT is parsed as a
                // Category list and handed to CategoryDb's replace. Failures do nothing, so any
                // earlier cache stays in place.
                if (errorCode == 0) {
                    String category = jsonObject.getJSONObject("RESULT").getString("categoryDetail");
                    List<Category> categories = JSON.parseArray(category,Category.class);
                    CategoryDb.create(HomeActivity.this).replace(categories);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

}
