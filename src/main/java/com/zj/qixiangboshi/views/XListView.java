/*
 * A ListView with a text header row and a text footer row. Tapping the header starts a refresh.
 * Tapping the footer, or scrolling to a stop at the last row, starts loading more. mPullRefreshing
 * and mPullLoading block repeat callbacks until the owner calls stopRefresh or stopLoadMore.
 * Refresh is on by default; load more stays off until setPullLoadEnable(true).
 */
package com.zj.qixiangboshi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带刷新头部和加载更多底部的 ListView。头部总是第一行，所以点击位置要减一。
 * 开启加载更多后，点击底部或滑到底部时向监听者要下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	/**
	 * Refresh is allowed from the start. Load more starts disabled, matching the hidden footer.
	 */
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * Shown by stopRefresh, so set it before calling stopRefresh.
	 */
	private String mRefreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = newRow(context);
		mHeaderView.setText("下拉刷新");
		mHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		// Added as a non-selectable header, so it is position 0 and adapter rows start at 1.
		addHeaderView(mHeaderView, null, false);
		mFooterView = newRow(context);
		// Hidden until load more is enabled.
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	private TextView newRow(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Hiding the header still keeps it as position 0.
		mHeaderView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.setText(enable ? "查看更多" : "");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setText("下拉刷新  最近更新：" + mRefreshTime);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		// When load more is off, the footer text stays blank.
		if (mEnablePullLoad) {
			mFooterView.setText("查看更多");
		}
	}

	private void startRefresh() {
		// Ignored while a refresh is running, when refresh is disabled, or with no listener, so
		// onRefresh fires once per stopRefresh.
		if (mEnablePullRefresh && !mPullRefreshing && mListener != null) {
			mPullRefreshing = true;
			mHeaderView.setText("正在刷新...");
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignored while loading, when disabled, or with no listener, so a tap and a scroll stop
		// together call onLoadMore once.
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 手指滑到底部停下时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
