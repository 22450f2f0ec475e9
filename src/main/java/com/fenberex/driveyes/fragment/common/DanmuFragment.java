/*
 * Runs a scrolling-comment ("barrage") overlay. startDanmu starts a background task that walks the
 * items of the TanmuBean filled by setData and publishes one index every three seconds. On the UI
 * thread, each index becomes an avatar-plus-text row. The row is given a translate animation
 * between two horizontal offsets and placed at one of several equal-height vertical slots picked
 * at random. Slots in use are kept in existMarginValues so a new row avoids rows still on screen,
 * and each slot is freed when its row's animation ends. The host activity must implement CallBack,
 * and setData must have run before startDanmu.
 */
package com.fenberex.driveyes.fragment.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.base.DCBaseFragment;
import com.fenberex.driveyes.bean.common.TanmuBean;
import com.fenberex.driveyes.util.AnimationHelper;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.widget.CircleImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 弹幕效果的Fragment
 */
public class DanmuFragment extends DCBaseFragment {

    private RelativeLayout containerVG;//装载弹幕的容器
    /**
     * Set in onAttach from the host activity; initView calls it, so onAttach must come first.
     */
    private CallBack callback;
    private TanmuBean tanmuBean;

    /**
     * Usable container height in pixels, with padding removed; 0 means not yet measured, and it is
     * filled lazily on the first slot pick.
     */
    private int validHeightSpace;
    private int linesCount; //占据微博内容区域的行数


    /**
     * The running task, or null when stopped; an AsyncTask can run only once, so each start
     * creates a new one.
     */
    private DanmuAsyncTask danmuAsyncTask;


    //避免显示文本靠的过近,此值存储已经存在的topMargin值,详见 getRandomTopMargin() 这个方法
    private Set<Integer> existMarginValues = new HashSet<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_barrage_container, container, false);
        containerVG = (RelativeLayout) view.findViewById(R.id.com_barrage_container_layout);
        // Hands this fragment to the host only once the container view exists, so the host can
        // call startDanmu or stopDanmu on a ready view.
        callback.fragment(this);
        return view;
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement CallBack.
        callback = (CallBack) activity;
    }

    @Override
    public void setData() {
        // Eighteen fixed strings, which gives about 54 seconds of rows at one every three seconds.
        tanmuBean = new TanmuBean();
        tanmuBean.setItems(new String[]{
                "测试一下", "弹幕这东西真不好做啊", "总是出现各种问题~~", "也不知道都是为什么？麻烦！",
                "哪位大神可以帮帮我啊？", "I need your help.",
        "测试一下", "弹幕这东西真不好做啊", "总是出现各种问题~~", "也不知道都是为什么？麻烦！",
                "哪位大神可以帮帮我啊？", "I need your help.",
        "测试一下", "弹幕这东西真不好做啊", "总是出现各种问题~~", "也不知道都是为什么？麻烦！",
                "哪位大神可以帮帮我啊？", "I need your help."});
    }

    @Override
    public void doing() {
        // With no rows left on screen, no slot can be held, so clearing brings the set back in
        // line with the container.
        if (containerVG.getChildCount() <= 0) {
            existMarginValues.clear(); //移除所有View后,意味着第一条数据还没有添加进来,此处是天添加的保险
        }
    }

    /**
     * 在certain时间内从屏幕右端滚到屏幕左端,以实现弹幕的显示效果
     *
     * @param content  需要显示的文本
     * @param textSize 文本大小
     * @param color    文本颜色
     */
    private void showTanmu(String content, float textSize, int color) {
        // Each item is a horizontal row of a 40x40 pixel round avatar followed by the text,
        // centred vertically on a rounded background.
        final LinearLayout linearView = new LinearLayout(getActivity());
        linearView.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(getActivity());
        CircleImageView headImage = new CircleImageView(getActivity());
        headImage.setBorderWidth(1);
        headImage.setBorderColor(this.getResources().getColor(R.color.com_theme_color_02));
        ViewGroup.LayoutParams layoutParamsim = new ViewGroup.LayoutParams(40, 40);
        headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        headImage.setLayoutParams(layoutParamsim);
        headImage.setImageResource(R.drawable.default_pic_userhead);
        ViewGroup.LayoutParams layoutParamstv = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParamstv);
        linearView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.round_rectangle));
        textView.setTextSize(textSize);
        textView.setText(content);
        linearView.addView(headImage);
        linearView.addView(textView);
        linearView.setGravity(Gravity.CENTER_VERTICAL);
        //计算文本距离父控件Top的值
        final int leftMarign = containerVG.getRight() - containerVG.getLeft() - containerVG.getPaddingLeft();
        // End offset is minus the full screen width, far enough left for a row of up to screen
        // width to leave the view.
        final int rightMarign = -ScreenUtils.getScreenWidth(getActivity());
        int topMargin = getRandomTopMargin();
        // The slot is kept on the view so onAnimationEnd can free exactly this row's slot.
        linearView.setTag(topMargin);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = topMargin;
        linearView.setLayoutParams(layoutParams);
        // AnimationHelper builds the translate between the two offsets; the row is removed from
        // the container only when it ends.
        Animation animation = AnimationHelper.createTranslateAnim(getActivity(), leftMarign, rightMarign);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view and then freeing its slot keeps existMarginValues matching the
                // rows still visible.
                containerVG.removeView(linearView);

                int tag = (int) linearView.getTag();
                //从Set中移除相应的Margin值
                existMarginValues.remove(tag);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        linearView.startAnimation(animation);
        containerVG.addView(linearView);
    }


    /**
     * 产生一个随机整数,表示文本距离该微博内容区域顶部的距离;
     * 先在[0..linesCount)范围内随机选出一行,再乘以每行的高度得到topMargin
     *
     * @return int 返回一个随机topMargin，该topMargin必须不存在Set:existMarginValues中
     *         (unless every row is held, when a held row is returned)
     */
    private int getRandomTopMargin() {
        // Needs a laid-out container; measured here before layout, the height is 0, so linesCount
        // is 0 and the method throws.
        if (validHeightSpace == 0) {
            validHeightSpace = containerVG.getBottom() - containerVG.getTop() - containerVG.getPaddingTop() - containerVG.getPaddingBottom();
        }
        // Row height is the minimum text size enlarged by the bean's range, in dp; for example,
        // 600px of space and a 60px row give 10 lines.
        if (linesCount == 0) {
            //计算出微博内容可以显示的行数
            linesCount = validHeightSpace / ScreenUtils.dp2px(getActivity(), tanmuBean.getMinTextSize() * (1f + tanmuBean.getRange()));
            if (linesCount == 0) {
                throw new RuntimeException("Not enough space to show text.");
            }
        }
        // Keeps drawing rows at random until it finds one not held by an item still on screen. When
        // every row is held, the row drawn is shared, since none can be freed while this runs.
        while (true) {
            //产生一个随机数
            int topMargin = (int) (Math.random() * (linesCount));
            // Converts the row index to pixels; with 600px and 10 lines, index 3 gives 3 * 60 =
            // 180.
            topMargin = topMargin * (validHeightSpace / linesCount);
            if (!existMarginValues.contains(topMargin) || existMarginValues.size() >= linesCount) {
                //若该值不存在,就表示找到适合的topMargin
                //并将topMargin添加到Set中
                existMarginValues.add(topMargin);
                return topMargin;
            }
        }
    }

    /**
     * tanmuBean must be set by setData first, or the task reads items from null.
     */
    public void startDanmu() {
        danmuAsyncTask = new DanmuAsyncTask();
        danmuAsyncTask.execute(tanmuBean);
    }

    public void stopDanmu() {
        if (danmuAsyncTask == null) {
            return;
        }
        // cancel(true) interrupts the thread, but SystemClock.sleep ignores interrupts, so the
        // loop ends at its next isCancelled check after the current pause.
        danmuAsyncTask.cancel(true);
        danmuAsyncTask = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here keeps the task from adding rows to a container whose view is gone.
        stopDanmu();
        Toast.makeText(getActivity(),"onDestroyView",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    class DanmuAsyncTask extends AsyncTask<TanmuBean, HashMap<Object, Object>, Void> {

        @Override
        protected Void doInBackground(TanmuBean... params) {
            // Publishes an index, not the string, so the UI thread looks the item up in the bean
            // itself.
            int len = params[0].getItems().length;
            for (int i = 0; i < len && !isCancelled(); i++) {
                HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
                hashMap.put("Tanmubean", params[0]);
                hashMap.put("index", i);
                publishProgress(hashMap);
                // The three-second pause sets the gap between rows; it runs on the background
                // thread, so the UI stays responsive.
                SystemClock.sleep(3000);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(HashMap<Object, Object>... values) {
            // The keys "Tanmubean" and "index" must match those written in doInBackground, or the
            // casts get null.
            TanmuBean tanmuBean = (TanmuBean) values[0].get("Tanmubean");
            int index = (int) values[0].get("index");
            String temp = tanmuBean.getItems()[index];
            // The size is fixed at 20 and taken by setTextSize in its default sp units.
            float textSize = 20;
            int color = tanmuBean.getColor();
            showTanmu(temp, textSize, color);
        }
    }

    /**
     * Implemented by the host activity, which gets the fragment once its view is built.
     */
    public interface CallBack {
        void fragment(DanmuFragment danmuFragment);
    }
}
