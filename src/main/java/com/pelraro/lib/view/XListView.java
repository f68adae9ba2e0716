/*
 * Extends ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * load-more, both driven from onTouchEvent. Finger movement is divided by OFFSET_RADIO and becomes
 * either the header container's layout height or the footer content's bottom margin. On release, a
 * header taller than its content starts a refresh, and a footer margin above PULL_LOAD_MORE_DELTA
 * starts load-more; each then calls IXListViewListener. mPullRefreshing and mPullLoading stay true
 * until the caller calls stopRefresh or stopLoadMore, and while they are true a second trigger is
 * ignored.
 */
package com.pelraro.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.lib.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * Its own header (xlistview_header) is the first header view, so it is list position 0 and the
 * first data row is at position getHeaderViewsCount(); its own footer (xlistview_footer) is the
 * last row once an adapter is set.
 */
public class XListView extends ListView {

    /** 拉动距离与手指移动距离之比 */
    private static final float OFFSET_RADIO = 1.8f;
    /** 上拉超过这个距离（px）松手即加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Header and footer share these states: NORMAL shows the pull hint, READY shows the release
     * hint, and LOADING shows the progress bar (the footer also hides its hint while loading).
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Raw screen Y of the last touch event. -1 means no gesture is being tracked; it is set back
     * to -1 on UP or CANCEL, so the next event, even a MOVE with no DOWN before it, starts from
     * its own position with a delta of 0.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    // header
    private View mHeaderView;
    /** 头部中高度随下拉变化的一层（0为隐藏） */
    private View mHeaderContainer;
    /**
     * The height of this layer is the refresh threshold: pulling the container taller than it arms
     * a refresh, and during a refresh the container rests at this height.
     */
    private View mHeaderContent;
    private View mHeaderArrow;
    private View mHeaderProgressBar;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that starts a refresh until stopRefresh; while true, the header hint
     * stays LOADING and resetHeaderHeight keeps the header open.
     */
    private boolean mPullRefreshing = false;

    // footer
    private View mFooterView;
    private View mFooterContent;
    private View mFooterProgressBar;
    private TextView mFooterHint;
    /**
     * Starts false, so pull-up does nothing until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); blocks both footer
     * dragging and repeated loads.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * Every constructor calls this. The header is added to the list here, but the footer is only
     * inflated now and is added on the first setAdapter call.
     */
    private void initWithContext(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // 头部：高度为0时隐藏，下拉时增高
        mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        // The container is the content's direct parent, and its LayoutParams.height is the
        // header's visible height used by getHeaderVisibleHeight and setHeaderVisibleHeight.
        mHeaderContainer = (View) mHeaderContent.getParent();
        mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // Not selectable, so a tap on it never reaches the callers' item click with position 0.
        addHeaderView(mHeaderView, null, false);

        // 尾部：setAdapter时加入，上拉加载默认关闭
        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // Hidden until setPullLoadEnable(true) shows it.
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added as non-selectable, the same way as the header.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the content's height, which the header uses as its
        // threshold; updateHeaderHeight also returns early when refresh is disabled, so the header
        // never grows.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 开启或关闭上拉加载更多；开启时点击尾部也会加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        // Enabling clears mPullLoading, so a load still running counts as finished and the footer
        // returns to NORMAL; disabling hides the content and drops the tap-to-load listener.
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            // A tap goes through startLoadMore, which ignores taps while a load is running.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running; otherwise it collapses the header to 0 and
        // restores the pull arrow and hint.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderVisibleHeight(0);
            setHeaderState(STATE_NORMAL);
        }
    }

    /**
     * 停止加载更多，尾部回到“查看更多”
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 设置上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // Every case falls through to ListView's own handling at the end, so the list still
        // scrolls while the header or footer is being pulled.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves down. Example: a 90 px downward move at
                // the top adds 90 / 1.8 = 50 px to the header height.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch runs at the top when the finger moves down, or in any
                // direction once the header is partly open, so moving up shrinks it again; it is
                // checked first. The footer branch runs at the last row when moving up or while
                // its margin is above 0, and -deltaY makes an upward move positive.
                if (getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉：拉出尾部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手
                mLastY = -1;
                // On release at the top, a header taller than its content starts a refresh, unless
                // one is already running or pull refresh is off; either way, resetHeaderHeight
                // then settles the header.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderVisibleHeight() > mHeaderContent.getHeight()) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // At the last row, a margin over 50 px starts load-more. The margin then snaps
                // back to 0 whenever the last row is visible on release, so the footer sits at
                // normal size while loading.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    setFooterBottomMargin(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Both the pull gesture and the footer tap use this; the mPullLoading guard turns a second
     * trigger before stopLoadMore into a no-op.
     */
    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * Outside a refresh, the hint switches to READY once the height passes the content height and
     * back to NORMAL below it. setSelection(0) keeps the list pinned on the header row while the
     * header grows.
     */
    private void updateHeaderHeight(float delta) {
        if (!mEnablePullRefresh) {
            return;
        }
        // The (int) cast truncates toward zero, so a scaled move under 1 px (under 1.8 px of
        // finger travel) changes nothing. The result is clamped at 0 by the setter.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderContent.getHeight()
                    ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * 松手后：刷新中停在头部内容的高度，否则收起
     */
    private void resetHeaderHeight() {
        // During a refresh, a header taller than its content shrinks to exactly the content height
        // (for example, 100 down to 60) and a shorter one is left as it is; otherwise the header
        // collapses to 0.
        int height = getHeaderVisibleHeight();
        if (mPullRefreshing && height > mHeaderContent.getHeight()) {
            setHeaderVisibleHeight(mHeaderContent.getHeight());
        } else if (!mPullRefreshing) {
            setHeaderVisibleHeight(0);
        }
    }

    private void updateFooterHeight(float delta) {
        // No drag while disabled or while a load is running, so the footer cannot re-arm during a
        // load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        // Example: margin 40 and the finger moves up 27 px, so delta is 15 and the margin becomes
        // 55, which is above 50 and shows READY.
        int margin = getFooterBottomMargin() + (int) delta;
        setFooterBottomMargin(margin);
        setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
    }

    /**
     * Reads the layout height set by setHeaderVisibleHeight rather than the measured height, so it
     * reflects a change at once, before the next layout pass.
     */
    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Clamping keeps a drag back past the top from giving a negative height.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * READY turns the arrow 180 degrees. NORMAL and any unknown value turn it back to 0. LOADING
     * hides the arrow and shows the progress bar instead.
     */
    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderArrow.setVisibility(View.VISIBLE);
                mHeaderArrow.setRotation(180);
                mHeaderProgressBar.setVisibility(View.INVISIBLE);
                mHeaderHint.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_LOADING:
                mHeaderArrow.setVisibility(View.INVISIBLE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHeaderArrow.setVisibility(View.VISIBLE);
                mHeaderArrow.setRotation(0);
                mHeaderProgressBar.setVisibility(View.INVISIBLE);
                mHeaderHint.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    private int getFooterBottomMargin() {
        // The cast requires the footer content's layout params to be LinearLayout.LayoutParams;
        // otherwise it throws ClassCastException.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        // Clamped at 0, like the header height.
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    /**
     * LOADING hides the hint but leaves its text unchanged; the next NORMAL or READY state sets it
     * again.
     */
    private void setFooterState(int state) {
        switch (state) {
            case STATE_READY:
                mFooterProgressBar.setVisibility(View.INVISIBLE);
                mFooterHint.setVisibility(View.VISIBLE);
                mFooterHint.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                mFooterProgressBar.setVisibility(View.VISIBLE);
                mFooterHint.setVisibility(View.INVISIBLE);
                break;
            default:
                mFooterProgressBar.setVisibility(View.INVISIBLE);
                mFooterHint.setVisibility(View.VISIBLE);
                mFooterHint.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    /**
     * 下拉刷新、上拉加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called from the touch handler or the footer click; until the matching stopRefresh or
         * stopLoadMore call, the next trigger of the same kind is ignored.
         */
        public void onRefresh();

        public void onLoadMore();
    }
}
