/*
 * Builds a user's activity feed of eight rows, each inflated fresh with icon-font glyphs and click
 * handlers. One comment dialog is built once in the constructor by initDaiLog. DialogOperate shows
 * it when a row's comment area is tapped, first scrolling the host's ListView and hiding its
 * release view, both reached through CallBack. Tapping a row's more-actions area creates a new
 * popup in initPopWindow, or closes it, guided by the adapter-wide isShowPopWindow flag. The
 * popup's three options only show toasts. initUnicodeIcon sets mTypeface during row binding and
 * the popup reuses it, so a row must be bound before the popup opens.
 */
package com.fenberex.driveyes.adapter.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.common.TanmuBean;
import com.fenberex.driveyes.library.util.DCViewUtil;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.widget.BitmapBubbleView;

/**
 * 用户个人信息动态：去评论对话框，（在点击评论信息弹出）,和开启弹幕
 *
 */
public class UserInfoTrendsAdapter extends BaseAdapter {
    /**
     * 图片处理PopupWindow
     */
    private TextView imageReportTv, imageRestoreTv, imageShareTv,
            imageReportIconTv, imageRestoreIconTv, imageShareIconTv;
    private PopupWindow popWindow;
    private Context mContext;
    private Typeface mTypeface;
    private View mview;
    private Dialog mDialog;
    private LinearLayout reportLayout, restoreLayout, shareLayout;
    private TextView releaseTv, releaseIconTv;
    private EditText meEditText;
    /**
     * Decides whether the next tap on the more-actions area opens or closes the popup. That tap
     * flips it, and closing the popup by tapping its body resets it.
     */
    private boolean isShowPopWindow = false;
    private boolean isTurnOnBarrage = true;//是否开启弹幕
    CallBack listener;

    /**
     * 这个对话框的显示需要依赖于mListView对应位置
     *
     * @param mContext
     */
    public UserInfoTrendsAdapter(Context mContext, CallBack listener) {
        // mContext must be assigned before initDaiLog, which inflates with it and casts it to
        // Activity, so a non-Activity context fails here with ClassCastException. The dialog's
        // listeners read listener only when they fire, so assigning it after initDaiLog still
        // works.
        this.mContext = mContext;
        initDaiLog();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The row count is fixed at eight and no data backs the rows; getItem and getItemId simply
        // echo the position.
        return 8;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TanmuBean tanmuBean = new TanmuBean() ;
        String[] items = {"测试一下", "弹幕这东西真不好做啊", "总是出现各种问题~~",
                "也不知道都是为什么？麻烦！", "哪位大神可以帮帮我啊？",
                "I need your help.", "测试一下", "弹幕这东西真不好做啊",
                "总是出现各种问题~~", "也不知道都是为什么？麻烦！", "哪位大神可以帮帮我啊？",
                "I need your help.", "测试一下", "弹幕这东西真不好做啊",
                "总是出现各种问题~~", "也不知道都是为什么？麻烦！", "哪位大神可以帮帮我啊？",
                "I need your help."};
        tanmuBean.setItems(items);
        ViewHolder viewHolder = new ViewHolder();
        // convertView is never reused: every call inflates a new row and repeats all lookups and
        // listener setup, so nothing from an earlier bind carries over.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.com_content_listview_item, parent, false);

        /**---------listview item ---------------*/
        viewHolder.contentLlayout = (LinearLayout) convertView
                .findViewById(R.id.com_content_layout);
        viewHolder.contentTimeTv = (TextView) convertView
                .findViewById(R.id.com_textview_content_time);//动态时间
        viewHolder.barrageContainerLayout = (RelativeLayout) convertView.
                findViewById(R.id.com_content_barrage_container_layout);//弹幕动画
        viewHolder.praiseTv = (TextView) convertView
                .findViewById(R.id.com_listview_item_foot_mark_praise_icon);//评论icon
        viewHolder.commentTv = (TextView) convertView
                .findViewById(R.id.com_listview_item_foot_mark_comment_icon);//写评论icon
        viewHolder.attentionTv = (TextView) convertView
                .findViewById(R.id.com_listview_item_foot_mark_attention_icon);//更多点赞的人icon
        viewHolder.praiseIconTv = (TextView) convertView.
                findViewById(R.id.com_content_layout_praise_icon);//点赞的icon

        viewHolder.timeIconTv = (TextView) convertView
                .findViewById(R.id.com_listview_item_foot_mark_time_icon);//时间icon
        viewHolder.image = (ImageView) convertView
                .findViewById(R.id.lcon_imageview);//图片处理编辑
        viewHolder.moreSelectLayout = (LinearLayout) convertView.
                findViewById(R.id.com_content_listview_item_more_select_layout);//编辑
        // The no-argument listener leaves position and holder unset, which works here because the
        // more-actions case never reads them.
        viewHolder.moreSelectLayout.setOnClickListener(new ItemOnClikListener());
        viewHolder.praiseListLayout = (GridView) convertView.
                findViewById(R.id.com_content_praise_userHead_layout);//点赞的人头像列表
        viewHolder.messageLayout = (LinearLayout) convertView
                .findViewById(R.id.com_listview_item_foot_mark_praise_message_layout);//点赞布局
        viewHolder.commentLayout = (LinearLayout) convertView.
                findViewById(R.id.com_listview_item_foot_mark_praise_comment_layout);//评论布局
        viewHolder.locationIconTv = (TextView) convertView.findViewById(R.id.com_location);//位置icon
        viewHolder.speedIconTv = (TextView) convertView.findViewById(R.id.com_speed);//速度icon
        viewHolder.weatherIconTv = (TextView) convertView.findViewById(R.id.com_weather);//天气icon
        viewHolder.mBitmapBubbleView = (BitmapBubbleView) convertView.findViewById(R.id.com_content_listview_bitmapbubbleview) ;//气泡

        /**---------listview item ---------------*/
        initUnicodeIcon(viewHolder);
        // The image's id matches no case in ItemOnClikListener.onClick, so its taps fall through
        // the switch without effect.
        viewHolder.image.setOnClickListener(new ItemOnClikListener());
        viewHolder.messageLayout.setOnClickListener(
                new ItemOnClikListener(position, viewHolder));
        // Only the comment layout's id reaches DialogOperate, which needs this row's position and
        // holder; the message layout's id matches no case.
        viewHolder.commentLayout.setOnClickListener(
                new ItemOnClikListener(position, viewHolder));

        /**
         * 计算点赞用户头像的GridView宽度
         */
        int gridviewWidth = ScreenUtils.getScreenWidth(mContext) - 120;
        // The width is divided into 40-pixel slots, e.g. a 1080 px screen gives 1080 - 120 = 960
        // and 960 / 40 = 24; that count then goes through px2dip and the result becomes the column
        // count.
        int size = gridviewWidth / 40;
        int itemWidth = DCViewUtil.px2dip(mContext, size);
        viewHolder.praiseListLayout.setNumColumns(itemWidth);
        // Each row's praise icon drives only that row's bubble view, captured from the local
        // viewHolder.
        viewHolder.praiseIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               viewHolder.mBitmapBubbleView.drawBitmapBubbleList();
            }
        });


        return convertView;
    }


    /**
     * A new holder is made on every getView call and is never stored on the row with setTag; it
     * lives only as long as the listeners and initUnicodeIcon keep it.
     */
    public class ViewHolder {
        public LinearLayout contentLlayout;
        public TextView contentTimeTv;
         TextView praiseTv, commentTv, attentionTv;
         TextView praiseIconTv, timeIconTv;
        private TextView speedIconTv, locationIconTv, weatherIconTv;
        ImageView image;
        public LinearLayout moreSelectLayout;
        private LinearLayout messageLayout, commentLayout;
        public RelativeLayout barrageContainerLayout;
        public GridView praiseListLayout;
        private BitmapBubbleView mBitmapBubbleView ; // 气泡
    }

    /**
     * 对某些中文字体icon进行设置
     *
     * @param viewHolder
     */
    public void initUnicodeIcon(final ViewHolder viewHolder) {
        // The font is loaded from assets again on every row bind, and the result stays in
        // mTypeface for initPupViewIcon to reuse.
        mTypeface = Typeface.createFromAsset(mContext.getAssets(),
                "DriveyesIconFont.ttf");
        viewHolder.praiseTv.setTypeface(mTypeface);
        viewHolder.praiseTv.setText(R.string.notifcation_comment);

        viewHolder.commentTv.setTypeface(mTypeface);
        viewHolder.commentTv.setText(R.string.com_write);

        viewHolder.attentionTv.setTypeface(mTypeface);
        viewHolder.attentionTv.setText(R.string.com_more_praise);

        viewHolder.timeIconTv.setTypeface(mTypeface);
        viewHolder.timeIconTv.setText(R.string.com_time);

        viewHolder.locationIconTv.setTypeface(mTypeface);
        viewHolder.locationIconTv.setText(R.string.com_location);

        viewHolder.speedIconTv.setTypeface(mTypeface);
        viewHolder.speedIconTv.setText(R.string.map_popwindow_car_pic);

        viewHolder.weatherIconTv.setTypeface(mTypeface);
        viewHolder.weatherIconTv.setText(R.string.com_weather);
    }

    /**
     * listview对应的点击事件监听，评论、更多操作及弹窗选项的监听都在这里进行
     */
    private class ItemOnClikListener implements View.OnClickListener {
        /**
         * Only the two-argument constructor sets these; instances made with the no-argument one
         * keep position 0 and a null holder.
         */
        int position;
        ViewHolder holder;

        public ItemOnClikListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        public ItemOnClikListener() {

        }

        @Override
        public void onClick(View view) {
            // Dispatch is by the clicked view's id, so one class serves row areas and popup
            // options alike.
            switch (view.getId()) {
                case R.id.com_listview_item_foot_mark_praise_comment_layout:
                    /**
                     * 发表评论布局
                     */
                    Toast.makeText(mContext, "评论", Toast.LENGTH_LONG).show();
                    DialogOperate(holder, position);
                    break;

                case R.id.com_content_listview_item_more_select_layout:
                    /**
                     * 更多操作布局
                     */
                    if (!isShowPopWindow) {
                        initPopWindow(view);
                    } else {
                        ClosePopWindow();
                    }
                    // The flag is shared by all rows: after one row opens the popup, a tap on any
                    // row's more-actions area closes it instead of opening another.
                    isShowPopWindow = isShowPopWindow ? false : true;
                    break;
                case R.id.content_details_share_layout:
                    Toast.makeText(mContext, "分享", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.content_details_report_layout:
                    Toast.makeText(mContext, "举报", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.content_details_restore_layout:
                    Toast.makeText(mContext, "保存", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * 发表评论对话框的处理操作,
     * <p/>
     * mDialog显示前，监听当前评论列表条目的宽高，并将列表滚动到该条目
     */
    public void DialogOperate(final ViewHolder holder, final int position) {
        // One-element arrays let the anonymous layout listener store the row's size, since locals
        // captured by it must be final.
        final int[] itemHeight = new int[1];
        final int[] itemwidth = new int[1];
        final ListView listView = listener.getListView();
        // A tap while the dialog is already showing does nothing.
        if (!mDialog.isShowing()) {
            // Hidden while the dialog is open. Dismissing the dialog makes it visible again.
            listener.getReleaseTrendTv().setVisibility(View.GONE);
            holder.contentLlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so it records the size once,
                    // after the next layout pass.
                    holder.contentLlayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                            this);
                    itemHeight[0] = holder.contentLlayout.getHeight();
                    itemwidth[0] = holder.contentLlayout.getWidth();
                }
            });
            listView.setSelection(position + 1);
            listView.scrollBy(0, 480); // 滑动到item下方，避免输入框挡住条目
            // The list is moved before show(), and initDaiLog has already sized the dialog to full
            // screen width and pinned it to the bottom.
            mDialog.show();
        }
    }

    /**
     * 编辑条目中更多处理的弹窗
     */
    public void initPopWindow(View parent) {
        // Each call inflates a new popup and overwrites popWindow and all popup view fields with
        // it.
        View popView = LayoutInflater.from(mContext).inflate(
                R.layout.wind_contentdetails_location_imagedispose, null);
        popView.setBackgroundColor(0xffffffff);
        popWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        imageRestoreTv = (TextView) popView.
                findViewById(R.id.content_details_image_restore);
        imageReportTv = (TextView) popView.
                findViewById(R.id.content_details_image_report);
        imageShareTv = (TextView) popView.
                findViewById(R.id.content_details_image_share);

        imageShareIconTv = (TextView) popView.findViewById(R.id.content_details_share_icon);
        imageReportIconTv = (TextView) popView.findViewById(R.id.content_details_report_icon);
        imageRestoreIconTv = (TextView) popView.findViewById(R.id.content_details_restore_icon);

        shareLayout = (LinearLayout) popView.findViewById(R.id.content_details_share_layout);//分享
        reportLayout = (LinearLayout) popView.findViewById(R.id.content_details_report_layout); //举报
        restoreLayout = (LinearLayout) popView.findViewById(R.id.content_details_restore_layout); //保存

        // Both helpers read the fields just looked up, so they must run after the findViewById
        // calls; initPupViewIcon also needs mTypeface from an earlier row bind.
        initPupViewIcon();
        initPupViewListener();
        // popView has not been laid out yet, so its height reads 0 here; with a 60 px tall, 700 px
        // wide anchor, the y offset is -(0 + 60 + 230) = -290 and the x offset 700 / 7 = 100.
        int height = popView.getHeight() + parent.getHeight() + 230;
        int width = parent.getWidth() / 7;
        popWindow.showAsDropDown(parent, width, -height);
        // 点击弹窗本身时关闭弹窗
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow = null;
                    // Resetting the flag here keeps the next more-actions tap an open rather than
                    // a close.
                    isShowPopWindow = false;
                }
            }
        });
        popWindow.setOutsideTouchable(true);
    }

    /**
     * Works whether or not a popup exists. It leaves isShowPopWindow alone because the
     * more-actions case flips it itself.
     */
    public void ClosePopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    public void initPupViewIcon() {
        // mTypeface holds whatever the last initUnicodeIcon call loaded; these glyphs render only
        // in that icon font.
        imageReportIconTv.setTypeface(mTypeface);
        imageRestoreIconTv.setTypeface(mTypeface);
        imageShareIconTv.setTypeface(mTypeface);

        imageShareIconTv.setText(R.string.com_transimit);
        imageRestoreIconTv.setText(R.string.com_restore);
        imageReportIconTv.setText(R.string.com_report);
    }

    public void initPupViewListener() {
        // Each layout gets a no-argument listener; their ids match the share, report and restore
        // cases.
        shareLayout.setOnClickListener(new ItemOnClikListener());
        reportLayout.setOnClickListener(new ItemOnClikListener());
        restoreLayout.setOnClickListener(new ItemOnClikListener());
    }

    /** ----------------对话框设置-------------------*/

    private void initDaiLog() {
        // The view is inflated without a parent and then given full width and wrap-content height
        // through addContentView.
        mview = LayoutInflater.from(mContext).inflate(
                R.layout.com_content_listview_item_foot_mark_shits, null);
        mDialog = new Dialog(mContext, R.style.
                crap_one_dialog);
        meEditText = (EditText) mview.
                findViewById(R.id.com_listview_item_foot_mark_release_edittext);
        releaseTv = (TextView) mview
                .findViewById(R.id.com_listview_item_foot_mark_release);
        mDialog.addContentView(mview, new ViewGroup.LayoutParams(
                ViewGroup.
                        LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.
                WRAP_CONTENT));
        releaseIconTv = (TextView) mview
                .findViewById(R.id.com_listview_item_foot_mark_release_icon);

        // 此句，用于一打开，EditText就获得焦点，并聚焦
        meEditText.setFocusable(true);
        meEditText.requestFocus();

        // 布局窗体宽度为手机窗体宽度
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        // The display width in pixels, used so the dialog window spans the whole screen.
        int width = display.getWidth();
        mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        mDialog.setCanceledOnTouchOutside(true);// 设置点击dialog外面是dialog消失
        // Dismissal by back key, outside touch or the release button all pass through here, so the
        // host's release view always comes back.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.getReleaseTrendTv().setVisibility(View.VISIBLE);
            }
        });
        // An empty ColorDrawable has color 0, fully transparent, which replaces the theme's window
        // background.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        releaseIconTv.setTypeface(App.getAssetsInfo());
        releaseIconTv.setText(R.string.com_write);

        // 对话框显示时软键盘始终弹出
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        releaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Release only closes the dialog; the onDismiss listener above would also restore
                // the release view.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    listener.getReleaseTrendTv().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** ----------------处理--------------- */

    /**
     * 开启弹幕
     */
    public void setIsTurnOnBarrage(boolean isTurnOnBarrage) {
        this.isTurnOnBarrage = isTurnOnBarrage;
        // notifyDataSetChanged makes the list rebind its visible rows through getView.
        notifyDataSetChanged();
    }

    /**
     * The host supplies the ListView that DialogOperate scrolls and the view that stays hidden
     * while the comment dialog is open.
     */
    public interface CallBack {
        public ListView getListView();
        public View getReleaseTrendTv() ;
    }
}
