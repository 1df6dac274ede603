package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The adapter stand-in in a real RecyclerView: rows, header, clicks, empty view, paging. */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    private RecyclerView list;
    private final List<String> clicks = new ArrayList<>();
    private int pagesAsked;

    private final BaseQuickAdapter<String, BaseViewHolder> adapter =
            new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text1);
                }
            };

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        TextView header = new TextView(activity);
        header.setText("totals");
        adapter.addHeaderView(header);
        adapter.bindToRecyclerView(list);
        adapter.setOnLoadMoreListener(() -> pagesAsked++, list);
        adapter.setEmptyView(android.R.layout.simple_list_item_1);
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add("child " + a.getItem(position)));
        idle();
    }

    @Test
    public void showsItemsUnderTheHeaderAndReportsListPositions() {
        assertEquals("header and empty view", 2, list.getChildCount());
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        idle();
        assertEquals("b", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());

        list.getChildAt(2).findViewById(android.R.id.text1).performClick();
        assertEquals(Arrays.asList("child b"), clicks);
    }

    @Test
    public void asksForTheNextPageWhenTheLastRowShowsAndStopsAtTheEnd() {
        adapter.setNewData(new ArrayList<>(Arrays.asList("a")));
        idle();
        assertEquals(1, pagesAsked);
        assertTrue(adapter.isLoading());

        adapter.addData(Arrays.asList("b"));
        adapter.loadMoreEnd();
        idle();
        assertEquals(1, pagesAsked);
        assertEquals(Arrays.asList("a", "b"), adapter.getData());
        View lastRow = list.getChildAt(list.getChildCount() - 1);
        assertEquals(BaseQuickAdapter.LOADING_VIEW, list.getChildViewHolder(lastRow).getItemViewType());
        assertNotNull(adapter.getItem(1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
