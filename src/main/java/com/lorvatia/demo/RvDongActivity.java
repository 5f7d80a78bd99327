/*
 * Links two vertical lists so the left one acts as an index for the right. Scrolling the right
 * list by hand moves the highlighted left row to the right list's first visible item. Tapping a
 * left row highlights that row and smooth-scrolls the right list until the matching item sits at
 * the top. Both directions share selectedPosition. The autoScrolling flag stops the scroll
 * listener from overwriting a tap's selection while the right list is still moving.
 */
package com.lorvatia.demo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.priratix.pda.R;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * rv双轴联动
 */
public class RvDongActivity extends AppCompatActivity {
    public AppCompatActivity activity;
    public Unbinder unbinder;

    public ItemListAdapter<String> leftAdapter;
    public ItemListAdapter<String> rightAdapter;

    public LinearLayoutManager leftLayoutManager;
    public LinearLayoutManager rightLayoutManager;

    public RecyclerView leftList;
    public RecyclerView rightList;
    public Handler handler;

    /**
     * Set just before a tap-driven smooth scroll starts. It is cleared when the right list goes
     * idle or 500 ms after the scroller stops, and while it is set, per-frame scroll updates are
     * ignored.
     */
    public boolean autoScrolling;

    /**
     * Index shared by both lists: the left adapter highlights this row, and it holds either the
     * tapped left row or the right list's first visible item.
     */
    public int selectedPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_rv_dong);
        activity = this;
        handler = new Handler();
        unbinder = ButterKnife.bind(this);

        leftList = findViewById(R.id.rv_rvliandong_Left);
        rightList = findViewById(R.id.rv_rvliandong_Right);
        leftList.setLayoutManager(new LinearLayoutManager(this));
        rightLayoutManager = new LinearLayoutManager(this);
        rightList.setLayoutManager(rightLayoutManager);

        initAdapters();

        rightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a tap-driven scroll ends, one sync lets the item actually at the top win.
                // If the list cannot scroll far enough to bring, say, item 18 of 20 to the top,
                // the first visible item (perhaps 15) becomes the selection.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (autoScrolling) {
                        syncSelectedPosition();
                    }
                    autoScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Frames from a tap-driven scroll pass over intermediate items, so syncing here
                // would move the highlight through each item passed.
                if (autoScrolling) {
                    return;
                }
                syncSelectedPosition();
            }

            private void syncSelectedPosition() {
                int position = rightLayoutManager.findFirstVisibleItemPosition();
                // Only a change triggers a full rebind of the left list, so scrolling within one
                // item does not rebind on every frame. Scrolling the left list keeps the new
                // highlight on screen.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    leftAdapter.notifyDataSetChanged();
                    leftList.scrollToPosition(selectedPosition);
                }
            }
        });

        leftAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                leftAdapter.notifyDataSetChanged();

                // Raised before the scroll starts, so the first onScrolled frames are already
                // ignored.
                autoScrolling = true;

                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
                    @Override
                    public int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    @Override
                    public int getHorizontalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        // A stopped scroller clears the flag 500 ms later, independently of the
                        // idle branch in the scroll listener.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoScrolling = false;
                            }
                        }, 500);
                    }
                };
                smoothScroller.setTargetPosition(position);
                rightLayoutManager.startSmoothScroll(smoothScroller);
                // Drops resets posted by earlier scrollers, including one stopped just above.
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    private void initAdapters() {
        List<String> lefts = new ArrayList<>();
        List<String> rights = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            lefts.add("左边第" + i);
            rights.add("右边第" + i);
        }

        leftAdapter = new ItemListAdapter<String>(R.layout.demo_left_dong, lefts) {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv1, "标题-" + position);
                // Selected state marks only the row equal to selectedPosition, which is why every
                // selection change calls notifyDataSetChanged.
                viewHolder.getView(R.id.tv1).setSelected(position == selectedPosition);
            }
        };
        leftList.setAdapter(leftAdapter);

        rightAdapter = new ItemListAdapter<String>(R.layout.demo_right_dong, rights) {

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void bindItemView(ItemViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv1, "标-" + position);
                // Each right row holds 10 + position icons, so row 0 gets 10 and row 19 gets 29; a
                // new inner adapter is built on every bind.
                List<Integer> items = new ArrayList<>();
                for (int i = 0; i < 10 + position; i++) {
                    items.add(R.mipmap.ic_launcher);
                }
                ItemListAdapter<Integer> adapter = new ItemListAdapter<Integer>(R.layout.demo_right_dong_item, items) {
                    @Override
                    public void bindItemView(ItemViewHolder viewHolder, Integer item, int position) {
                        ImageView iv = (ImageView) viewHolder.getView(R.id.iv);
                        iv.setImageResource(item);
                    }
                };
                RecyclerView rv = (RecyclerView) viewHolder.getView(R.id.rv);
                rv.setAdapter(adapter);
                // The inner list stops taking part in nested scrolling with the outer right list.
                rv.setNestedScrollingEnabled(false);
            }
        };
        rightList.setAdapter(rightAdapter);
    }
}
