/*
 * A looping ViewPager that advances itself on a timer and pauses while touched. startAutoScroll
 * posts a delayed SCROLL_WHAT message to a Handler whose callback is this view; handleMessage
 * moves one page, and scrollOnce posts the next message, so the chain runs until stopAutoScroll
 * clears it. Page-change speed comes from a FixedSpeedScroller placed into ViewPager's private
 * scroller by reflection. That scroller switches between an auto and a swipe duration factor
 * depending on what moved the page last, while dispatchTouchEvent pauses on touch-down, resumes on
 * up or cancel, and decides whether the parent may intercept the gesture.
 */
package com.caltetra.qfq.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends LoopViewPager implements Handler.Callback {
	/**
	 * 默认间隔时间 单位ms
	 */
	public static final int DEFAULT_INTERVAL = 1500;
	/**
	 * SCROLL_WHAT is the only message code used, and removeMessages relies on it to drop a pending
	 * scroll.
	 */
	public static final int SCROLL_WHAT = 0;

	/**
	 * 向左
	 */
	public static final int LEFT = 0;
	/**
	 * 向右
	 */
	public static final int RIGHT = 1;

	// 幻灯片左右滑动边界模式
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/**
	 * With SLIDE_BORDER_MODE_TO_PARENT, a drag past the first or last page is handed to the
	 * parent; any other value, NONE included, leaves that check off.
	 */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private long interval = DEFAULT_INTERVAL;// 时间间隔
	private int direction = RIGHT;// 方向
	private boolean stopScrollWhenTouch = true;// 是否手触摸中止滚动
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;

	/**
	 * Both factors go to setScrollDurationFactor: the auto one before each timed scroll, and the
	 * swipe one at construction and on each touch-down while auto scroll runs.
	 */
	private int autoScrollFactor = 450; // 滑动系数
	private int swipeScrollFactor = 450; // 滑动系数

	private boolean isAutoScroll = false;
	/**
	 * Set only when a touch paused a running auto scroll, so lifting the finger restarts scrolling
	 * only in that case.
	 */
	private boolean isStopByTouch = false;
	/**
	 * These hold the touch-down point, and every later event in the gesture is compared against it
	 * to judge the drag direction.
	 */
	private float downX = 0f;
	private float downY = 0f;

	private Handler handler;
	private FixedSpeedScroller scroller = null;

	/**
	 * When true, onTouchEvent refuses touches, but dispatchTouchEvent still runs its pause, resume
	 * and parent-intercept logic.
	 */
	private boolean noScorll = false;

	public AutoScrollViewPager(Context context) {
		super(context);
		init();
	}

	public AutoScrollViewPager(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public boolean isNoScorll() {
		return noScorll;
	}

	public void setNoScorll(boolean noScorll) {
		this.noScorll = noScorll;
	}

	private void init() {
		handler = new Handler(this);
		setViewPagerScroller();
	}

	/**
	 * 开始滚动
	 */
	public void startAutoScroll() {
		isAutoScroll = true;
		// The first delay adds the scroller duration divided by autoScrollFactor to interval,
		// while each later delay from scrollOnce adds the full duration.
		sendScrollMessage((long) (interval + scroller.getDuration()
				/ (autoScrollFactor)));
	}

	/**
	 * 延迟指定时间后开始滚动
	 * 
	 * @param delayTimeInMills
	 *            延迟时间
	 */
	public void startAutoScroll(long delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	/**
	 * 停止滚动
	 */
	public void stopAutoScroll() {
		isAutoScroll = false;
		// handleMessage also checks isAutoScroll, so a scroll message that still arrives
		// afterwards does nothing.
		handler.removeMessages(SCROLL_WHAT);
	}

	/**
	 * 设置自动滚动时的滑动时长系数
	 * 
	 * @param autoScrollFactor
	 *            自动滚动时的滑动时长系数
	 */
	public void setAutoScrollDurationFactor(int autoScrollFactor) {
		this.autoScrollFactor = autoScrollFactor;
	}

	/**
	 * 设置手动拖动时的滑动时长系数
	 * 
	 * @param swipeScrollFactor
	 *            手动拖动时的滑动时长系数
	 */
	public void setSwipeScrollDurationFactor(int swipeScrollFactor) {
		this.swipeScrollFactor = swipeScrollFactor;
	}

	/**
	 * 发消息
	 * 
	 * @param delayTimeInMills
	 *            延迟时间
	 */
	private void sendScrollMessage(long delayTimeInMills) {
		// Removing first keeps at most one pending scroll, so repeated start calls reset the timer
		// instead of stacking scrolls.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	/**
	 * 设置ViewPager的滚动速度
	 */
	private void setViewPagerScroller() {
		try {
			// Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller so page
			// changes use its duration factor. If the lookup or the assignment throws, the
			// exception is only printed and ViewPager keeps its own scroller.
			Field scrollerField = ViewPager.class
					.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
			scroller = new FixedSpeedScroller(getContext(), interpolator,
					swipeScrollFactor);

			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 滚动一次
	 */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int currentItem = getCurrentItem();

		// Any direction other than LEFT moves forward, and nextItem is not bounded here, so item 0
		// moving LEFT asks for -1.
		int nextItem = (direction == LEFT) ? currentItem - 1 : currentItem + 1;
		setCurrentItem(nextItem, true);
		// Scheduling the next step here keeps the chain going, and the delay covers the page
		// animation plus the pause.
		sendScrollMessage(interval + scroller.getDuration());
	}

	/**
	 * 手势控制
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 没有适配器时直接交给父类处理
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			return super.dispatchTouchEvent(ev);
		}

		int action = MotionEventCompat.getActionMasked(ev);
		float curX = ev.getX();
		float curY = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = curX;
			downY = curY;
			// A touch-down during auto scroll pauses it and switches the scroller to the swipe
			// factor, so the user's drag settles at swipe speed.
			if (isAutoScroll && stopScrollWhenTouch) {
				isStopByTouch = true;
				scroller.setScrollDurationFactor(swipeScrollFactor);
				stopAutoScroll();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel both resume, and startAutoScroll recomputes the first delay.
			if (isStopByTouch && stopScrollWhenTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
			break;
		}
		if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
			int totalCount = adapter.getCount();
			int currentItem = getCurrentItem();
			// At page 0 a rightward or motionless drag, or at the last page a leftward or
			// motionless one, lets the parent intercept and skips the check below. For example,
			// with 5 pages, current page 4 and the finger moving from x=300 to x=200, the parent
			// may take the gesture.
			if ((currentItem == 0 && downX <= curX)
					|| (currentItem == totalCount - 1 && downX >= curX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
				return super.dispatchTouchEvent(ev);
			}
		}

		// Otherwise a mostly horizontal move keeps the gesture in the pager, while a vertical or
		// equal one lets the parent intercept; dx=30 and dy=10 block the parent.
		if (Math.abs(downX - curX) > Math.abs(downY - curY)) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 处理消息
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == SCROLL_WHAT && isAutoScroll) {
			// The auto factor is restored before each timed scroll because a touch may have left
			// the swipe factor in place.
			scroller.setScrollDurationFactor(autoScrollFactor);
			scrollOnce();
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noScorll) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 获取两次切换的时间间隔
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * 设置两次切换的时间间隔
	 * 
	 * @param interval
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * 获取切换的方向
	 */
	public int getDirection() {
		// Any stored value other than LEFT reads back as RIGHT, matching how scrollOnce treats it.
		return (direction == LEFT) ? LEFT : RIGHT;
	}

	/**
	 * 设置方向
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * 触摸时是否停止滚动
	 */
	public boolean isStopScrollWhenTouch() {
		return stopScrollWhenTouch;
	}

	/**
	 * 触摸时停止滚动
	 * 
	 * @param stopScrollWhenTouch
	 */
	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	/**
	 * 获取边缘控制模式
	 */
	public int getSlideBorderMode() {
		return slideBorderMode;
	}

	/**
	 * <ul>
	 * <li>{@link #SLIDE_BORDER_MODE_NONE}</li>
	 * <li>{@link #SLIDE_BORDER_MODE_TO_PARENT}</li>
	 * </ul>
	 * 
	 * @param slideBorderMode
	 */
	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}
}
