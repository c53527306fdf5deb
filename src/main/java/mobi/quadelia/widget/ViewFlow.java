/*
 * Lays its loaded children side by side, each sized to the whole view, and picks the visible one
 * by horizontal scroll position. setAdapter and setSelection go through refreshViews, which
 * rebuilds up to three children around currentAdapterIndex, reuses the old ones as convert views,
 * and scrolls to the selected child. A drag scrolls directly; on release, scrollToScreen animates
 * to the nearest child. When the Scroller ends, computeScroll posts a setSelection that moves the
 * adapter index by the number of screens travelled. AutoFlipHandler and FlowLayoutListener are
 * given this view and share its package fields.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页的图片栏：keeps the adapter's view at currentAdapterIndex and one on each side, side by
 * side, and shows one screen of them. A swipe or the auto flip scrolls to a neighbour, after which
 * the views are rebuilt around the new index. itemCount is the number of real items (the adapter
 * may repeat them endlessly) for the CircleFlowIndicator.
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * One loaded view on each side of the selection, so at most three children exist at a time.
	 */
	private static final int SIDE_BUFFER = 1;
	private static final int INVALID_SCREEN = -1;

	/**
	 * Index of the child the scroll position rests on; refreshViews always sets it equal to
	 * currentBufferIndex.
	 */
	int currentScreen;
	int currentBufferIndex;
	int currentAdapterIndex;
	int itemCount;
	Adapter adapter;
	Handler autoFlipHandler = new AutoFlipHandler(this);
	/** 自动翻页间隔(ms) */
	long flipInterval = 3000;
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new FlowLayoutListener(this);

	private FlowDataObserver dataObserver;
	private FlowListener indicator;
	private final LinkedList<View> loadedViews = new LinkedList<View>();
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * INVALID_SCREEN means no snap is pending; any other value is turned into a selection change
	 * by computeScroll when the scroll ends.
	 */
	private int nextScreen = INVALID_SCREEN;
	private float lastMotionX;
	private boolean dragging;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setItemCount(int count) {
		itemCount = count;
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.onFlowAttached(this);
	}

	/** Selects currentAdapterIndex again after the next layout, when the width is known. */
	public void prepareLayout() {
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	public void startAutoFlow() {
		// Dropping the pending message 0 first keeps a single flip queued, however often this is
		// called.
		autoFlipHandler.removeMessages(0);
		autoFlipHandler.sendEmptyMessageDelayed(0, flipInterval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adapter != null) {
			startAutoFlow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending flips are dropped so that none fires for a detached view.
		autoFlipHandler.removeMessages(0);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter) {
		if (adapter != null) {
			// The old adapter stops notifying this view before the new one is installed.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			dataObserver = new FlowDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	@Override
	public void setSelection(int position) {
		currentAdapterIndex = position;
		refreshViews();
	}

	/** Rebuilds the views around currentAdapterIndex and shows the one at that index. */
	void refreshViews() {
		if (adapter == null) {
			return;
		}
		// Stopping the scroller and clearing nextScreen keeps computeScroll from applying a stale
		// move to the rebuilt views.
		scroller.forceFinished(true);
		nextScreen = INVALID_SCREEN;
		LinkedList<View> recycled = new LinkedList<View>(loadedViews);
		loadedViews.clear();
		removeAllViewsInLayout();
		// With 5 items and index 3, first is 2 and last is 4, so currentBufferIndex becomes 1. At
		// index 0 only items 0 and 1 load and the buffer index is 0. With no items, last is -1 and
		// nothing loads.
		int first = Math.max(0, currentAdapterIndex - SIDE_BUFFER);
		int last = Math.min(adapter.getCount() - 1, currentAdapterIndex + SIDE_BUFFER);
		for (int i = first; i <= last; i++) {
			View child = adapter.getView(i, recycled.isEmpty() ? null : recycled.removeFirst(), this);
			addViewInLayout(child, -1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT), true);
			loadedViews.add(child);
		}
		currentBufferIndex = currentAdapterIndex - first;
		currentScreen = currentBufferIndex;
		// At width 480 and screen 1 this scrolls to x = 480. Before the first layout the width is
		// 0, which is why prepareLayout selects again once the width is known.
		scrollTo(currentScreen * getWidth(), 0);
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onPageSelected(currentAdapterIndex);
		}
	}

	/** Scrolls to the buffered view whichScreen; when there, that view becomes the selection. */
	void scrollToScreen(int whichScreen) {
		// Clamped to the loaded children: with three children, a request for 5 becomes 2 and a
		// request for -1 becomes 0.
		nextScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = nextScreen * getWidth() - getScrollX();
		// The duration in milliseconds equals the pixel distance, so a 480 px move takes 480 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			// With the selection in the middle child this is -1, 0 or +1, and it is added to the
			// adapter index.
			final int moved = nextScreen - currentScreen;
			nextScreen = INVALID_SCREEN;
			// the views are rebuilt after this draw pass
			post(new Runnable() {
				@Override
				public void run() {
					setSelection(currentAdapterIndex + moved);
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly this view's size, so each one fills a single screen.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		// Child i starts at i times the child width, which matches the currentScreen * getWidth()
		// offsets used for scrolling.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts as a drag only past the touch slop; before that, events go on to the
			// child.
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		// Returning true once dragging routes the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger: moving it 30 px left scrolls 30 px right, and the
			// drag itself has no bounds.
			scrollBy((int) (lastMotionX - ev.getX()), 0);
			lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// snaps to the nearest screen
			int width = getWidth();
			if (width > 0) {
				// Rounds to the nearest screen: at width 480, scrollX 700 gives (700 + 240) / 480
				// = 1, and scrollX 730 gives 2.
				scrollToScreen((getScrollX() + width / 2) / width);
			}
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
