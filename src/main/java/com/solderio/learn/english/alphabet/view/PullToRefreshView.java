/*
 * Wraps one AdapterView between a header bar, hidden above by a negative top margin, and a footer
 * bar appended below it. Touch handling starts in onInterceptTouchEvent, which records where the
 * finger went down and takes the gesture once startPull finds a drag past the touch slop at the
 * matching end of the list. onTouchEvent then moves the bars by changing the header's top margin
 * alone, and on release either springs back or calls the listener. mRefreshing blocks new pulls
 * until the caller reports the refresh finished through the matching complete method.
 */
package com.solderio.learn.english.alphabet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one AdapterView. A drag down while the list shows its first row pulls a
 * header into view, a drag up at its last row pulls a footer; released far enough, the matching
 * listener is called and the header or footer shows "loading" until its refresh is completed.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Values of mPull, the bar the current gesture drives; every ACTION_DOWN resets it to
	 * PULL_NONE.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;

	private TextView mHeader;
	private TextView mFooter;
	private AdapterView<?> mAdapterView;
	private int mBarHeight;
	private int mTouchSlop;
	private float mDownY;
	private int mPull = PULL_NONE;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Fifty density-independent pixels, rounded: at density 3.0 that is 150.5, stored as 150.
		mBarHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are AdapterViews the last wins; with none, atTop and atBottom both
		// answer true.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		mHeader = bar("下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		// A top margin of minus the bar height hides the header above the layout; making the
		// margin more negative shifts the whole column up, which is how the footer is uncovered.
		lp.topMargin = -mBarHeight;
		addView(mHeader, 0, lp);
		mFooter = bar("上拉加载");
		// Appended after the list, so it comes into view only when the header margin pushes
		// everything up.
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
	}

	private TextView bar(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	private boolean atTop() {
		if (mAdapterView == null || mAdapterView.getChildCount() == 0) {
			return true;
		}
		// True only when position 0 is the first visible row and its top is not above the padding,
		// so a list scrolled by even one pixel is not at the top.
		return mAdapterView.getFirstVisiblePosition() == 0
				&& mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop();
	}

	private boolean atBottom() {
		if (mAdapterView == null || mAdapterView.getChildCount() == 0) {
			return true;
		}
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// The last adapter item must be visible and its bottom must sit within the bottom padding.
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
	}

	/** Chooses which bar a drag of dy pixels pulls, if any. */
	private boolean startPull(float dy) {
		if (mRefreshing) {
			return false;
		}
		// A bar is chosen only if its listener is set; once chosen, mPull keeps it until the next
		// up, cancel or down.
		if (dy > mTouchSlop && atTop() && mHeaderListener != null) {
			mPull = PULL_HEADER;
		} else if (dy < -mTouchSlop && atBottom() && mFooterListener != null) {
			mPull = PULL_FOOTER;
		}
		return mPull != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true steals the gesture from the list, and the following events arrive in
			// onTouchEvent.
			return startPull(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Computed before the switch from the previous mDownY; the ACTION_DOWN branch does not use
		// it.
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// While a refresh runs startPull refuses, so moves are consumed without moving
			// anything.
			if (mPull == PULL_NONE && !startPull(dy)) {
				return true;
			}
			// The bars follow the finger at half its speed.
			if (mPull == PULL_HEADER) {
				// With a 150 px bar and dy 200, the margin becomes -150 + 100 = -50; the release
				// text appears once dy/2 reaches 150, that is at dy 300.
				setHeaderMargin(-mBarHeight + (int) Math.max(0, dy / 2));
				mHeader.setText(dy / 2 >= mBarHeight ? "松开刷新" : "下拉刷新");
			} else {
				// Upward drags push the margin below minus the bar height: dy -400 with a 150 px
				// bar gives -150 - 200 = -350.
				setHeaderMargin(-mBarHeight - (int) Math.max(0, -dy / 2));
				mFooter.setText(-dy / 2 >= mBarHeight ? "松开加载" : "上拉加载");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int margin = headerMargin();
			// The header commits only when pulled its full height (margin 0 or more); the footer
			// when the margin is at or past twice the bar height, footer fully shown. The
			// listeners are non-null here because startPull picks only a bar whose listener is
			// set.
			if (mPull == PULL_HEADER && margin >= 0) {
				mRefreshing = true;
				setHeaderMargin(0);
				mHeader.setText("加载中...");
				// Called on the UI thread while the loading text shows; until
				// onHeaderRefreshComplete is called, further pulls are refused.
				mHeaderListener.onHeaderRefresh(this);
			} else if (mPull == PULL_FOOTER && margin <= -2 * mBarHeight) {
				mRefreshing = true;
				setHeaderMargin(-2 * mBarHeight);
				mFooter.setText("加载中...");
				mFooterListener.onFooterRefresh(this);
			} else {
				// A pull that fell short, or an up with no pull, returns the header to hidden.
				setHeaderMargin(-mBarHeight);
			}
			mPull = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private int headerMargin() {
		return ((LayoutParams) mHeader.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = margin;
		// Setting the params again is what makes the changed margin take effect in layout.
		mHeader.setLayoutParams(lp);
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		// Both complete methods return the margin to the hidden position and clear mRefreshing;
		// each restores only its own bar's text.
		setHeaderMargin(-mBarHeight);
		mHeader.setText("下拉刷新");
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		setHeaderMargin(-mBarHeight);
		mFooter.setText("上拉加载");
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
