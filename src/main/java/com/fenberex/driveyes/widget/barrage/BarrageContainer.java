/*
 * An overlay that keeps cycling short comments (Barrage objects) for one id across three
 * horizontal rows. loadBarrage fills a queue from a static LRU cache, then from the database, then
 * asks the server, whose answer refreshes both. start runs a background task on a shared thread
 * pool: every spaceTime it takes the queue's head, puts it back at the tail and hands it to the UI
 * thread, so the list repeats until stopped. There each comment gets a pooled view in a random
 * free row, and the view's callbacks free the row again. A shared preference switches the whole
 * thing on and off.
 */
package com.fenberex.driveyes.widget.barrage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberex.driveyes.bean.crapList.Barrage;
import com.fenberex.driveyes.bean.crapList.crapAllListResult;
import com.fenberex.driveyes.db.nikan.BarrageDb;
import com.fenberex.driveyes.net.query.QueryRequest;
import com.fenberex.driveyes.util.FenberexJsonUtils;
import com.fenberex.driveyes.util.ScreenUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.Header;

/**
 * Description :弹幕容器
 */
public class BarrageContainer extends RelativeLayout implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Number of rows; a row index times the view's height gives its vertical offset.
	 */
	private static final int ROW_COUNT = 3;

	/**
	 * Both static caches hold at most this many ids, counted one per entry since sizeOf is not
	 * overridden.
	 */
	public static final int MAX_CACHE = 66;

	private int marginTop;
	/** 容器宽 */
	private int width;
	/** 容器高 */
	private int height;
	/** 每条弹幕的高度 */
	private int barrageHeight;

	/**
	 * Maps a row index to whether a view occupies it. Only init fills it, so until setViewType is
	 * called no row is free and nothing is shown.
	 */
	private HashMap<Integer, Boolean> sendPosition = new HashMap<>(ROW_COUNT);

	private int spaceTime = 1200; // 发送弹幕的时间间隔
	private int dynamicStateID;
	private static class BarrageCache extends LruCache<Integer, List<Barrage>> {

		public BarrageCache(int maxSize) {
			super(maxSize);
		}
	}

	/**
	 * Shared by every container, so a list loaded for an id by one view is reused by another
	 * showing the same id.
	 */
	private static final BarrageCache sBarrageCache = new BarrageCache(
			MAX_CACHE);

	/**
	 * Set true when a fetch succeeds and false on a network failure or a non-zero error code. Until
	 * then each loadBarrage asks again, so a view rebound to the id while a fetch runs gets its own
	 * answer, while a successful fetch is not repeated as long as the entry stays cached.
	 */
	private static final LruCache<Integer, Boolean> sRequestCache = new LruCache<>(
			MAX_CACHE);

	public void setSpaceTime(int spaceTime) {
		this.spaceTime = spaceTime;
	}

	public int getSpaceTime() {
		return spaceTime;
	}

	/**
	 * Finished views return here and sendBarrageTask reuses them; at most five are kept.
	 */
	private Pools.SimplePool<BarrageView> barrageViewPool = new Pools.SimplePool<>(
			5);// 创建存放BarrageView的对象池
	/**
	 * Static cached pool, so each container's task gets its own thread rather than waiting behind
	 * other AsyncTasks on the default serial executor.
	 */
	private static ExecutorService barrageService = Executors
			.newCachedThreadPool();

	private LinkedBlockingDeque<Barrage> barragesDueue = new LinkedBlockingDeque<>();

	public BarrageContainer(Context context) {
		this(context, null);
	}

	public BarrageContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BarrageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		barrageHeight = ScreenUtils.dp2px(context, 25f);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The switch defaults to on and is kept current by the listener registered below.
		mOnOff = preferences.getBoolean("barrage_switch", true);
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (TextUtils.equals(key, "barrage_switch")) {
			mOnOff = sharedPreferences.getBoolean(key, true);
			// Turning on reloads the queue for the current id before starting; turning off cancels
			// the task, whose onCancelled clears queue, rows and views.
			if (mOnOff) {
				loadBarrage();
				start();
			} else {
				stop();
			}
		}
	}

	public int getDynamicStateID() {
		return dynamicStateID;
	}

	public void setDynamicStateID(int dynamicStateID) {
		this.dynamicStateID = dynamicStateID;
	}

	public void setViewType(BVIEW bview) {
		this.bview = bview;
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = getWidth();
		this.height = getHeight();
		setMarginTop();
	}

	private void setMarginTop() {
		// Rows start 60 dp down in ITEM and 100 dp down in DETAILS; with no type set, marginTop
		// keeps its previous value, 0 at first.
		if (bview == BVIEW.ITEM)
			marginTop = ScreenUtils.dp2px(getContext(), 60f);
		else if (bview == BVIEW.DETAILS)
			marginTop = ScreenUtils.dp2px(getContext(), 100f);
	}

	private void init() {
		setMarginTop();
		for (int i = 0; i < ROW_COUNT; i++)
			sendPosition.put(i, false);
	}

	public void start() {
		// Only one task runs at a time; a cancelled task counts as stopped, so start creates a new
		// one.
		if (mOnOff && !isStart()) {
			barrageTask = new BarrageTask();
			barrageTask.executeOnExecutor(barrageService);
		}
	}

	public void stop() {
		if (!isStop()) {
			// cancel(true) interrupts the worker, which is blocked in take or sleep and leaves its
			// loop through InterruptedException.
			barrageTask.cancel(true);
		}
	}

	public void clear() {
		barragesDueue.clear();
		resetPosition();
		removeAnimation();
	}

	private void resetPosition() {
		Set<Integer> integers = sendPosition.keySet();
		for (Integer integer : integers) {
			sendPosition.put(integer, false);
		}
	}

	private void removeAnimation() {
		int len = getChildCount();
		for (int i = 0; i < len; i++) {
			View view = getChildAt(i);
			if (view != null)
				view.clearAnimation();
		}
		removeAllViews();
	}

	public BVIEW bview;

	public enum BVIEW {
		ITEM, DETAILS;
	}

	public void loadBarrage() {
		int dynamicStateID = getDynamicStateID();
		if (dynamicStateID > 0 && mOnOff) {
			List<Barrage> barrages = sBarrageCache.get(dynamicStateID);
			// An empty cached list is treated like a miss and read again from the database.
			if (barrages == null || barrages.isEmpty()) {
				barrages = BarrageDb.getInstance(getContext())
						.queryAllBarrage(dynamicStateID);
				sBarrageCache.put(dynamicStateID, barrages);
			}
			// The queue is emptied first so barrages of a previously bound id stop showing.
			barragesDueue.clear();
			if (barrages != null && !barrages.isEmpty()) {
				sendBarrage(barrages);
			}
			Boolean fetched = sRequestCache.get(dynamicStateID);

			if (fetched == null || !fetched) {
				queryAllCrapList(getContext(), dynamicStateID);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadBarrage();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching empties queue, rows and views; onAttachedToWindow loads the id again.
		clear();
	}


	private void queryAllCrapList(final Context context, final int dynamicStateID) {
		QueryRequest.queryAllCrapList(context,dynamicStateID,new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				JSONObject jsonObject = JSON.parseObject(responseString);
				int errorCode = FenberexJsonUtils.getErrorCode(jsonObject);
				if (errorCode == 0) {
					crapAllListResult result = FenberexJsonUtils.getObject(
							jsonObject.getString("RESULT"),
							crapAllListResult.class);
					// The fetched list replaces both the stored rows for the id and its cached
					// list.
					List<Barrage> barrages = result.getCrapList();
					BarrageDb.getInstance(context).replace(barrages,
							dynamicStateID);
					sBarrageCache.put(dynamicStateID, barrages);
					sRequestCache.put(dynamicStateID, true);
					// The response may arrive after the view was rebound to another id. It replaces
					// the queued barrages only if the id still matches, though the cache and
					// database are updated either way.
					if (getDynamicStateID() == dynamicStateID) {
						barragesDueue.clear();
						sendBarrage(barrages);
					}
				} else {
					sRequestCache.put(dynamicStateID, false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				sRequestCache.put(dynamicStateID, false);
			}
		});

	}

	private BarrageTask barrageTask;
	private boolean mOnOff;

	public boolean isStart() {
		return barrageTask != null && !barrageTask.isCancelled();
	}

	public boolean isStop() {
		return barrageTask == null || barrageTask.isCancelled();
	}

	public void sendBarrage(List<Barrage> barrages) {
		for (Barrage barrage : barrages)
			sendBarrage(barrage);
	}

	public void sendBarrage(Barrage barrage) {
		barragesDueue.offer(barrage);
	}

	public void sendBarrageFirst(List<Barrage> barrages) {
		// Reversing the caller's list in place and then pushing each item to the front keeps the
		// original order at the head: [a, b, c] becomes [c, b, a], and pushing c, b, a to the
		// front leaves a, b, c first.
		Collections.reverse(barrages);
		for (Barrage barrage : barrages)
			sendBarrageFirst(barrage);
	}

	public void sendBarrageFirst(Barrage barrage) {
		barragesDueue.offerFirst(barrage);
	}

	private class BarrageTask extends AsyncTask<Void, Barrage, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				while (!isCancelled()) {
					// take blocks while the queue is empty, so the task idles until barrages
					// arrive; putting the item back at the tail makes the queue loop.
					Barrage barrage = barragesDueue.take();
					barragesDueue.offer(barrage);
					publishProgress(barrage);
					// spaceTime is read each round, so setSpaceTime takes effect at the next wait.
					Thread.sleep(spaceTime);
				}
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Barrage... values) {
			Barrage barrage = values[0];
			if (barrage != null)
				sendBarrageTask(barrage);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			clear();
		}

		@Override
		protected void onCancelled() {
			clear();
		}
	}

	private void sendBarrageTask(Barrage barrage) {
		// 去缓存池里去取BarrageView
		BarrageView barrageViewTemp = barrageViewPool.acquire();
		// 缓存池中没有可复用的就新建
		if (barrageViewTemp != null) {
			barrageViewTemp.setBarrage(barrage);
		} else {
			barrageViewTemp = new BarrageView(getContext(), barrage);
		}
		final BarrageView barrageView = barrageViewTemp;
		// 设置动画移除后的监听
		barrageView
				.setOnAnimationEndListener(new BarrageView.OnAnimationEndListener() {
					@Override
					public void clearPosition() {// 通知占弹幕道监听被清空
						// The row is freed in clearPosition, and the view is removed and pooled in
						// animationEnd; BarrageView decides when each fires.
						sendPosition.put(barrageView.getPosition(), false);
					}

					@Override
					public void animationEnd() {// 通知动画结束监听
						removeView(barrageView);
						barrageViewPool.release(barrageView);
					}
				});
		// 从未占用的轨道中随机抽取一个作为当前显示轨道
		List<Integer> integers = new ArrayList<>(ROW_COUNT);
		int len = sendPosition.size();
		for (int i = 0; i < len; i++) {
			if (!sendPosition.get(i)) {
				integers.add(i);
			}
		}
		int size = integers.size();
		int i;
		// When every row is occupied the barrage is skipped this round; it is already back in the
		// queue, so it shows on a later pass.
		if (size != 0) {
			i = integers.get(new Random().nextInt(size));
			barrageView.setPosition(i);
			//设置布局属性
			RelativeLayout.LayoutParams lp = (LayoutParams) generateDefaultLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Rows stack from marginTop: with a 75 px view and marginTop 150, row 2 sits at 75 * 2
			// + 150 = 300 px.
			lp.topMargin = barrageView.getBarrageHeight() * i + marginTop;
			addView(barrageView, lp);
			barrageView.send();
			sendPosition.put(i, true);
		}
	}
}
