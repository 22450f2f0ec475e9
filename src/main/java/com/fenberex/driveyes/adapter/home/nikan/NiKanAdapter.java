/*
 * Feeds a RecyclerView of posts, each a photo or video with its author, device, praise count,
 * comment barrage, a map toggle and a sliding menu that places a single-photo order and shows the
 * returned media, followed by one footer row. Binding runs a fixed chain of setters whose work and
 * handlers look up the row's media by the holder's layout position rather than the bound position
 * argument. Network answers arrive on async handlers and mostly touch a row only if its holder
 * still shows the same post. Praise taps are batched per post through a Handler and sent as deltas
 * against the stored praiseTimes. The avatar strip of praising accounts is read from a local
 * database and refreshed from the server while no request handle for that post is held. The map
 * view is built lazily and switched by adding it to or detaching it from the content frame, with a
 * hierarchy listener doing the rest of the switch.
 */
package com.fenberex.driveyes.adapter.home.nikan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fenberex.driveyes.R;
import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.bean.crapList.crapList;
import com.fenberex.driveyes.bean.homecontent.SingleOrder;
import com.fenberex.driveyes.bean.homecontent.SingleOrderMediaInfo;
import com.fenberex.driveyes.bean.homecontent.photoMediaList;
import com.fenberex.driveyes.bean.praiseMore.praiseList;
import com.fenberex.driveyes.bean.praiseMore.praiseListResult;
import com.fenberex.driveyes.db.nikan.PraiseListDb;
import com.fenberex.driveyes.net.home.HomeRequest;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.ui.dialog.AttentionInfoDialog;
import com.fenberex.driveyes.ui.dialog.CommentDialog;
import com.fenberex.driveyes.ui.dialog.ShareDialog;
import com.fenberex.driveyes.ui.homecontent.HomeActivity;
import com.fenberex.driveyes.ui.homecontent.NikanItemDetailActivity;
import com.fenberex.driveyes.util.BasicUtils;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ErrorCodeUtil;
import com.fenberex.driveyes.util.ImgUtils;
import com.fenberex.driveyes.util.QueryUserInfoUtlis;
import com.fenberex.driveyes.util.ScreenUtils;
import com.fenberex.driveyes.util.T;
import com.fenberex.driveyes.util.ViewUtils;
import com.fenberex.driveyes.util.Viewpager.VideoPlayer;
import com.fenberex.driveyes.util.proxy.FastClickHandler;
import com.fenberex.driveyes.util.proxy.OnClickHandler;
import com.fenberex.driveyes.widget.BitmapBubbleView;
import com.fenberex.driveyes.widget.CircleImageView;
import com.fenberex.driveyes.widget.SlidingMenuView;
import com.fenberex.driveyes.widget.barrage.BarrageContainer;
import com.fenberex.driveyes.widget.nikan.AngleView;
import com.fenberex.driveyes.widget.nikan.SprinkleView;
import com.fenberex.driveyes.widget.nikan.VelocityView;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

public class NiKanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_LOAD marks the footer after the last post; a post's type is its getMediaKind value, and
     * onCreateViewHolder builds a video holder for TYPE_VIDEO and an image holder for any other
     * value.
     */
    public static final int TYPE_LOAD = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Held by reference and never null after construction, since a null argument is swapped for an
     * empty list; addAll and replace mutate this same list, so a list passed to the constructor
     * changes along with the adapter.
     */
    private List<photoMediaList> photoMediaLists;
    private Context context;
    private LayoutInflater inflater;
    private PraiseListDb praiseListDb;

    /**
     * Pixel sizes from ScreenUtils.dp2px for 5, 35 and 40 dp, set once in initDimension; the 5 dp
     * value pads each avatar in the praise strip and the other two size maxCount.
     */
    private int _5dp;
    private int _35dp;
    private int _40dp;
    /**
     * How many 35 dp avatars fit across the screen after 40 dp is set aside; it limits both the
     * local query and the server request for praising accounts.
     */
    private int maxCount;

    /**
     * Praise-list requests keyed by dynamicStateID. The soft reference lets the garbage collector
     * drop a handle, after which the next bind for that post asks the server again.
     */
    private SparseArray<SoftReference<RequestHandle>> queryMorePraiseRHS = new SparseArray<>();

    public NiKanAdapter(Context context, List<photoMediaList> photoMediaLists) {
        this.context = context;
        this.photoMediaLists = (photoMediaLists == null ? new ArrayList<photoMediaList>() : photoMediaLists);
        this.inflater = LayoutInflater.from(context);
        initDimension();
        initDatabase();
    }

    /**
     * Opens the praise store once per adapter; queryMorePraise reads it on every bind and writes
     * it when the server answers.
     */
    private void initDatabase() {
        praiseListDb = PraiseListDb.create(context);
    }

    public NiKanAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise the footer adds one row, so
        // 10 posts give 11 rows with the footer at position 10.
        return photoMediaLists == null || photoMediaLists.isEmpty() ? 0 : photoMediaLists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer; every other row takes its post's
        // media kind as the view type.
        return position == photoMediaLists.size() ? TYPE_LOAD : photoMediaLists.get(position).getMediaKind();
    }

    private void initDimension() {
        _5dp = ScreenUtils.dp2px(context, 5);
        _35dp = ScreenUtils.dp2px(context, 35);
        _40dp = ScreenUtils.dp2px(context, 40);
        // Integer division drops the remainder: with a 1080 px screen and sizes of 120 and 105 px,
        // (1080 - 120) / 105 gives 9 avatars.
        maxCount = (ScreenUtils.getScreenWidth(context) - _40dp) / _35dp;
    }

    public void addAll(List<photoMediaList> photoMediaLists) {
        // A null list adds nothing but still triggers the full refresh below.
        if (photoMediaLists == null) photoMediaLists = new ArrayList<>();
        this.photoMediaLists.addAll(photoMediaLists);
        // Full rebind, so every visible row runs onBindViewHolder again and re-reads its praise
        // data.
        notifyDataSetChanged();
    }

    public void replace(List<photoMediaList> photoMediaLists) {
        // Clearing first and then going through addAll means one notifyDataSetChanged covers both
        // steps.
        this.photoMediaLists.clear();
        addAll(photoMediaLists);
    }

    private NikanViewHolder cast(RecyclerView.ViewHolder holder) {
        // Class.cast throws ClassCastException for the footer holder, so callers check
        // isLoadHolder first.
        return NikanViewHolder.class.cast(holder);
    }

    private ImageViewHolder castImageHolder(RecyclerView.ViewHolder holder) {
        return ImageViewHolder.class.cast(holder);
    }

    private VideoViewHolder castVideoHolder(RecyclerView.ViewHolder holder) {
        return VideoViewHolder.class.cast(holder);
    }

    private boolean isLoadHolder(RecyclerView.ViewHolder holder) {
        return LoadViewHolder.class.isInstance(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Restores the cached home feed only when hosted by HomeActivity: the JSON is read from
        // default preferences under the key NiKanAdapter, and its RESULT.photoMediaList array
        // becomes the list.
        if (!HomeActivity.class.isInstance(context)) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String home = sp.getString(NiKanAdapter.class.getSimpleName(), null);
        if (TextUtils.isEmpty(home)) return;
        List<photoMediaList> cachedList = JSON.parseArray(JSON.parseObject(home).getJSONObject("RESULT").getString("photoMediaList"), photoMediaList.class);
        // A missing or empty cached array keeps whatever list the constructor received.
        if (cachedList == null || cachedList.isEmpty()) return;
        replace(cachedList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_LOAD) {
            // The footer gets its own layout and nothing is ever bound into it.
            holder = new LoadViewHolder(inflater.inflate(R.layout.footer_view, parent, false));
        } else {
            View v = inflater.inflate(R.layout.home_nikan_item_layout, parent, false);
            NikanViewHolder nikanHolder = null;
            if (viewType != TYPE_VIDEO) {
                nikanHolder = new ImageViewHolder(v);
                holder = nikanHolder;
            } else if (viewType == TYPE_VIDEO) {
                nikanHolder = new VideoViewHolder(v);
                holder = nikanHolder;
                // Video rows show the play button from the start; hideVMap and
                // onViewDetachedFromWindow bring it back after a map or playback.
                nikanHolder.con_video_play.setVisibility(View.VISIBLE);
            }
            // Per-holder setup done once rather than on each bind: a horizontal avatar strip with
            // 5 dp left padding per item and its own MoreLikeAdapter, which queryMorePraise fills.
            nikanHolder.particulars_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            nikanHolder.particulars_list.addItemDecoration(new MoreLikeAdapter.PaddingItemDecoration(new Rect(_5dp, 0, 0, 0)));
            nikanHolder.particulars_list.setAdapter(new MoreLikeAdapter(context));
            // The barrage runs for the holder's lifetime; binds only change its dynamicStateID,
            // while the map switch and recycling clear it.
            nikanHolder.barrageView.setViewType(BarrageContainer.BVIEW.ITEM);
            nikanHolder.barrageView.start();
        }
        return holder;
    }

    /**
     * 执行该函数时确定了holder与position在UI上的映射关系. 当调用notifyItemChanged(position)重绘UI时系统会返回
     * 该position所映射的ViewHolder子类.
     *
     * 注意: RecyclerView的回调函数中position并不总是position, 因为这个值可能已经改变或者是相对于Adapter的
     * position,而我们往往需要的是相对于UI的position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holds no post, so none of the setters below apply to it.
        if (isLoadHolder(holder)) return;
        NikanViewHolder nikanHolder = cast(holder);
        // Praise data goes first: it fills the avatar strip and count from the database and may
        // start a request whose answer calls notifyItemChanged, running this chain again.
        queryMorePraise(nikanHolder, position);
        setItemUserInfo(nikanHolder, position);
        setItemContent(nikanHolder, position);
        setItemMap(nikanHolder, position);
        setItemBubble(nikanHolder, position);
        setItemClick(nikanHolder, position);
        setItemSlidingMenu(nikanHolder, position);
    }

    private void setItemMap(final NikanViewHolder viewHolder, int position) {
        // The media is captured at bind time, so a click shows the location of the post most
        // recently bound to this holder.
        final int layoutPosition = viewHolder.getLayoutPosition();
        final photoMediaList media = photoMediaLists.get(layoutPosition);
        viewHolder.switchMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng latLng = BasicUtils.getLatLng(media);
                // Posts without coordinates only show a toast and never inflate the map.
                if (latLng == null) {
                    T.showShort(context, "暂无地址");
                    return;
                }
                // First click inflates the stub with gestures and zoom controls off, zoom 17 and a
                // marker overlay. The map is detached right away and the hierarchy listener
                // installed only afterward, so that detach does not run the hide path; the branch
                // below then adds it back.
                if (viewHolder.con_map == null) {
                    ViewStub vs = (ViewStub) viewHolder.itemView.findViewById(R.id.home_nikan_item_content_map);
                    viewHolder.con_map = (MapView) vs.inflate();
                    viewHolder.con_map.getMap().getUiSettings().setAllGesturesEnabled(false);
                    viewHolder.con_map.showZoomControls(false);
                    viewHolder.con_map.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(17));
                    BasicUtils.setMapStatusAddOverlay(viewHolder.con_map, latLng);
                    ViewUtils.detachParrnet(viewHolder.con_map);
                    setOnHierarchyChangeListener(viewHolder);
                }
                // A map in the frame is closed: detaching fires onChildViewRemoved, which restores
                // the row, and the barrage is reloaded. Otherwise it is added at index 0, drawn
                // under the frame's other children, and onChildViewAdded switches the row to map
                // mode.
                if (viewHolder.con_map.getParent() != null) {
                    viewHolder.barrageView.loadBarrage();
                    ViewUtils.detachParrnet(viewHolder.con_map);
                } else {
                    // The marker is set again because hideMap cleared the map on the previous
                    // close.
                    BasicUtils.setMapStatusAddOverlay(viewHolder.con_map, latLng);
                    viewHolder.con_wrap.addView(viewHolder.con_map, 0);
                }
            }
        });
    }

    /**
     * 切换成MapView时进行信息的统一操作. 这些属性在点击前都是关闭的.
     */
    private void setOnHierarchyChangeListener(final NikanViewHolder viewHolder) {
        viewHolder.con_wrap.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only MapView children switch modes, so other views added to or removed from
                // con_wrap leave the row alone.
                if (!MapView.class.isInstance(child)) return;
                // Dispatch is by holder subclass: image rows hide just the picture, while video
                // rows also hide the video, play button and progress bar.
                if (ImageViewHolder.class.isInstance(viewHolder)) {
                    showIMap(viewHolder);
                } else if (VideoViewHolder.class.isInstance(viewHolder)) {
                    showVMap(viewHolder);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (!MapView.class.isInstance(child)) return;
                if (ImageViewHolder.class.isInstance(viewHolder)) {
                    hideIMap(viewHolder);
                } else if (VideoViewHolder.class.isInstance(viewHolder)) {
                    hideVMap(viewHolder);
                }
            }
        });
    }

    private boolean isMapOpen(NikanViewHolder viewHolder) {
        // True only once the map has been inflated and its visibility is VISIBLE.
        return viewHolder.con_map != null && viewHolder.con_map.getVisibility() == View.VISIBLE;
    }

    private void showIMap(NikanViewHolder viewHolder) {
        viewHolder.con_image.setVisibility(View.GONE);
        showMap(viewHolder);
    }

    private void showMap(NikanViewHolder viewHolder) {
        // Map mode resumes the map, turns off taps on the bubble view and praise button and menu
        // sliding, and empties the barrage and makes it invisible so it keeps its space but draws
        // nothing.
        viewHolder.con_map.onResume();
        viewHolder.bubbleView.setClickable(false);
        viewHolder.sprinkle_click.setClickable(false);
        viewHolder.slidingMenu.setCanSlide(false);
        viewHolder.barrageView.clear();
        ViewUtils.setVisibility(viewHolder.barrageView, View.INVISIBLE);
    }

    private void hideMap(NikanViewHolder viewHolder) {
        // Overlays are cleared before pausing; the next open re-adds the marker in setItemMap.
        viewHolder.con_map.getMap().clear();
        viewHolder.con_map.onPause();
        viewHolder.bubbleView.setClickable(true);
        viewHolder.sprinkle_click.setClickable(true);
        viewHolder.slidingMenu.setCanSlide(true);
        ViewUtils.setVisibility(viewHolder.barrageView, View.VISIBLE);
    }

    private void hideIMap(NikanViewHolder viewHolder) {
        viewHolder.con_image.setVisibility(View.VISIBLE);
        hideMap(viewHolder);
    }

    private void showVMap(NikanViewHolder viewHolder) {
        // showMap runs first, then every video layer including the progress bar is hidden, so the
        // map shows even while a download is running.
        showMap(viewHolder);
        viewHolder.con_image.setVisibility(View.GONE);
        viewHolder.con_video.setVisibility(View.GONE);
        viewHolder.con_video_play.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
    }

    private void hideVMap(NikanViewHolder viewHolder) {
        // The video view stays hidden; the row returns to thumbnail plus play button, and playback
        // comes back only through the play button.
        hideMap(viewHolder);
        viewHolder.con_image.setVisibility(View.VISIBLE);
        viewHolder.con_video_play.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (isLoadHolder(holder)) return;
        int layoutPosition = holder.getLayoutPosition();
        // Only rows inside the list are reset.
        if (layoutPosition < photoMediaLists.size()) {
            NikanViewHolder viewHolder = cast(holder);
            ViewUtils.detachParrnet(viewHolder.con_map); // 不管当前什么状态, 都解脱父关系.
            // A video row leaving the screen is reset to its thumbnail and play button with no
            // progress text.
            if (!ImageViewHolder.class.isInstance(holder) && VideoViewHolder.class.isInstance(holder)) {
                VideoViewHolder videoViewHolder = castVideoHolder(holder);
                videoViewHolder.con_video.setVisibility(View.GONE);
                videoViewHolder.con_image.setVisibility(View.VISIBLE);
                videoViewHolder.con_video_play.setVisibility(View.VISIBLE);
                videoViewHolder.con_video_play.setText(null);
                // During a download the button keeps the transparent background set by onStart,
                // and the progress bar stays as it was.
                if (videoViewHolder.videoPlayer.getState() != VideoPlayer.STATE_DOWNLOAD)
                    videoViewHolder.con_video_play.setBackgroundResource(R.drawable.play);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (isLoadHolder(holder)) return;
        NikanViewHolder viewHolder = cast(holder);
        int layoutPosition = viewHolder.getLayoutPosition();

        if (layoutPosition < photoMediaLists.size()) {
            // Detaching the map fires the hide path through the hierarchy listener if it was open;
            // bubbles and barrage are then emptied so a reused holder starts bare.
            ViewUtils.detachParrnet(viewHolder.con_map);
            if (ImageViewHolder.class.isInstance(holder)) {
            } else if (VideoViewHolder.class.isInstance(holder)) {
            }
            viewHolder.bubbleView.clear();
            viewHolder.barrageView.clear();
        }
    }

    private void setItemSlidingMenu(final NikanViewHolder viewHolder, final int position) {
        viewHolder.slidingMenu.setOnMenuOpenStateChangeListener(new SlidingMenuView.OnMenuOpenStateChangeListener() {
            @Override
            public void menuOpenStateChange(boolean open, SlidingMenuView menuView) {
                // Only opening the menu sends an order; closing it does nothing.
                if (!open) return;
                sendSinglePhotoOrder(viewHolder, position);
            }
        });
    }

    private void sendSinglePhotoOrderError(final NikanViewHolder viewHolder, final int position) {
        // Shows the closed-eye drawable through ImageLoader's drawable scheme and a hint, then
        // after 1.5 s plays the pass animation with no follow-up action.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.eye_close)),
                viewHolder.eyeIocn);
        viewHolder.passHint.setText("估计美女司机熄火了,等等再试");
        viewHolder.passHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewHolder.slidingMenu.executePassAnimation(null);
            }
        }, 1500);
    }

    private void sendSinglePhotoOrder(final NikanViewHolder viewHolder, final int position) {
        int layoutPosition = viewHolder.getLayoutPosition();
        final photoMediaList media = photoMediaLists.get(layoutPosition);
        String onlineStatus = media.getOnlineStatus(); // 0离线，1在线
        // Only an onlineStatus of exactly "1" goes on; "0", null and any other value show the
        // error state at once.
        if (TextUtils.equals("0", onlineStatus) || !TextUtils.equals("1", onlineStatus)) {
            sendSinglePhotoOrderError(viewHolder, position);
            return;
        }
        String fromAccountID = media.getFromAccountID();
        String imei = media.getImei();
        // Sends the viewer's account, the post's account and IMEI, the fixed value 4 and the
        // online status.
        HomeRequest.sendSinglePhotoOrder(context, QueryUserInfoUtlis.getAccountID(), fromAccountID, 4, imei,
                onlineStatus, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject jsonObject = JSONObject.parseObject(responseString);
                        int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
                        // Error code 0 starts polling at try 1, code 1 shows the error state, and
                        // any other code leaves the row unchanged.
                        if (errorCode == 0) {
                            String result = jsonObject.getString("RESULT");
                            SingleOrder singleOrder = FenberexJsonUtils.getObject(result, SingleOrder.class);
                            querySingleOrderMediaInfo(singleOrder, viewHolder, position, media, 1);
                        } else if (errorCode == 1) {
                            sendSinglePhotoOrderError(viewHolder, position);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        sendSinglePhotoOrderError(viewHolder, position);
                    }
                });
    }

    /**
     * Asks at most six times, 3.5 s apart, as PopupAdapter does. An answer for a post that the row no longer shows
     * (recycled or refreshed meanwhile) is dropped.
     */
    private void querySingleOrderMediaInfo(final SingleOrder singleOrder, final NikanViewHolder viewHolder, final int position,
            final photoMediaList media, final int tries) {
        HomeRequest.querySingleOrderMediaInfo(context, QueryUserInfoUtlis.getAccountID(),
                singleOrder.getSingleOrderID(), new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // indexOf compares with equals against the captured media, so the answer
                        // is ignored if the list was refreshed and the post moved or left, or if
                        // the holder now shows another row.
                        int row = photoMediaLists.indexOf(media);
                        if (row < 0 || row != viewHolder.getLayoutPosition()) return;
                        final SingleOrderMediaInfo.SingleOrderMedia result = "0".equals(ErrorCodeUtil.getErrorCode(responseString))
                                ? JSON.parseObject(responseString, SingleOrderMediaInfo.class).getRESULT() : null;
                        // && binds tighter than ||, so the error path takes a missing result,
                        // status 2, or status 1 on the sixth try. Status 1 on tries 1 to 5
                        // schedules the next try 3.5 s later, so five waits put the last answer at
                        // least 17.5 s after the first.
                        if (result == null || result.getPhotoStatus() == 2 || result.getPhotoStatus() == 1 && tries == 6) {
                            sendSinglePhotoOrderError(viewHolder, position);
                        } else if (result.getPhotoStatus() == 1) {
                            viewHolder.itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    querySingleOrderMediaInfo(singleOrder, viewHolder, position, media, tries + 1);
                                }
                            }, 3500);
                        } else {
                            // Any other status counts as done: after the pass animation the
                            // returned shot replaces the row image, using its thumbnail for kind 2
                            // and its image URL otherwise.
                            viewHolder.passHint.setText("已回传");
                            viewHolder.slidingMenu.executePassAnimation(new Runnable() {
                                @Override
                                public void run() {
                                    SingleOrderMediaInfo.SingleOrderMedia.PhotoMedia shot = result.getPhotoMedia();
                                    ImgUtils.displayItem(shot.getMediaKind() == 2 ? BasicUtils.getVideoThumbnail(shot)
                                            : BasicUtils.getImageUrl(shot), viewHolder.con_image);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        sendSinglePhotoOrderError(viewHolder, position);
                    }
                });
    }

    private void setItemClick(final NikanViewHolder viewHolder, final int position) {
        // Sprinkle, comment and share clicks are wrapped by OnClickHandler.proxy; the details
        // click is set directly.
        viewHolder.sprinkle_click.setOnClickListener(OnClickHandler.proxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sprinkleClick(viewHolder, position);
            }
        }));
        viewHolder.comment_click.setOnClickListener(OnClickHandler.proxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentClick(viewHolder, position);
            }
        }));
        viewHolder.details_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailsClick(viewHolder, position);
            }
        });
        viewHolder.share_click.setOnClickListener(OnClickHandler.proxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareClick(viewHolder, position);
            }
        }));
    }

    private void detailsClick(final NikanViewHolder viewHolder, int position) {
        int layoutPosition = viewHolder.getLayoutPosition();
        final photoMediaList media = photoMediaLists.get(layoutPosition);
        Intent intent = new Intent(context, NikanItemDetailActivity.class);
        // The whole media goes to the detail screen under the key photoMediaList;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.putExtra(photoMediaList.class.getSimpleName(), media);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void commentClick(final NikanViewHolder viewHolder, int position) {
        // The position at opening is kept so the new barrage appears only if this holder still
        // shows that row when the comment succeeds.
        final int layoutPosition = viewHolder.getLayoutPosition();
        CommentDialog commentDialog = new CommentDialog(context, photoMediaLists.get(layoutPosition));
        commentDialog.setOnSuccessListener(new CommentDialog.onSuccessListener() {
            @Override
            public void onSuccess(photoMediaList mediaItem, Barrage barrage, crapList crap, String errorMsg) {
                if (layoutPosition != viewHolder.getLayoutPosition()) return;
                viewHolder.barrageView.sendBarrageFirst(barrage);
            }
        });
        commentDialog.show();
    }

    private void sprinkleClick(final NikanViewHolder viewHolder, final int position) {
        // Shares the batched praise path with bubble taps.
        addPraiseRecord(viewHolder, position);
    }

    private void shareClick(final NikanViewHolder viewHolder, int position) {
        // The dialog is built from the context alone; no post data is passed to it.
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.show();
    }

    private void setItemBubble(final NikanViewHolder viewHolder, final int position) {
        viewHolder.bubbleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tourist accounts get no reaction and no praise is recorded.
                if (BasicUtils.tourist()) return;
                addPraiseRecord(viewHolder, position);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter; each message is one batched send.
     */
    private Handler addPraiseRecordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            addPraiseRecord(msg);
        }
    };

    private void addPraiseRecord(final NikanViewHolder viewHolder, int position) {
        final int layoutPosition = viewHolder.getLayoutPosition();
        final photoMediaList media = photoMediaLists.get(layoutPosition);

        // Bubbles are drawn on every tap even though the send is deferred.
        viewHolder.bubbleView.drawBitmapBubbleList();

        addPraiseRecordHandler.removeMessages(media.getDynamicStateID()); // 快速点击时只保留最后一次延迟任务
        viewHolder.sprinkleView.setSprinkle(viewHolder.sprinkleView.getSprinkle() + 1);

        // what is the post's dynamicStateID, so the removeMessages call above cancels only this
        // post's pending send; the holder travels in obj and the row index in the bundle.
        Message msg = Message.obtain();
        msg.what = media.getDynamicStateID();
        Bundle data = new Bundle();
        // The count sent is the taps not sent yet: the displayed count minus the stored
        // praiseTimes, which is raised as each send goes out. With praiseTimes 10 and three quick
        // taps the view shows 13, only the last message survives, and it carries 3.
        data.putInt("praiserecord", viewHolder.sprinkleView.getSprinkle() - media.getPraiseTimes());
        data.putInt("position", layoutPosition);
        msg.setData(data);
        msg.obj = viewHolder;
        // A send fires 1 s after the last tap on this post: taps at 0, 0.4 and 0.8 s cancel each
        // other's messages and leave one send at 1.8 s.
        addPraiseRecordHandler.sendMessageDelayed(msg, 1000L);
    }

    private void addPraiseRecord(Message msg) {
        // The row is read by the index stored at tap time, not by the holder's current position.
        final NikanViewHolder viewHolder = NikanViewHolder.class.cast(msg.obj);
        Bundle data = msg.getData();
        final int praiserecord = data.getInt("praiserecord");
        final int position = data.getInt("position");
        final photoMediaList media = photoMediaLists.get(position);
        // Raising the base as the send goes out keeps taps made before the answer arrives from
        // being counted again in the next delta. A failed send takes the amount back off.
        media.setPraiseTimes(media.getPraiseTimes() + praiserecord);
        HomeRequest.addPraiseRecord(context, QueryUserInfoUtlis.getAccountID(), String.valueOf(msg.what),
                String.valueOf(praiserecord), new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        media.setPraiseTimes(media.getPraiseTimes() - praiserecord);
                        // The holder gets the rolled-back count only if it still shows the same
                        // row; otherwise the next bind shows the stored praiseTimes.
                        if (position == viewHolder.getLayoutPosition()) {
                            viewHolder.sprinkleView.setSprinkle(media.getPraiseTimes());
                        }
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String resultContent) {
                        String errorCode = ErrorCodeUtil.getErrorCode(resultContent);
                        String errorMsg = ErrorCodeUtil.getErrorSrcResult(resultContent);
                        // Any code other than "0" is a rejection and rolls back like a network
                        // failure, showing the server's message.
                        if (errorCode.equals("0")) { // 点赞成功
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            media.setPraiseTimes(media.getPraiseTimes() - praiserecord);
                            if (position == viewHolder.getLayoutPosition()) {
                                viewHolder.sprinkleView.setSprinkle(media.getPraiseTimes());
                            }
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void queryMorePraise(final NikanViewHolder viewHolder, int position) {
        final int layoutPosition = viewHolder.getLayoutPosition();
        final photoMediaList media = photoMediaLists.get(layoutPosition);
        // The same ID keys the database rows and the request map.
        final int dynamicStateID = media.getDynamicStateID();
        // 先从本地数据库取数据, 再判断是否需要进行网络请求.
        List<praiseList> praiseLists = praiseListDb.queryPraiseListOrderByPraiseTimes(dynamicStateID, maxCount);
        // The cast holds because onCreateViewHolder gives every item strip a MoreLikeAdapter.
        MoreLikeAdapter moreLikeAdapter = (MoreLikeAdapter) viewHolder.particulars_list.getAdapter();
        moreLikeAdapter.replace(praiseLists);
        PraiseListDb.PraiseInfo praiseInfo = praiseListDb.queryPraiseInfo(dynamicStateID);
        // Without a saved PraiseInfo the count shows 0 until the server answers.
        viewHolder.more.setText(praiseInfo != null ? String.valueOf(praiseInfo.getPraiseAccountNum()) : "0");

        SoftReference<RequestHandle> softReference = queryMorePraiseRHS.get(dynamicStateID);
        // A live handle stops a second request. The answer's notifyItemChanged rebinds into this
        // same check and does not loop, and success keeps the entry, so later binds read only the
        // database until the soft reference is cleared.
        if (softReference != null && softReference.get() != null) return;
        RequestHandle queryMorePraise = QueryRequest.queryMorePraise(context, QueryUserInfoUtlis.getAccountID(),
                String.valueOf(dynamicStateID), String.valueOf(maxCount), new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int code, Header[] headers, String content, Throwable throwable) {
                        // Dropping the entry on failure lets the next bind retry.
                        queryMorePraiseRHS.remove(dynamicStateID);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        String errorCode = ErrorCodeUtil.getErrorCode(content);
                        if ("0".equals(errorCode)) {
                            JSONObject jsonObject = JSONObject.parseObject(content);
                            praiseListResult result = FenberexJsonUtils.getObject(jsonObject.getString("RESULT"),
                                    praiseListResult.class);
                            if (result == null) return;

                            int praiseAccountNum = result.getPraiseAccountNum();
                            int praiseTotalCount = result.getPraiseTotalCount();
                            PraiseListDb.PraiseInfo praiseInfo = new PraiseListDb.PraiseInfo(media.getDynamicStateID(), praiseAccountNum,
                                    praiseTotalCount);
                            // The totals are saved even when the list below is empty, but only a
                            // non-empty list triggers a redraw.
                            praiseListDb.savePraiseInfo(praiseInfo);

                            List<praiseList> praiseList = result.getPraiseList();
                            if (praiseList == null || praiseList.isEmpty()) return;
                            praiseListDb.replace(praiseList, media.getDynamicStateID());
                            // Rebinds the position captured before the request; that bind reads
                            // the refreshed rows from the database.
                            notifyItemChanged(layoutPosition);
                        }
                    }
                });
        queryMorePraiseRHS.put(dynamicStateID, new SoftReference<RequestHandle>(queryMorePraise));
    }

    public Context getContext() {
        return context;
    }

    private void setItemUserInfo(NikanViewHolder viewHolder, int position) {
        final int layoutPosition = viewHolder.getLayoutPosition();
        final photoMediaList media = photoMediaLists.get(layoutPosition);

        // Header fields come straight from the media; the praise count starts at the stored
        // praiseTimes, which addPraiseRecord raises and rolls back.
        viewHolder.time.setText(BasicUtils.getTime(media));
        viewHolder.photographerName.setText(media.getNickName());
        viewHolder.equipmentName.setText(media.getPhotoDeviceOwner());
        viewHolder.sprinkleView.setSprinkle(media.getPraiseTimes());
        viewHolder.angleView.setAngle(BasicUtils.getDirection(media));
        viewHolder.velocityView.setVelocity(BasicUtils.getSpeed(media));
        // Points the running barrage at this post's comments.
        viewHolder.barrageView.setDynamicStateID(media.getDynamicStateID());
        ImgUtils.displayHead(media.getHeadPic(), viewHolder.photographerIcon);
        ImgUtils.displayHead(media.getDeviceOwnerPic(), viewHolder.equipmentIcon);
        ImgUtils.displayDevice(media.getLogoUrl(), viewHolder.device_icon);
        // Listeners capture this bind's media, so a reused holder gets fresh ones on its next
        // bind.
        viewHolder.photographerIcon.setOnClickListener(OnClickHandler.proxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AttentionInfoDialog attentionInfoDialog = new AttentionInfoDialog(context, media, AttentionInfoDialog.PHOTOGRAPHER);
                attentionInfoDialog.show();
            }
        }));
        viewHolder.equipmentIcon.setOnClickListener(OnClickHandler.proxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AttentionInfoDialog attentionInfoDialog = new AttentionInfoDialog(context, media, AttentionInfoDialog.EQUIPMENT);
                attentionInfoDialog.show();
            }
        }));
        viewHolder.device_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The device logo opens the post's link URL.
                BasicUtils.openBrowser(context, media.getLinkUrl());
            }
        });
        viewHolder.more.setOnClickListener(OnClickHandler.proxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BasicUtils.openSprinkleListActivity(context, media);
            }
        }));
    }

    private void setItemContent(final NikanViewHolder viewHolder, int position) {
        final int layoutPosition = viewHolder.getLayoutPosition();
        final photoMediaList media = photoMediaLists.get(layoutPosition);
        int mediaKind = media.getMediaKind();
        // Kind 1 shows the image, kind 2 shows the thumbnail and wires playback, and other kinds
        // leave con_image as it was.
        if (mediaKind == 1) {
            ImgUtils.displayItem(BasicUtils.getImageUrl(media), viewHolder.con_image);
        } else if (mediaKind == 2) {
            ImgUtils.displayItem(BasicUtils.getVideoThumbnail(media), viewHolder.con_image);
            final VideoPlayer videoPlayer = viewHolder.videoPlayer;
            // Player callbacks: onPrepared hides thumbnail and button, while error and completion
            // bring both back with the play icon.
            videoPlayer.setCallback(new VideoPlayer.Callback() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onFinish();
                    return false;
                }

                @Override
                public void onPrepared(MediaPlayer mp) {
                    viewHolder.con_video_play.setText(null);
                    ViewUtils.setVisibility(viewHolder.con_image, View.GONE);
                    ViewUtils.setVisibility(viewHolder.con_video_play, View.GONE);
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                    onFinish();
                }

                private void onFinish() {
                    ViewUtils.setVisibility(viewHolder.con_image, View.VISIBLE);
                    ViewUtils.setVisibility(viewHolder.con_video_play, View.VISIBLE);
                    viewHolder.con_video_play.setBackgroundResource(R.drawable.play);
                    viewHolder.con_video_play.setText(null);
                }
            });
            // Download callbacks drive the play button: onStart turns it into a transparent,
            // unclickable progress label with the spinner shown, and finishing either way restores
            // the icon and clicks.
            videoPlayer.setAjaxCallBack(new AjaxCallBack<File>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    onFinish();
                }

                private void onFinish() {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.con_video_play.setBackgroundResource(R.drawable.play);
                    viewHolder.con_video_play.setClickable(true);
                    viewHolder.con_video_play.setText(null);
                }

                @Override
                public void onSuccess(File t) {
                    onFinish();

                    // Plays the downloaded file only if the holder still shows the row that
                    // started it.
                    if (viewHolder.getLayoutPosition() == layoutPosition) {
                        ViewUtils.setVisibility(viewHolder.con_video, View.VISIBLE);
                        viewHolder.videoPlayer.play(t);
                    }
                }

                @Override
                public void onLoading(long count, long current) {
                    if (viewHolder.getLayoutPosition() != layoutPosition) return;
                    // Percent from bytes done over total: 500000 of 2000000 gives 25. With count 0
                    // the float division gives NaN or infinity, which the int cast turns into 0 or
                    // Integer.MAX_VALUE.
                    int progress = (int) (current * 1.0f / count * 100);
                    viewHolder.con_video_play.setText(progress + "%");
                }

                @Override
                public void onStart() {
                    viewHolder.con_video_play.setVisibility(View.VISIBLE);
                    viewHolder.con_video_play.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.con_video_play.setText(null);
                    viewHolder.con_video_play.setClickable(false);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public int getRate() {
                    // Interval in milliseconds that afinal waits between onLoading calls.
                    return 200;
                }
            });
            viewHolder.con_video_play.setOnClickListener(FastClickHandler.proxy(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The video view is made visible before play starts; thumbnail and button stay
                    // until onPrepared hides them.
                    ViewUtils.setVisibility(viewHolder.con_video, View.VISIBLE);
                    videoPlayer.play(BasicUtils.getVideoUrl(media));
                }
            }));
        }
    }

    /**
     * Shared view set for image and video rows. The eye stub is inflated in the constructor so
     * passHint and eyeIocn exist for every row; con_map stays null until the first map click, and
     * con_video, con_video_play, progressBar and videoPlayer are set only by VideoViewHolder.
     */
    public static class NikanViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView time;
        public CircleImageView photographerIcon;
        public TextView photographerName;
        public CircleImageView equipmentIcon;
        public ImageView device_icon;
        public TextView equipmentName;
        public View sprinkle_click;
        public View comment_click;
        public View details_click;
        public View share_click;
        public TextView passHint;
        public ImageView eyeIocn;
        public TextView more;
        public ImageView con_image;
        public RecyclerView particulars_list;
        public BitmapBubbleView bubbleView;
        public BarrageContainer barrageView;
        public SlidingMenuView slidingMenu;
        public SprinkleView sprinkleView;
        public VelocityView velocityView;
        public AngleView angleView;
        public FrameLayout con_wrap;
        public VideoView con_video;
        public Button con_video_play;
        public ProgressBar progressBar;
        public CircleImageView switchMap;
        public RelativeLayout itemContent;
        /**
         * Null until setItemMap inflates its stub; after that it is moved in and out of con_wrap
         * rather than rebuilt.
         */
        public MapView con_map;
        public VideoPlayer videoPlayer;

        public NikanViewHolder(View v) {
            super(v);
            time = (TextView) v.findViewById(R.id.home_nikan_item_time);
            photographerIcon = (CircleImageView) v.findViewById(R.id.home_nikan_item_photographer_icon);
            photographerName = (TextView) v.findViewById(R.id.home_nikan_item_photographer_name);
            equipmentIcon = (CircleImageView) v.findViewById(R.id.home_nikan_item_equipment_icon);
            equipmentName = (TextView) v.findViewById(R.id.home_nikan_item_equipment_name);
            sprinkle_click = v.findViewById(R.id.home_nikan_item_sprinkle_click);
            comment_click = v.findViewById(R.id.home_nikan_item_comment_click);
            details_click = v.findViewById(R.id.home_nikan_item_details_click);
            share_click = v.findViewById(R.id.home_nikan_item_share_click);
            particulars_list = (RecyclerView) v.findViewById(R.id.home_nikan_item_particulars_list);
            more = (TextView) v.findViewById(R.id.home_nikan_item_more);
            bubbleView = (BitmapBubbleView) v.findViewById(R.id.home_nikan_item_bitmapbubbleview);
            barrageView = (BarrageContainer) v.findViewById(R.id.home_nikan_item_barrage);
            con_image = (ImageView) v.findViewById(R.id.home_nikan_item_content_image);
            con_wrap = (FrameLayout) v.findViewById(R.id.home_nikan_item_content_wrap);
            sprinkleView = (SprinkleView) v.findViewById(R.id.home_nikan_item_sprinkle);
            velocityView = (VelocityView) v.findViewById(R.id.home_nikan_item_velocity);
            slidingMenu = (SlidingMenuView) v.findViewById(R.id.home_nikan_item_slidingmenu);
            ViewStub eye = (ViewStub) v.findViewById(R.id.home_nikan_item_eye);
            // Inflating replaces the stub, so the hint and eye icon are looked up inside the
            // inflated view.
            View eyeView = eye.inflate();
            passHint = (TextView) eyeView.findViewById(R.id.home_nikan_item_hint);
            eyeIocn = (ImageView) eyeView.findViewById(R.id.home_nikan_item_eye);
            itemRoot = v.findViewById(R.id.home_nikan_item_root);
            switchMap = (CircleImageView) v.findViewById(R.id.home_nikan_item_switchmap);
            itemContent = (RelativeLayout) v.findViewById(R.id.home_nikan_item_content);
            device_icon = (ImageView) v.findViewById(R.id.home_nikan_item_device_icon);
            angleView = (AngleView) v.findViewById(R.id.home_nikan_item_angle);
        }
    }

    /**
     * Adds the video layer and play controls from two stubs; image rows never inflate them, so
     * their video fields stay null.
     */
    public static class VideoViewHolder extends NikanViewHolder {
        public VideoViewHolder(View itemView) {
            super(itemView);
            ViewStub vs = (ViewStub) itemView.findViewById(R.id.home_nikan_item_content_viewstub_video);
            con_video = (VideoView) vs.inflate();
            // The player is obtained for this holder's VideoView and is used by setItemContent's
            // callbacks and play button.
            videoPlayer = VideoPlayer.getInstance(con_video);

            vs = (ViewStub) itemView.findViewById(R.id.home_nikan_item_content_play);
            View rootPlay = vs.inflate();
            con_video_play = (Button) rootPlay.findViewById(R.id.home_nikan_item_content_video_play);
            progressBar = (ProgressBar) rootPlay.findViewById(R.id.common_progress_bar);
        }
    }

    /**
     * Adds nothing; the subclass marks image rows for the map dispatch and the detach checks.
     */
    public static class ImageViewHolder extends NikanViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row; the adapter binds nothing into it and skips it on detach and recycle.
     */
    public static class LoadViewHolder extends RecyclerView.ViewHolder {
        public LoadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
