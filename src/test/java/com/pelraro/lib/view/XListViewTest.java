/*
 * Robolectric tests of XListView's rules on a three-row list. The list's own header and footer sit
 * around the data rows. A pull fires onRefresh once until stopRefresh is called. A footer click
 * fires onLoadMore once until stopLoadMore, and only while loading more is enabled. Callbacks are
 * counted in refreshes and loads, which start at zero for each test because JUnit creates a new
 * instance per test.
 */
package com.pelraro.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelraro.lib.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so the list is attached to
		// a live window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		activity.setContentView(list);
		// Idling the main looper runs the queued layout, so the header and footer are measured
		// before any test uses them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Callers take data row i at position i + getHeaderViewsCount(); with no header of their own, i + 1. */
	@Test
	public void headerIsPositionZeroAndFooterLast() {
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		// Three data rows plus one header and one footer give 5 positions.
		assertEquals(5, list.getCount());
		assertEquals("a", list.getItemAtPosition(1));
		assertEquals("c", list.getItemAtPosition(3));
		ListAdapter adapter = list.getAdapter();
		// Position 0 renders the list's own header and the last position renders its footer.
		assertTrue(adapter.getView(0, null, list).findViewById(R.id.xlistview_header_content) != null);
		assertTrue(adapter.getView(4, null, list).findViewById(R.id.xlistview_footer_content) != null);
		// Header and footer never reach the callers' item click (they would read data index -1 / n).
		assertFalse(adapter.isEnabled(0));
		assertFalse(adapter.isEnabled(4));

		// A header a caller adds (an advert pager) comes after the list's own one.
		list.addHeaderView(new View(list.getContext()));
		assertEquals(2, list.getHeaderViewsCount());
		assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_content) != null);
		// With two headers, the first data row moves from position 1 to position 2.
		assertEquals("a", list.getItemAtPosition(2));
	}

	@Test
	public void pullRefreshesOnceUntilStopRefresh() {
		TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
		// The header view is kept so its height can be read after the looper has run.
		View header = list.getAdapter().getView(0, null, list);

		// A 400 pixel drag is enough to trigger one refresh, and the header hint switches to the
		// loading text.
		pull(400);
		assertEquals(1, refreshes);
		assertEquals("正在加载…", hint.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// While the refresh runs, the header stays open.
		assertTrue(header.getHeight() > 0);

		// A second pull during a refresh must not call onRefresh again.
		pull(400);
		assertEquals(1, refreshes);

		list.stopRefresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下拉刷新", hint.getText().toString());
		// stopRefresh restores the pull hint and, once the looper runs, collapses the header to
		// height 0.
		assertEquals(0, header.getHeight());

		pull(400);
		// After stopRefresh, a pull refreshes again.
		assertEquals(2, refreshes);
	}

	@Test
	public void loadMoreOnceUntilStopLoadMoreAndOnlyWhenEnabled() {
		View footerContent = list.findViewById(R.id.xlistview_footer_content);
		// Clicks go to the footer's outer view, which is the parent of the content view.
		View footer = (View) footerContent.getParent();
		TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		// Loading more is off by default, so the footer content starts hidden.
		assertEquals(View.GONE, footerContent.getVisibility());

		list.setPullLoadEnable(true);
		assertEquals(View.VISIBLE, footerContent.getVisibility());
		footer.performClick();
		footer.performClick();
		// Two clicks while a load is pending give only one onLoadMore.
		assertEquals(1, loads);
		// While loading, the hint is INVISIBLE, which keeps its space in the layout.
		assertEquals(View.INVISIBLE, hint.getVisibility());

		list.stopLoadMore();
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("查看更多", hint.getText().toString());
		footer.performClick();
		// After stopLoadMore, a click loads again.
		assertEquals(2, loads);
		list.stopLoadMore();

		list.setPullLoadEnable(false);
		assertEquals(View.GONE, footerContent.getVisibility());
		footer.performClick();
		// Once loading more is disabled, the footer content is gone and clicks are ignored.
		assertEquals(2, loads);
	}

	/** Drags down from the top by dy pixels and lets go. */
	private void pull(int dy) {
		// All events of one drag use the same timestamp t.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves in 20 pixel steps from y = 10 to y = 10 + dy; for dy = 400 that is 21 moves, the
		// last at y = 410.
		for (int y = 10; y <= 10 + dy; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// ACTION_UP at the final position releases the drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}
}
