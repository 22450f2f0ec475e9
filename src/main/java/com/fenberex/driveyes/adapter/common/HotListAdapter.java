/*
 * Adapter that shows a feed of posts in a ListView and wires each row's buttons for following,
 * praising, commenting, reporting, saving and remote capture. getView inflates a fresh row and
 * ViewHolder for every call, binds it in initData, and starts two network queries per row: one for
 * the post's praisers and one for its comments. All rows share one comment dialog, one
 * follow-confirm dialog and one popup. A row's tap records which post these serve in adapter
 * fields (crapsHolder, dianamicId, hotAdapterClickListener) before the shared view opens. A
 * Handler collects praise taps per post and sends one request per burst. The constructor takes its
 * context and host views from CallBack, so CallBack must already return them; paging reaches the
 * host through its Top and buttom methods.
 */
package com.fenberex.driveyes.adapter.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.application.App;
import com.fenberex.driveyes.bean.common.TanmuBean;
import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.bean.crapList.crapAllListResult;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.map.appointPhoto.PointEnd;
import com.fenberex.driveyes.bean.photoMedia.photoList;
import com.fenberex.driveyes.bean.photoMedia.videoList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.bean.praiseMore.praiseListResult;
import com.fenberex.driveyes.bean.user.FriendAttentionInfo;
import com.fenberex.driveyes.library.util.DCGeneralUtil;
import com.fenberex.driveyes.library.util.DCViewUtil;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.common.CommentContentActivity;
import com.fenberex.driveyes.ui.common.ContentDetailsInfoActivity;
import com.fenberex.driveyes.ui.userinfo.OtherUserInfoActivity;
import com.fenberex.driveyes.ui.userinfo.UserActivity;
import com.fenberex.driveyes.util.AsyncRestoreResouceUtils;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.CompressBitmapUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.DateUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.RequestHttpCallBack;
import com.fenberex.driveyes.util.RequestHttpUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.SharedPreferencesUtils;
import com.fenberex.driveyes.util.UrlConnecttionUtils;
import com.fenberex.driveyes.widget.AddAccusationRecordDialog;
import com.fenberex.driveyes.widget.BitmapBubbleView;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.MapCancelDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;

/**
 * 热点内容listview适配器
 *
 */
public class HotListAdapter extends BaseAdapter {
    /**
     * Posts shown, one per row. getCount treats null as empty, but getItem, initData and the click
     * handlers index it directly, so it must be non-null once rows are drawn.
     */
    private List<photoMediaList> list;
    private Context mContext;
    /**
     * Screen width in pixels from the caller. The praise grid's column count is derived from it in
     * initData.
     */
    private int width;
    // 点赞列表适配器
    PraiseUserAdapter praiseUserAdapter;
    /**
     * Non-null only while the more-select popup is open; every close path sets it back to null.
     */
    private PopupWindow popWindow;
    /**
     * Listener that the popup's share, report and save buttons use. Each ViewHolder constructor
     * overwrites it, and a more-select tap sets it to that row's listener just before the popup
     * opens.
     */
    private HotAdapterClickListener hotAdapterClickListener;
    /**
     * True while the popup is open. The more-select click reads it to choose between opening and
     * closing.
     */
    private boolean isShowPopWindow = false;
    private boolean isButtom = true;
    private boolean isShowBubble = true;
    // 图片显示弹出框中显示图标
    private TextView imageShareTv, imageShareIconTv, imageReportTv, imageReportIconTv, imageRestoreTv, imageRestoreIconTv;
    // 图片显示弹出框中功能模块：分享、举报、保存
    private LinearLayout shareLayout, reportLayout, restoreLayout;
    /**
     * Single Bundle reused by every row's content click. It is cleared first, so each click starts
     * from an empty bundle.
     */
    Bundle bundle = new Bundle();
    /**
     * Host callback. It supplies the context and views in the constructor and receives the refresh
     * and load-more events.
     */
    private CallBack listener;
    // 添加点赞记录的消息标识
    public static final int addPraiseRecord = 0x100;
    /**
     * Options for the nine-photo load in initData: memory and disk caching, a fallback image when
     * the URL is empty or the load fails, and RGB_565, which uses 2 bytes per pixel instead of
     * ARGB_8888's 4.
     */
    DisplayImageOptions options;
    /**
     * Row whose comment layout was tapped last. The shared dialog's release button sends the
     * comment through this row's urlConnecttionUtils, so this must be set before the dialog is
     * shown.
     */
    ViewHolder crapsHolder;
    /**
     * Post id the open comment dialog posts to, set together with crapsHolder.
     */
    int dianamicId;
    /**
     * One confirm dialog shared by all rows. Each unfollow tap re-registers its button listener
     * for the row that was tapped.
     */
    MapCancelDialog attentionDialog;
    /**
     * Account id read once from shared preferences at construction. The click and request code
     * below reads the id from QueryUserInfoUtlis instead.
     */
    private String accountID;
    AddAccusationRecordDialog recordDialog;
    /**
     * Bottom comment-input dialog. It is built once in initDaiLog and reused for every post.
     */
    private Dialog mDialog;
    private View mview;
    private TextView releaseTv, iconTv;
    private EditText meEditText;
    /**
     * Host's bottom bar. It is hidden shortly after the comment dialog opens and shown again when
     * it closes.
     */
    private LinearLayout buttomLin;
    ImageSize minImageSize;
    private PtrFrameLayout ptrFrameLayout;
    private MaterialHeader materialHeader;
    /**
     * Position of the row getView bound last.
     */
    private int position;
    /**
     * @param list
     * @param width
     */
    public HotListAdapter(List<photoMediaList> list, int width, CallBack listener) {
        // The listener is assigned first because the context, list view, bottom bar and refresh
        // frame all come from it. initFrameLayout and initDaiLog below need those fields to be
        // set.
        this.listener = listener;
        this.mContext = listener.getContext();
        this.listView = listener.getListView();
        this.buttomLin = listener.getPhotoLin();
        this.ptrFrameLayout = listener.getptrClassicFrameLayout();
        // Created before any getView call, because getView clears it and adds to it.
        listBitmapView = new ArrayList<>();
        initFrameLayout();
        this.list = list;
        this.width = width;
        initDaiLog();
        attentionDialog = new MapCancelDialog(mContext);
        attentionDialog.setMessage("取消关注");
        // Built before rows are drawn, because initData passes it to the nine-photo load.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .showImageForEmptyUri(R.drawable.default_pic_load_error)
                .showImageOnFail(R.drawable.default_pic_load_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        accountID = SharedPreferencesUtils.getInstance(mContext).getAccountID();
        //滚动监听事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 最后一个模块且数据是底部，则允许添加底部数据
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && listener.getIsButtom()) {
                            if (listener.getFootView().getVisibility() == View.GONE) {
                                listener.getFootView().setVisibility(View.VISIBLE);
                            }
                            // The footer is made visible and added before buttom() asks the host
                            // for the next page, so the load indicator shows while it loads.
                            listView.addFooterView(listener.getFootView());
                            if (listener != null) {
                                HotListAdapter.this.listener.buttom();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private ListView listView;
    private List<BitmapBubbleView> listBitmapView;

    /**
     * Builds the single comment dialog: a bottom-anchored window with an input box and a release
     * button. Touching outside it cancels it, and the soft keyboard is kept visible.
     */
    private void initDaiLog() {
        mview = LayoutInflater.from(mContext).inflate(R.layout.com_content_listview_item_foot_mark_shits, null);
        mDialog = new Dialog(mContext, R.style.crap_one_dialog);
        iconTv = (TextView) mview.findViewById(R.id.com_listview_item_foot_mark_release_icon);
        meEditText = (EditText) mview.findViewById(R.id.com_listview_item_foot_mark_release_edittext);
        releaseTv = (TextView) mview.findViewById(R.id.com_listview_item_foot_mark_release);
        // FILL_PARENT makes the content as wide as the window. The window's own width is set just
        // below.
        mDialog.addContentView(mview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)); // 设置窗口的内容页面
        meEditText.setFocusable(true);
        meEditText.requestFocus();
        mDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        // A ColorDrawable with no color is fully transparent, so the window frame behind the
        // content does not show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        iconTv.setTypeface(App.getAssetsInfo());
        iconTv.setText(R.string.com_write);
        iconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Empty text sends nothing, but the dialog still closes. The comment is sent through the
        // row recorded in crapsHolder, and that row's setL callback from initData updates its
        // comment count when the server answers.
        releaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContents = meEditText.getText().toString();
                Barrage mBarrage = new Barrage();
                if (commentContents != null && commentContents.length() != 0) {
                    crapsHolder.urlConnecttionUtils.addCrapRecord(commentContents, dianamicId);
                }
                // 点击发布之后判断dialog是否为显示状态，如果是则使dialog关闭，清空输入内容
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    meEditText.setText("");
                }
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Toast.makeText(mContext, "打开", Toast.LENGTH_SHORT).show();
                // The bottom bar is hidden 500 ms after the dialog appears, not immediately.
                buttomLin.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttomLin.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Toast.makeText(mContext, "关闭", Toast.LENGTH_SHORT).show();
                // Dismissal by release or by touching outside both come here, so the bottom bar is
                // always shown again after the dialog closes.
                if (buttomLin.getVisibility() == View.GONE) {
                    buttomLin.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets up the pull-to-refresh frame with a material header. With pull-to-refresh off and a
     * ratio of 1.2, refresh starts on release after the pull passes 1.2 times the header height. A
     * resistance of 1.7 makes the content move less than the finger.
     */
    private void initFrameLayout() {
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // ---------------------------------------------------------------------------
        // using material design header
        materialHeader = new MaterialHeader(mContext);
        materialHeader.setPtrFrameLayout(ptrFrameLayout);
        int[] colors = mContext.getResources().getIntArray(R.array.material_colors);
        materialHeader.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the header's content.
        materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        materialHeader.setPadding(0, 10, 0, 10);
        ptrFrameLayout.setHeaderView(materialHeader);
        ptrFrameLayout.addPtrUIHandler(materialHeader);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull starts only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrameLayout) {
                // refreshComplete runs before Top(), so the header closes at once and the host
                // does its loading without a spinner.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                        if (listener != null) {
                            listener.Top();
                        }
                    }
                }, 0);
            }
        });
        // 200 ms after setup, autoRefresh triggers onRefreshBegin, which calls Top(). This is how
        // the first page is requested without a user pull.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.position = position;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.com_content_listview_item, null);
        final ViewHolder vh = new ViewHolder(convertView, position);
        // Only the bubble view of the row drawn last is kept here.
        listBitmapView.clear();
        listBitmapView.add(vh.mBitmapBubbleView);
        // The message area opens the detail page with type "1". The image and content clicks below
        // use type "0".
        vh.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, ContentDetailsInfoActivity.class);
                mIntent.putExtra("mediaList", list.get(position));
                mIntent.putExtra("position", position);
                mIntent.setType("1");
                mContext.startActivity(mIntent);
            }
        });
        if (!isShowBubble) {
        }
        initData(vh, position);
        return convertView;
    }

    /**
     * 对item数据赋值
     *
     * @param vh
     * @param position
     */
    private void initData(final ViewHolder vh, final int position) {
        // setPosition stores the current index in the item itself, so the item carries its index
        // into the screens it is passed to.
        final photoMediaList photoMedia = list.get(position);
        photoMedia.setPosition(position);
        // 如果用户头像不为空则显示
        String headerPicUrl = list.get(position).getHeadPic();
        // Because every row is newly inflated, a missing avatar, nickname or time leaves the
        // layout's default content, not a value from an earlier post.
        if (!TextUtils.isEmpty(headerPicUrl)) {
            ImageLoader.getInstance().displayImage(headerPicUrl, vh.userheaderPic);
        }
        // 如果该用户没有昵称则显示默认的命名
        String nickName = list.get(position).getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            vh.userNickName.setText(nickName);
        }
        // 获取发布时间转换成亲切性的时间
        String time = list.get(position).getCreateTime();
        if (!TextUtils.isEmpty(time)) {
            String newTime = DateUtils.fromToday(time);
            if (!TextUtils.isEmpty(newTime)) {
                vh.timeTv.setText(newTime);
            }
        }
        // 1:代表图片。3：代表多媒体
        int mediaKind = photoMedia.getMediaKind();
        // Only the first entry of the photo list is shown, so a single-photo post must have at
        // least one photo. Kind 2 reads a video URL here but shows nothing for it.
        if (mediaKind == 1) {
            List<photoList> listphoto = photoMedia.getPhotoList();
            photoList photo = listphoto.get(0);
            final String photoUrl = photo.getOriginalMedia();
            // 为ImageView设置Tag
            vh.lconImg.setTag(photoUrl);
            if (!TextUtils.isEmpty(photoUrl)) {
                String photoUrl1 = (String) vh.lconImg.getTag();
                ImageLoader.getInstance().displayImage(photoUrl1, vh.lconImg);
                vh.lconImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(mContext, ContentDetailsInfoActivity.class);
                        mIntent.putExtra("mediaList", photoMedia);
                        mIntent.putExtra("position", position);
                        mIntent.setType("0");
                        mContext.startActivity(mIntent);
                    }
                });
            }
        } else if (mediaKind == 2) {
            List<videoList> listvideo = photoMedia.getVideoList();
            String videoUrl = listvideo.get(0).getOriginalMedia();
            if (TextUtils.isEmpty(videoUrl)) {
            }
        } else if (mediaKind == 3) {
            List<photoList> listNinePhoto = photoMedia.getPhotoList();
            String ninePhotoUrl = listNinePhoto.get(0).getOriginalMedia();

            vh.lconImg.setTag(ninePhotoUrl);
            if (!TextUtils.isEmpty(ninePhotoUrl)) {
                String ninePhotoUrl1 = (String) vh.lconImg.getTag();
                // Kind 3 loads the first photo at screen width by 200 px. The finished bitmap is
                // passed through CompressBitmapUtils before it is set. The tap handler is attached
                // only when the URL is non-empty.
                ImageLoader.getInstance().loadImage(ninePhotoUrl1, new ImageSize(ScreenUtils.getScreenWidth(mContext), 200), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        vh.lconImg.setImageBitmap(CompressBitmapUtils.getCompressBitmap2(mContext, loadedImage));
                    }
                });
                vh.lconImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(mContext, ContentDetailsInfoActivity.class);
                        mIntent.putExtra("mediaList", photoMedia);
                        mIntent.putExtra("position", position);
                        mIntent.setType("0");
                        mContext.startActivity(mIntent);
                    }
                });
            }
        }
        // 获取点赞次数
        int praiseNum = photoMedia.getPraiseTimes();
        vh.praisesTv.setText(praiseNum + "");
        // 获取吐槽次数
        int crapsNum = photoMedia.getCrapTimes();
        vh.crapsTv.setText(crapsNum + "");
        // 获取关注状态
        final String isAttention = String.valueOf(photoMedia.getIsAttention());
        // One-element array so the click listeners below can change the row's follow state; the
        // variable itself is final. It starts as true only when the flag is "1".
        final boolean[] rowAttentionClick = {"1".equals(isAttention)};
        // 获取关注对象的id
        final String fromAccountID = photoMedia.getFromAccountID();
        if (fromAccountID != null && fromAccountID.length() != 0) {
            // For the viewer's own post, the follow button is hidden and the avatar opens the
            // viewer's own page. For anyone else, the avatar opens that user's page.
            if (QueryUserInfoUtlis.getAccountID().equals(fromAccountID)) {
                vh.attentionLayout.setVisibility(View.GONE);
                // 当fromAccountID等于当前用户时，跳转到用户个人中心
                vh.userheaderPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                vh.attentionLayout.setVisibility(View.VISIBLE);
                // Values other than "0" or "1" leave the layout's default label.
                if ("0".equals(isAttention)) {
                    vh.attentionTextTv.setText("关注");
                } else if ("1".equals(isAttention)) {
                    vh.attentionTextTv.setText("已关注");
                }
                vh.userheaderPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the author's name, avatar, id, follow state and sex into a
                        // FriendAttentionInfo for the other-user page. The post and its position
                        // are sent with it.
                        FriendAttentionInfo info = new FriendAttentionInfo();
                        Intent intent = new Intent(mContext, OtherUserInfoActivity.class);
                        info.setNickName(photoMedia.getNickName());
                        info.setHeadPic(photoMedia.getHeadPic());
                        info.setAttentionAccountID(photoMedia.getFromAccountID());
                        info.setIsAttention(photoMedia.getIsAttention());
                        info.setSex(photoMedia.getSex());
                        intent.putExtra("userInfo", info);
                        intent.putExtra("mediaList", photoMedia);
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {

            vh.attentionLayout.setVisibility(View.GONE);
        }
        // 获取关注Layout布局，给该布局设置点击事件……
        vh.attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vh.attentionLayout.getVisibility() == View.VISIBLE) {
                    vh.attentionLayout.setClickable(false);
                    // Not following: send a follow request and flip the local state to true, so
                    // the next tap goes to the unfollow path.
                    if (rowAttentionClick[0] != true) {
                        UrlConnecttionUtils.addFriendAttention(fromAccountID, vh.attentionTextTv, list, vh.attentionLayout);
                        rowAttentionClick[0] = rowAttentionClick[0] ? false : true;
                    } else {
                        // Following: ask for confirmation. onOKClick only closes the dialog and
                        // makes the button clickable again. onCancelClick sends the unfollow
                        // request and flips the local state back to false.
                        if (true == rowAttentionClick[0]) {
                            attentionDialog.show();
                            attentionDialog.setOnDialogClickListener(new MapCancelDialog.OnDialogClickListener() {
                                @Override
                                public void onOKClick() {
                                    attentionDialog.dismiss();
                                    vh.attentionLayout.setClickable(true);
                                }

                                @Override
                                public void onCancelClick() {
                                    // 发送取消关注请求
                                    UrlConnecttionUtils.cancelFriendAttention(fromAccountID, vh.attentionTextTv, list, vh.attentionLayout);
                                    rowAttentionClick[0] = rowAttentionClick[0] ? false : true;
                                }
                            });
                        }
                    }
                }
            }
        });
        // 点赞列表，设置点赞列表
        int userHeadWidth = (width - 120) / 40;
        int itemWidthNum = DCViewUtil.px2dip(mContext, (float) userHeadWidth);
        vh.praiseListLayout.setNumColumns(itemWidthNum);
        Log.i("1234", photoMedia.getDynamicStateID() + "");
        // Integer.MAX_VALUE as the size asks for all of the post's praisers in one answer.
        queryMorePraise(photoMedia.getDynamicStateID(), Integer.MAX_VALUE, vh.praiseListLayout, vh);

        String equpmentOwner = photoMedia.getPhotoDeviceOwner();
        if (!DCGeneralUtil.isNull(equpmentOwner)) {
            vh.equpmentOwner.setText(equpmentOwner + "   ");
        }
        String device = photoMedia.getDeviceModel();
        if (!DCGeneralUtil.isNull(device)) {
            vh.equpmentTv.setText(device);
        }
        String proviceName = photoMedia.getProvinceName();
        String cityName = photoMedia.getCityName();
        String countyName = photoMedia.getCountyName();
        String roadName = photoMedia.getRoadName();
        // The location row is made INVISIBLE only when all four parts are null or empty. INVISIBLE
        // keeps its space in the layout, unlike GONE.
        if ((proviceName == null || proviceName.length() == 0)
                && (cityName == null || cityName.length() == 0)
                && (countyName == null || countyName.length() == 0)
                && (roadName == null || roadName.length() == 0)) {
            vh.locationLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(proviceName)) {
            vh.proviceTv.setText(proviceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            vh.cityTv.setText(cityName);
        }
        if (!TextUtils.isEmpty(countyName)) {
            vh.countryTv.setText(countyName);
        }
        if (!TextUtils.isEmpty(roadName)) {
            vh.roadTv.setText(roadName);
        }
        /**
         * 点赞功能，每次点赞增加气泡效果，最后延迟发送点赞请求。
         */
        vh.praiseLayout.setOnClickListener(new View.OnClickListener() {
            // The taps of this post's current burst: a tap with no send pending starts a new one.
            int count;

            @Override
            public void onClick(View v) {
                // hasMessages matches obj by identity, so only this post's pending send counts. A
                // tap after the last send has gone out restarts the count at 0.
                if (!handler.hasMessages(addPraiseRecord, photoMedia)) {
                    count = 0;
                }
                count++;
                // Each tap draws the bubble effect on this row's bubble view.
                vh.mBitmapBubbleView.drawBitmapBubbleList();
                int praiseNums = 0;
                // The new count is taken from the number on screen. If that text is not a number,
                // counting starts from 0, so the first tap shows 1.
                try {
                    praiseNums = Integer.parseInt(vh.praisesTv.getText().toString());
                } catch (NumberFormatException e) {
                }
                vh.praisesTv.setText(String.valueOf(++praiseNums));
                // The new count is also written to the item, so a redrawn row shows it before the
                // server confirms.
                photoMedia.setPraiseTimes(praiseNums);
                // arg1 carries the number of taps in the burst and obj carries the post; the
                // Handler sends both to the server.
                Message message = Message.obtain();
                message.what = addPraiseRecord;
                message.obj = photoMedia;
                message.arg1 = count;
                handler.removeMessages(addPraiseRecord, photoMedia);
                // Each tap cancels this post's pending praise message and posts a new one 2000 ms
                // later, so a burst of taps sends one request. For example, three taps 1 s apart
                // send a single request 2 s after the third tap, with count 3.
                handler.sendMessageDelayed(message, 2000);
            }
        });
        // 吐槽功能
        vh.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoMediaList mediaList = list.get(position);
                dianamicId = mediaList.getDynamicStateID();
                // There is one comment dialog per adapter. These fields record which item and
                // row it serves when it opens.
                crapsHolder = vh;
                // A second tap while the dialog is already open changes which post it serves, but
                // does not show it again.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
        // 获取当前天气
        String weather = photoMedia.getWeather();
        // The weather text is set only when present. The weather area itself is hidden further
        // down, and only when both weather and temperature are missing.
        if (weather != null && weather.length() != 0 && !"".equals(weather)) {
            vh.weatherTv.setText(weather);
        }
        // 获取当前速度
        String speed = photoMedia.getSpeed();
        // Without a speed, the speed area is hidden but keeps its space (INVISIBLE).
        if (speed != null && speed.length() != 0 && !"".equals(speed)) {
            vh.speedTv.setText(speed);
        } else {
            vh.speedLayout.setVisibility(View.INVISIBLE);
        }
        // 获取当前气温
        String temperature = photoMedia.getTemperature();
        if (temperature != null && temperature.length() != 0 &&
                !"".equals(temperature)) {
            // The temperature is shown with the unit character appended.
            vh.tempertureTv.setText(temperature + "度");
        }
        // 判断天气和气温是否为空
        if ((weather == null || weather.length() == 0) &&
                (temperature == null || temperature.length() == 0)) {
            vh.weatherLayout.setVisibility(View.INVISIBLE);
        }
        // 获取吐槽列表
        queryAllCrapList(photoMedia.getDynamicStateID(), vh);
        // 查看详情
        vh.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, ContentDetailsInfoActivity.class);
                // The shared bundle is cleared first so this click starts from an empty bundle.
                bundle.clear();
                bundle.putSerializable("mediaList", photoMedia);
                bundle.putInt("position", position);
                mIntent.putExtras(bundle);
                mIntent.setType("0");
                mContext.startActivity(mIntent);
            }
        });
        // 实现请求的回调方法，
        vh.urlConnecttionUtils.setL(new UrlConnecttionUtils.isSuccessConnect() {
            @Override
            public void isAddCrapRecord(String errorcode) {
                if ("0".equals(errorcode)) {
                    int nums = Integer.parseInt(vh.crapsTv.getText().toString());
                    nums++;
                    photoMedia.setCrapTimes(nums);
                    int crapsNum = photoMedia.getCrapTimes();
                    vh.crapsTv.setText(crapsNum + "");
                    notifyDataSetChanged();
                }
            }
        });
        /**
         * 拍一张功能
         */
        final String equmentOnlineStatus = photoMedia.getOnlineStatus();
        final String imei = photoMedia.getImei();
        if (equmentOnlineStatus != null && equmentOnlineStatus.length() != 0 && !"".equals(equmentOnlineStatus)) {
            if ("0".equals(equmentOnlineStatus)) {
                vh.equpmentStatusTv.setText("不在线");
            } else if ("1".equals(equmentOnlineStatus)) {
                vh.equpmentStatusTv.setText("在线");
            }
        }
        vh.equpmentStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture command is sent only when the device is online and has an IMEI;
                // otherwise a failure toast appears. The three callbacks show success, an
                // operation failure and a connection failure.
                if ("1".equals(equmentOnlineStatus) && imei != null && imei.length() != 0) {
                    RequestHttpUtils mRequestHttpUtils = new RequestHttpUtils();
                    String accountID = QueryUserInfoUtlis.getAccountID();
                    String toAccountID = photoMedia.getFromAccountID();
                    mRequestHttpUtils.sendsinglePhotoSendSinglePhotoOrder(accountID, toAccountID, imei, equmentOnlineStatus,
                            new RequestHttpCallBack<PointEnd>() {
                                @Override
                                public void succed(PointEnd result) {
                                    Toast.makeText(mContext, "拍摄成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void operationFailed() {
                                    Toast.makeText(mContext, "拍摄失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void failed(boolean failuerType) {
                                    Toast.makeText(mContext, "链接失败", Toast.LENGTH_SHORT).show();
                                }
                            }, PointEnd.class);
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 点赞跳转的评论详情页面
        vh.praiseNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentContentActivity.class);
                intent.putExtra("dynamicId", photoMedia.getDynamicStateID());
                mContext.startActivity(intent);
            }
        });
        // 广告点击后跳转指定url地址
        vh.imageEqupmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkUrl = photoMedia.getLinkUrl();
                if (linkUrl != null && linkUrl.length() != 0 && !"".equals(linkUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(linkUrl);
                    intent.setData(url);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化图片操作弹出框
     */
    public void initPopWindow(View view) {
        // 加载布局
        View pupView = LayoutInflater.from(mContext).inflate(R.layout.wind_contentdetails_location_imagedispose, null);
        // 设置背景颜色为白色
        pupView.setBackgroundColor(Color.WHITE);
        // 初始化弹出框
        popWindow = new PopupWindow(pupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // 初始化弹出框中的控件
        imageRestoreTv = (TextView) pupView.findViewById(R.id.content_details_image_restore);
        imageReportTv = (TextView) pupView.findViewById(R.id.content_details_image_report);
        imageShareTv = (TextView) pupView.findViewById(R.id.content_details_image_share);
        imageShareIconTv = (TextView) pupView.findViewById(R.id.content_details_share_icon);
        imageReportIconTv = (TextView) pupView.findViewById(R.id.content_details_report_icon);
        imageRestoreIconTv = (TextView) pupView.findViewById(R.id.content_details_restore_icon);
        // 获取布局
        shareLayout = (LinearLayout) pupView.findViewById(R.id.content_details_share_layout);
        reportLayout = (LinearLayout) pupView.findViewById(R.id.content_details_report_layout);
        restoreLayout = (LinearLayout) pupView.findViewById(R.id.content_details_restore_layout);
        // The icons and listeners are set before the popup is shown. initPupViewListener wires
        // whichever listener hotAdapterClickListener holds at this moment.
        initPupViewIcon();
        initPupViewListener();
        // 设置弹出框显示的位置
        int height = view.getHeight() + pupView.getHeight() + 200 + 30;
        // Horizontal offset is a seventh of the anchor width, for example 20 px for a 140 px
        // anchor.
        int width = view.getWidth() / 7;
        // The negative y offset moves the popup above the anchor instead of below it.
        popWindow.showAsDropDown(view, width, -height);
        // 设置点击改布局后，弹出框消失
        pupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow = null;
                    isShowPopWindow = false;
                }
            }
        });
    }

    /**
     * 关闭popWindow.
     */
    public void ClosePopWindow() {
        // Does nothing when no popup is open. Every ViewHolder constructor calls it, so any row
        // being drawn closes an open popup.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            isShowPopWindow = false;
        }
    }

    /**
     * Icon font loaded in ViewHolder.initUnicodeIcon. The popup reuses it, and the popup opens
     * only from a row tap, so at least one holder has already set it.
     */
    private Typeface mTypeface;

    /**
     * Puts the share, save and report glyphs from the icon font on the popup's three icon views.
     */
    public void initPupViewIcon() {
        imageReportIconTv.setTypeface(mTypeface);
        imageRestoreIconTv.setTypeface(mTypeface);
        imageShareIconTv.setTypeface(mTypeface);
        imageShareIconTv.setText(R.string.com_transimit);
        imageRestoreIconTv.setText(R.string.com_restore);
        imageReportIconTv.setText(R.string.com_report);

    }

    /**
     * popWindow监听
     */
    public void initPupViewListener() {
        shareLayout.setOnClickListener(hotAdapterClickListener);
        reportLayout.setOnClickListener(hotAdapterClickListener);
        restoreLayout.setOnClickListener(hotAdapterClickListener);
    }

    /**
     * 初始化添加点赞逻辑
     *
     * @param dynamicStateID
     * @param gridView
     */
    public void queryMorePraise(final int dynamicStateID, final int size, final GridView gridView, final ViewHolder vh) {
        QueryRequest.queryMorePraise(mContext, QueryUserInfoUtlis.getAccountID(), String.valueOf(dynamicStateID), String.valueOf(size),
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        // Each answer keeps its own list: this row's grid, its clicks and its
                        // re-query after a praise read only this post's praisers.
                        final List<praiseList> praiseslist = new ArrayList<praiseList>();
                        // Only error code "0" is parsed. The RESULT field holds the
                        // praiseListResult JSON.
                        String errorCode = ErrorCodeUtil.getErrorCode(content);
                        if ("0".equals(errorCode)) {
                            JSONObject mJSONOBject = JSONObject.parseObject(content);
                            String result = mJSONOBject.getString("RESULT");
                            praiseListResult praise = FenberexJsonUtils.getObject(result, praiseListResult.class);
                            praiseslist.addAll(praise.getPraiseList());
                            // The field is replaced by each answer, so it refers to the grid
                            // adapter of whichever row answered last.
                            praiseUserAdapter = new PraiseUserAdapter(mContext, praiseslist);
                            gridView.setAdapter(praiseUserAdapter);
                            if (praiseslist != null && praiseslist.size() != 0) {
                                // The shown number is the server's praiser total, not the size of
                                // the returned list.
                                vh.praiseNumTv.setText(String.valueOf(praise.getPraiseAccountNum()));
                                // One info object per answer, refilled on each avatar tap before
                                // it is sent to the profile page.
                                final FriendAttentionInfo info = new FriendAttentionInfo();
                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        // Tapping the viewer's own avatar opens the own-user page;
                                        // any other avatar opens the other-user page with that
                                        // praiser's details.
                                        if (praiseslist.get(position).getPraiseAccountID().equals(QueryUserInfoUtlis.getAccountID())) {
                                            mContext.startActivity(new Intent(mContext, UserActivity.class));
                                        } else {
                                            Intent intent = new Intent(mContext, OtherUserInfoActivity.class);
                                            Bundle bundle = new Bundle();
                                            info.setNickName(praiseslist.get(position).getNickName());
                                            info.setHeadPic(praiseslist.get(
                                                    position).getHeadPic());
                                            info.setAttentionAccountID(praiseslist
                                                    .get(position).getPraiseAccountID());
                                            info.setIsAttention(praiseslist.get(position).getIsAttention());
                                            info.setSex(praiseslist.get(position).getSex());
                                            bundle.putSerializable("userInfo", info);
                                            intent.putExtras(bundle);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                        // 添加点赞逻辑成功以后的回掉
                        vh.urlConnecttionUtils.setP(new UrlConnecttionUtils.isSuccessPraise() {
                            @Override
                            public void isAddPraiseRequest(String errorcode) {
                                if ("0".equals(errorcode)) {
                                    // One re-query runs for each listed praiser who is not the
                                    // viewer. For three praisers of whom one is the viewer, two
                                    // queries are sent. An empty list sends exactly one.
                                    if (praiseslist.size() != 0) {
                                        for (int i = 0; i < praiseslist.size(); i++) {
                                            if (!praiseslist.get(i).getPraiseAccountID().equals(QueryUserInfoUtlis.getAccountID())) {
                                                queryMorePraise(dynamicStateID, size, gridView, vh);
                                            }
                                        }
                                    } else {
                                        queryMorePraise(dynamicStateID, size, gridView, vh);
                                        Log.i("123", "=======================");
                                    }
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * 得到吐槽信息的列表
     *
     * @param dynamicState
     */
    public void queryAllCrapList(int dynamicState, final ViewHolder vh) {
        // Appends the post's comments to vh.crapLists. The cast works because the ViewHolder
        // creates crapLists as an ArrayList. Failures and non-"0" codes leave the list empty.
        QueryRequest.queryAllCrapList(mContext, dynamicState, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                String errorCode = ErrorCodeUtil.getErrorCode(content);
                if ("0".equals(errorCode)) {
                    JSONObject mJSONOBject = JSONObject.parseObject(content);
                    String result = mJSONOBject.getString("RESULT");
                    crapAllListResult crapAllList = FenberexJsonUtils.getObject(result, crapAllListResult.class);
                    vh.crapLists.addAll(crapAllList.getCrapList());
                    vh.tanmuBean.setLists((ArrayList<Barrage>) vh.crapLists);
                }
            }
        });
    }

    /**
     * 弹出框对话框中按钮监听
     */
    private class HotAdapterClickListener implements View.OnClickListener {
        private int position;

        /**
         * @param position
         */
        public HotAdapterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 多选功能
                case R.id.com_content_listview_item_more_select_layout:
                    // The same more-select button toggles the popup: it opens when none is showing
                    // and closes when one is.
                    if (!isShowPopWindow) {
                        // Made the active listener before initPopWindow, so the popup's buttons
                        // act on this row's post.
                        hotAdapterClickListener = this;
                        initPopWindow(v);
                    } else {
                        ClosePopWindow();
                    }
                    // Records whether the popup is now open, which decides the next more-select click.
                    isShowPopWindow = popWindow != null;
                    break;
                case R.id.content_details_share_layout:
                    Toast.makeText(mContext, "分享", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.content_details_report_layout:
                    // 增加举报记录请求
                    addAccusationRecord(list.get(position).getDynamicStateID());
                    Toast.makeText(mContext, "举报", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.content_details_restore_layout:
                    Toast.makeText(mContext, "保存", Toast.LENGTH_LONG).show();
                    // 保存原始图片
                    restoreMedia(position);
                    break;
            }
        }
    }

    // 增加举报记录
    private void addAccusationRecord(final int diynamicId) {
        recordDialog = new AddAccusationRecordDialog(mContext);
        recordDialog
                .setOnAccusationRecordDialogButtonClickListener(new AddAccusationRecordDialog.OnAccusationRecordDialogButtonClickListener() {
                    @Override
                    public void btnOk(String reason) {
                        UrlConnecttionUtils.addAccusationRecord(diynamicId, reason);
                        recordDialog.dismiss();
                    }

                    @Override
                    public void btnCancel() {
                        recordDialog.dismiss();
                    }
                });
        recordDialog.show();
    }

    /**
     * Chooses the URL to save by media kind: the first photo for kinds 1 and 3, the video for kind
     * 2. Any other kind, or an empty URL, saves nothing.
     */
    private void restoreMedia(int position) {
        int mediaKind = list.get(position).getMediaKind();
        String mediaUrl = null;
        if (1 == mediaKind) {
            List<photoList> listphoto = list.get(position).getPhotoList();
            photoList photo = listphoto.get(0);
            mediaUrl = photo.getOriginalMedia();
        } else if (2 == mediaKind) {
            // A video's originalMedia is "thumbnail,video": the video is what is saved.
            mediaUrl = BasicUtils.getVideoUrl(list.get(position));
        } else if (3 == mediaKind) {
            List<photoList> nineListphoto = list.get(position).getPhotoList();
            photoList photo = nineListphoto.get(0);
            mediaUrl = photo.getOriginalMedia();
        }
        if (mediaUrl != null && mediaUrl.length() != 0 && !"".equals(mediaUrl)) {
            // The download and save run in an AsyncTask, off the UI thread.
            new AsyncRestoreResouceUtils().execute(mediaUrl);
        }
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that creates the adapter.
     * handleMessage therefore runs there, and so does the praise send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == addPraiseRecord) {
                final photoMediaList mediaList = (photoMediaList) msg.obj;
                int count = msg.arg1;
                String accountID = QueryUserInfoUtlis.getAccountID();
                // One praise request per burst, carrying the tap count from arg1 as a string.
                // Success and error answers both show the server's result text as a toast.
                HomeRequest.addPraiseRecord(null, accountID, String.valueOf(mediaList.getDynamicStateID()), count + "", new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        String errorCode = ErrorCodeUtil.getErrorCode(content);
                        String result = ErrorCodeUtil.getErrorSrcResult(content);
                        if (errorCode.equals("0")) {
                            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }
    };

    /**
     * Views and per-row helpers for one inflated row. A new one is made on each getView call.
     */
    public class ViewHolder implements Serializable {
        private RelativeLayout videoLayout;
        private CircleImageView userheaderPic;
        private TextView userNickName, timeTv, praisesTv, equpmentTv, equpmentOwner,
                proviceTv,
                cityTv, countryTv, roadTv, praiseNumTv, weatherTv, speedTv, tempertureTv;
        TextView crapsIconTv, commentTv, attentionTv, praiseIconTv, timeIconTv, crapsTv;
        public TextView contentTimeTv;
        private TextView weatherIconTv, speedIconTv, locationIconTv;
        public ImageView lconImg;
        private TextView attentionTextTv, patPhotoIcon;
        /**
         * 滑动菜单布局
         */
        public DrawerLayout slidingMenuView;
        /**
         * 点赞用户详情
         */
        public GridView praiseListLayout;
        /**
         * 相对布局模块
         */
        public RelativeLayout relativeLayout;
        /**
         * 线性布局模块
         */
        LinearLayout speedLayout, weatherLayout, locationLayout, praiseLayout, contentLayout;
        /**
         * 吐槽view
         */
        public LinearLayout moreSelectLayout, messageLayout, commentLayout, attentionLayout;

        public View itemView;

        /**
         * Receives the row's comment list from queryAllCrapList.
         */
        private TanmuBean tanmuBean;
        public List<Barrage> crapLists;
        RelativeLayout imageEqupmentLayout;
        // 气泡View
        public BitmapBubbleView mBitmapBubbleView;
        // 关联类
        public UrlConnecttionUtils urlConnecttionUtils;
        LinearLayout equpmentStatusLayout;
        TextView equpmentStatusTv;

        /**
         * @param itemView
         */
        public ViewHolder(View itemView, int position) {
            // This must run before initListener below, because initListener hands this listener to
            // the more-select layout. A tap on a row's more-select layout makes that row's listener
            // the one the popup's share, report and save buttons use.
            hotAdapterClickListener = new HotAdapterClickListener(position);
            this.tanmuBean = new TanmuBean();
            this.crapLists = new ArrayList<>();
            this.itemView = itemView;
            urlConnecttionUtils = new UrlConnecttionUtils();
            speedLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_userinfo_speed_layout);
            weatherLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_userinfo_weather_layout);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_userinfo_location_layout);
            imageEqupmentLayout = (RelativeLayout) itemView.findViewById(R.id.com_content_listview_item_image_equpment_layout);
            equpmentStatusLayout = (LinearLayout) itemView.findViewById(R.id.com_listview_item_foot_mark_online_layout);
            equpmentStatusTv = (TextView) itemView.findViewById(R.id.com_listview_item_foot_mark_online_layout_textview);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.com_content_layout_praise_layout);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.com_content_layout);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.com_content_barrage_container_layout);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.video_container);
            contentTimeTv = (TextView) itemView.findViewById(R.id.com_textview_content_time);
            slidingMenuView = (DrawerLayout) itemView.findViewById(R.id.slidingmenulayout);
            lconImg = (ImageView) itemView.findViewById(R.id.lcon_imageview);
            crapsIconTv = (TextView) itemView.findViewById(R.id.com_listview_item_foot_mark_praise_icon);
            commentTv = (TextView) itemView.findViewById(R.id.com_listview_item_foot_mark_comment_icon);
            attentionTv = (TextView) itemView.findViewById(R.id.com_listview_item_foot_mark_attention_icon);
            praiseIconTv = (TextView) itemView.findViewById(R.id.com_content_layout_praise_icon);
            moreSelectLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_more_select_layout);
            timeIconTv = (TextView) itemView.findViewById(R.id.com_listview_item_foot_mark_time_icon);
            praiseListLayout = (GridView) itemView.findViewById(R.id.com_content_praise_userHead_layout);
            messageLayout = (LinearLayout) itemView.findViewById(R.id.com_listview_item_foot_mark_praise_message_layout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.com_listview_item_foot_mark_praise_comment_layout);
            mBitmapBubbleView = (BitmapBubbleView) itemView.findViewById(R.id.com_content_listview_bitmapbubbleview);
            locationIconTv = (TextView) itemView.findViewById(R.id.com_location);
            speedIconTv = (TextView) itemView.findViewById(R.id.com_speed);
            weatherIconTv = (TextView) itemView.findViewById(R.id.com_weather);
            attentionLayout = (LinearLayout) itemView.findViewById(R.id.com_content_listview_item_attention);
            attentionTextTv = (TextView) itemView.findViewById(R.id.com_content_listview_item_attention_textview);
            patPhotoIcon = (TextView) itemView.findViewById(R.id.com_listview_item_foot_mark_online_icon);
            userheaderPic = (CircleImageView) itemView.findViewById(R.id.com_content_listview_item_headerpic);
            userNickName = (TextView) itemView.findViewById(R.id.com_content_listview_item_nickname);
            timeTv = (TextView) itemView.findViewById(R.id.com_content_listview_item_time);
            praisesTv = (TextView) itemView.findViewById(R.id.com_content_layout_praise);
            crapsTv = (TextView) itemView.findViewById(R.id.com_listview_item_foot_mark_praise);
            equpmentOwner = (TextView) itemView.findViewById(R.id.com_content_author_text);
            equpmentTv = (TextView) itemView.findViewById(R.id.com_content_equpment_text);
            proviceTv = (TextView) itemView.findViewById(R.id.com_location_provice);
            cityTv = (TextView) itemView.findViewById(R.id.com_location_city);
            countryTv = (TextView) itemView.findViewById(R.id.com_location_country);
            roadTv = (TextView) itemView.findViewById(R.id.com_location_road);
            praiseNumTv = (TextView) itemView.findViewById(R.id.praiselist_more_image);
            weatherTv = (TextView) itemView.findViewById(R.id.com_weather_textview);
            speedTv = (TextView) itemView.findViewById(R.id.com_speed_textview);
            tempertureTv = (TextView) itemView.findViewById(R.id.com_temperture_textview);
            // The icons must be set before initListener, and the popup close runs last, after the
            // holder is fully built.
            initUnicodeIcon();
            initListener();
            ClosePopWindow();
        }

        public void initUnicodeIcon() {
            // The typeface is loaded from assets for every holder and stored in the adapter field
            // the popup also uses.
            mTypeface = Typeface.createFromAsset(mContext.getAssets(), "DriveyesIconFont.ttf");
            crapsIconTv.setTypeface(mTypeface);
            crapsIconTv.setText(R.string.notifcation_comment);
            commentTv.setTypeface(mTypeface);
            commentTv.setText(R.string.com_write);
            attentionTv.setTypeface(mTypeface);
            attentionTv.setText(R.string.com_more_praise);
            timeIconTv.setTypeface(mTypeface);
            timeIconTv.setText(R.string.com_time);
            locationIconTv.setTypeface(mTypeface);
            locationIconTv.setText(R.string.com_location);
            speedIconTv.setTypeface(mTypeface);
            speedIconTv.setText(R.string.map_popwindow_car_pic);
            weatherIconTv.setTypeface(mTypeface);
            weatherIconTv.setText(R.string.com_weather);
            patPhotoIcon.setTypeface(mTypeface);
            patPhotoIcon.setText(R.string.popup_right);
        }

        public void initListener() {
            moreSelectLayout.setOnClickListener(hotAdapterClickListener);
        }
    }

    /**
     * Host contract. It provides the context, list view, footer, refresh frame and bottom bar, and
     * receives paging events.
     */
    public interface CallBack extends Serializable {

        boolean getIsShowDanmu();

        View getFootView();

        /**
         * Called after a pull-to-refresh, including the automatic one 200 ms after setup.
         */
        void Top();

        /**
         * Called when scrolling stops at the last row while getIsButtom() is true, after the
         * footer is added.
         */
        void buttom();

        Context getContext();

        ListView getListView();

        /**
         * Checked on every idle scroll at the end of the list to decide whether to load more.
         */
        boolean getIsButtom();

        PtrFrameLayout getptrClassicFrameLayout();

        ExecutorService getExeutor();

        /**
         * Bottom bar hidden while the comment dialog is open.
         */
        LinearLayout getPhotoLin();
    }
}
