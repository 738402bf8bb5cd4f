// Stand-in for it.sephiroth.android.library.widget.HListView (the HorizontalListView library): a
// horizontal list of adapter views, each at its own measured width, laid out left to right,
// recycled as they scroll out, moved by dragging and flinging. After every layout its scroll listener
// (OnScrollListener, in the library AbsHListView.OnScrollListener, which HListView inherits) hears the first
// visible position and the number of visible items, as the library's onScroll does; the stand-in's onScroll
// takes only these two arguments.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AdapterView<ListAdapter> {
    public interface OnScrollListener {
        void onScroll(int firstVisibleItem, int visibleItemCount);
    }

    private ListAdapter adapter;
    private OnScrollListener scrollListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            recycleAll();
            starts = null;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };
    /** Scrap views by view type, for reuse by getView. */
    private final SparseArray<List<View>> scrap = new SparseArray<List<View>>();
    /** View types of the views now attached, in child order. */
    private final List<Integer> shownTypes = new ArrayList<Integer>();
    /** starts[i] is the left edge of row i in the whole strip; starts[count] its width. */
    private int[] starts;
    private int offset;
    private int pendingSelection = -1;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /** A new adapter starts the list again at its first item. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        recycleAll();
        scrap.clear();
        this.adapter = adapter;
        starts = null;
        offset = 0;
        scroller.forceFinished(true);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Scrolls so that position is the first visible item (or as near as the end allows). */
    @Override
    public void setSelection(int position) {
        scroller.forceFinished(true);
        if (starts == null) {
            pendingSelection = position;
        } else {
            offset = clampOffset(starts[Math.max(0, Math.min(position, count()))]);
        }
        requestLayout();
    }

    /**
     * Always null in this stub, unlike the library's HListView, which returns the child view at
     * the selected position when there is a selection.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return starts == null ? 0 : rowAt(offset);
    }

    /** The row that covers x of the strip (binary search over starts). */
    private int rowAt(int x) {
        int lo = 0;
        int hi = starts.length - 2;
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (starts[mid] <= x) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int clampOffset(int value) {
        int max = Math.max(0, (starts == null ? 0 : starts[starts.length - 1]) - getWidth());
        return Math.max(0, Math.min(max, value));
    }

    private View obtainView(int position) {
        int type = adapter.getItemViewType(position);
        List<View> pool = type >= 0 ? scrap.get(type) : null;
        View convert = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : null;
        View child = adapter.getView(position, convert, this);
        LayoutParams lp = measureRow(child);
        addViewInLayout(child, -1, lp, true);
        shownTypes.add(type);
        return child;
    }

    private LayoutParams measureRow(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        return lp;
    }

    /** Measures every row once (reusing one view per view type) and sums up their widths. */
    private void measureRows() {
        // This stub calls getView for every item in the adapter whenever the adapter or its data
        // changes, while the library's HListView only creates views for the rows it shows.
        int total = count();
        starts = new int[total + 1];
        SparseArray<View> reuse = new SparseArray<View>();
        for (int i = 0; i < total; i++) {
            int type = adapter.getItemViewType(i);
            View row = adapter.getView(i, type >= 0 ? reuse.get(type) : null, this);
            if (type >= 0) {
                reuse.put(type, row);
            }
            measureRow(row);
            starts[i + 1] = starts[i] + Math.max(1, row.getMeasuredWidth());
        }
    }

    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int type = i < shownTypes.size() ? shownTypes.get(i) : -1;
            if (type >= 0) {
                List<View> pool = scrap.get(type);
                if (pool == null) {
                    pool = new ArrayList<View>();
                    scrap.put(type, pool);
                }
                pool.add(child);
            }
        }
        removeAllViewsInLayout();
        shownTypes.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && count() > 0) {
            View probe = adapter.getView(0, null, this);
            probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int wanted = probe.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        recycleAll();
        int total = count();
        if (total == 0) {
            notifyScroll(0, 0);
            return;
        }
        if (starts == null) {
            measureRows();
            if (pendingSelection >= 0) {
                offset = starts[Math.min(pendingSelection, total)];
                pendingSelection = -1;
            }
        }
        offset = clampOffset(offset);
        int firstPos = rowAt(offset);
        int x = starts[firstPos] - offset + getPaddingLeft();
        int pos = firstPos;
        while (pos < total && x < getWidth()) {
            View child = obtainView(pos);
            int w = starts[pos + 1] - starts[pos];
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w;
            pos++;
        }
        notifyScroll(firstPos, pos - firstPos);
    }

    private void notifyScroll(int first, int visible) {
        if (scrollListener != null) {
            scrollListener.onScroll(first, visible);
        }
    }

    private void scrollByPixels(int dx) {
        int next = clampOffset(offset + dx);
        if (next != offset) {
            offset = next;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * This stub never calls performItemClick, so an OnItemClickListener set on it never hears
     * taps, unlike the library, which reports a tap on a row to that listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - ev.getX();
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    scrollByPixels((int) dx);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getXVelocity();
                if (dragging && Math.abs(velocity) > minFling) {
                    scroller.fling(offset, 0, -velocity, 0, 0, clampOffset(Integer.MAX_VALUE), 0, 0);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollByPixels(scroller.getCurrX() - offset);
            postInvalidateOnAnimation();
        }
    }
}
