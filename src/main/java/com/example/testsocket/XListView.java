/*
 * A ListView with pull-to-refresh. A header whose content height follows the finger is added as
 * the first row at construction, and a load-more footer is added only when pull-load is first
 * enabled. Dragging down while the first row shows grows the header. Releasing past readyHeight
 * starts a refresh (loading hint, progress bar, onRefresh) and holds the header at that height
 * until stopRefresh closes it; any other release snaps it back to 0.
 */
package com.example.testsocket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

// 下拉刷新列表:列表前只有一个下拉头(列表位置 = 数据位置 + 1),上拉加载时才加底部
public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final View header;
	private final View headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final ProgressBar headerProgress;
	private View footer;
	private IXListViewListener listener;
	private boolean refreshing;
	private boolean pullLoad;
	private float lastY = -1;
	private int readyHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// 60 dp in pixels; the header must reach this height before a release triggers a refresh.
		readyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		setHeaderHeight(0);
		addHeaderView(header, null, false);
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to 0, so dragging up past closed leaves the header hidden.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
		// During a refresh the loading hint stays instead of switching between the normal and
		// ready hints.
		if (!refreshing)
			headerHint.setText(height >= readyHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// The footer is created once and afterwards only shown or hidden; clicking it asks the
		// listener to load more.
		if (enable && footer == null) {
			footer = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_footer, null);
			footer.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (listener != null)
						listener.onLoadMore();
				}
			});
			addFooterView(footer, null, false);
		}
		if (footer != null)
			footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(INVISIBLE);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel is divided by 1.8 to give resistance: a 90 px drag adds 50 px of
			// header.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (headerContent.getLayoutParams().height > 0 || dy > 0)) {
				setHeaderHeight(headerContent.getLayoutParams().height + (int) (dy / 1.8f));
				return true;
			}
			break;
		default:
			// Up, cancel and every other action end the drag, reset lastY, and either start a
			// refresh or close the header.
			lastY = -1;
			if (!refreshing && headerContent.getLayoutParams().height >= readyHeight) {
				refreshing = true;
				headerHint.setText(R.string.xlistview_header_hint_loading);
				headerProgress.setVisibility(VISIBLE);
				setHeaderHeight(readyHeight);
				if (listener != null)
					listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
