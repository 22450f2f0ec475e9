/*
 * Plays scrolling comment bubbles over a RelativeLayout. A background task walks through the
 * TanmuBean items one every 1.5 seconds. Each step builds a bubble with an avatar and the text,
 * places it on one of three rows and slides it across. A bubble removes itself and its row value
 * when its animation ends, and stopDanmu clears every child at once.
 */
package com.fenberex.driveyes.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.common.TanmuBean;
import com.fenberex.driveyes.widget.CircleImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class DanmuUtils {
    Context mContext;
    RelativeLayout containerVG;
    TanmuBean tanmuBean;
    private int linesCount;
    Random random = new Random();
    /**
     * Holds row margins; each bubble's end listener removes its own value, and stopDanmu clears
     * the set.
     */
    private Set<Integer> existMarginValues = new HashSet();

    /**
     * The background side only sleeps and publishes indexes; bubbles are built in
     * onProgressUpdate, which AsyncTask runs on the main thread, where views must be touched.
     */
    public class DanmuAsyncTask extends AsyncTask<TanmuBean, HashMap<Object, Object>, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(TanmuBean... params) {
            // Cancellation is checked here only once; after a cancel the loop keeps sleeping, and
            // onProgressUpdate checks again before showing anything.
            if (!isCancelled()) {
                // The bean and index are sent rather than the text. With N items the loop takes
                // about N × 1.5 s, so 4 items take about 6 s.
                int N = params[0].getItems().length;
                for (int i = 0; i < N; i++) {
                    HashMap<Object, Object> hashMap = new HashMap<>();
                    hashMap.put("Tanmubean", params[0]);
                    hashMap.put("index", Integer.valueOf(i));
                    publishProgress(hashMap);
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop goes on to the next item.
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(HashMap<Object, Object>... values) {
            if (!isCancelled()) {
                TanmuBean tanmuBean = (TanmuBean) values[0].get("Tanmubean");
                int index = ((Integer) values[0].get("index")).intValue();
                String content = tanmuBean.getItems()[index];
                float textSize = 15.0f;
                int textColor = -1;
                DanmuUtils.this.showTanmu(content, textSize, textColor);
            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }
    }

    public DanmuUtils(Context mContext, TanmuBean tanmuBean, RelativeLayout containerVG) {
        this.mContext = mContext;
        this.tanmuBean = tanmuBean;
        this.containerVG = containerVG;
    }

    /**
     * Bubble layout: a 40x40 px avatar plus the text, laid out horizontally and
     * centred vertically (gravity 16).
     */
    private void showTanmu(String content, float textSize, int textColor) {
        LinearLayout linearView = new LinearLayout(this.mContext);
        linearView.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(this.mContext);
        CircleImageView headImage = new CircleImageView(this.mContext);
        headImage.setBorderColor(this.mContext.getResources().getColor(R.color.com_theme_color_02));
        headImage.setBorderWidth(1);
        ViewGroup.LayoutParams layoutParamsim = new ViewGroup.LayoutParams(40, 40);
        headImage.setLayoutParams(layoutParamsim);
        headImage.setImageResource(R.drawable.default_pic_userhead);
        ViewGroup.LayoutParams layoutParamstv = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParamstv);
        textView.setTextSize(textSize);
        textView.setPadding(3, 3, 3, 3);
        textView.setText(content);
        textView.setTextColor(textColor);
        linearView.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.round_rectangle));
        linearView.addView(headImage);
        linearView.addView(textView);
        linearView.setGravity(16);
        // The start value is the container width less its left padding; left 0, right 1080 and
        // padding 20 give 1060. The end value is minus the screen width.
        int leftMargin = this.containerVG.getRight() - this.containerVG.getLeft();
        int leftMargin2 = leftMargin - this.containerVG.getPaddingLeft();
        int verticalMargin = getRandomTopMargin();
        // The row is stored as the view's tag so the end listener knows which value to remove from
        // existMarginValues.
        linearView.setTag(Integer.valueOf(verticalMargin));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligned to the parent's top, so topMargin alone selects the row.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = verticalMargin;
        linearView.setLayoutParams(params);
        Animation anim = AnimationHelper.createTranslateAnim(this.mContext, leftMargin2, -ScreenUtils.getScreenWidth(this.mContext));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view here keeps finished bubbles from piling up in the container.
                DanmuUtils.this.containerVG.removeView(linearView);
                int verticalMargin2 = ((Integer) linearView.getTag()).intValue();
                DanmuUtils.this.existMarginValues.remove(Integer.valueOf(verticalMargin2));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        linearView.startAnimation(anim);
        this.containerVG.addView(linearView);
    }

    private int getRandomTopMargin() {
        // nextInt(3) gives 0, 1 or 2, so the top margin is 0, 50 or 100 px; a draw of 2 gives 100.
        return this.random.nextInt(3) * 50;
    }

    /**
     * Each call starts a new task on the bean given to the constructor.
     */
    public void startDanmu() {
        new DanmuAsyncTask().execute(this.tanmuBean);
    }

    /**
     * Nothing happens when the container has no children; otherwise every child is removed, not
     * only bubbles.
     */
    public void stopDanmu() {
        int count = this.containerVG.getChildCount();
        if (count > 0) {
            this.existMarginValues.clear();
            this.containerVG.removeAllViews();
        }
    }
}
