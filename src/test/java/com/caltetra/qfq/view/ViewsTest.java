package com.caltetra.qfq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.qfq.adapter.HomeVPAdapter;
import com.caltetra.qfq.interfaces.HomeADItemClickListener;
import com.caltetra.qfq.view.cardswipeview.CardItemTouchHelperCallback;
import com.caltetra.qfq.view.cardswipeview.CardLayoutManager;
import com.caltetra.qfq.view.cardswipeview.OnSwipeListener;
import com.caltetra.qfq.view.cascadingview.WheelView;
import com.caltetra.qfq.view.cascadingview.cascadingviewadapter.ArrayWheelAdapter;
import com.caltetra.qfq.view.cascadingview.cascadingviewlistener.OnWheelChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void bannerPagesRepeatTheImagesAndLoopingPagerWrapsAtTheEnds() {
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < 4; i++) images.add(new ImageView(ctx));
        final int[] clicked = {-1};
        HomeVPAdapter adapter = new HomeVPAdapter(images, new HomeADItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicked[0] = position;
            }
        });
        FrameLayout container = new FrameLayout(ctx);
        Object page1 = adapter.instantiateItem(container, 1);
        // MainActivity starts on page size * 100; page 401 shows image 1 again, moved from page 1
        Object page401 = adapter.instantiateItem(container, 401);
        assertSame(images.get(1), page401);
        assertSame(page1, page401);
        adapter.destroyItem(container, 1, page1);
        assertSame(container, images.get(1).getParent());
        images.get(1).performClick();
        assertEquals(1, clicked[0]);
        assertSame(images.get(2), adapter.instantiateItem(container, 402));
        images.get(2).performClick();
        assertEquals(2, clicked[0]);

        LoopViewPager pager = new LoopViewPager(ctx);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setCurrentItem(3, true);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(-1);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void wheelAndPickerFollowTheDragAndReportTheSelection() {
        final List<String> changes = new ArrayList<>();
        WheelView wheel = new WheelView(ctx);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(ctx, new String[]{"北京", "上海", "广东", "浙江"}));
        wheel.setVisibleItems(5);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        layout(wheel, 300, 300);
        int itemHeight = (int) (40 * ctx.getResources().getDisplayMetrics().density + 0.5f);
        drag(wheel, 200, 200 - 2 * itemHeight);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0>1", "1>2"), changes);
        wheel.setCurrentItem(0);
        assertEquals("2>0", changes.get(2));
        drag(wheel, 100, 100 + 3 * itemHeight); // already at the top: nothing changes
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(3, changes.size());

        final List<String> picked = new ArrayList<>();
        PickerView picker = new PickerView(ctx);
        picker.setData(null);
        assertEquals(null, picker.getSelected());
        picker.setData(Arrays.asList("工商银行", "建设银行", "农业银行"));
        picker.setSelected(0);
        picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                picked.add(text);
            }
        });
        layout(picker, 300, 300);
        assertEquals("工商银行", picker.getSelected());
        drag(picker, 150, 150); // a tap selects nothing
        assertTrue(picked.isEmpty());
        drag(picker, 250, 250 - 5 * itemHeight);
        assertEquals("农业银行", picker.getSelected());
        assertEquals(Arrays.asList("农业银行"), picked);
    }

    @Test
    public void flowLayoutWrapsToANewRowWhenTheWidthRunsOut() {
        MyViewGroup group = new MyViewGroup(ctx);
        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(ctx);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(80, 30);
            lp.leftMargin = 6;
            lp.rightMargin = 6;
            lp.topMargin = 5;
            lp.bottomMargin = 5;
            group.addView(tv, lp);
        }
        group.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, 200, group.getMeasuredHeight());
        assertEquals(80, group.getMeasuredHeight()); // two rows of 5 + 30 + 5
        assertEquals(6, group.getChildAt(0).getLeft());
        assertEquals(98, group.getChildAt(1).getLeft());
        assertEquals(5, group.getChildAt(1).getTop());
        assertEquals(6, group.getChildAt(2).getLeft());
        assertEquals(45, group.getChildAt(2).getTop());
    }

    @Test
    public void cardsStackWithTheFirstOnTopAndSwipingTheLastClearsTheDeck() {
        final List<String> cards = new ArrayList<>(Arrays.asList("征信", "支付", "其他", "更多"));
        RecyclerView rv = new RecyclerView(ctx);
        rv.setAdapter(new TextAdapter(cards));
        CardItemTouchHelperCallback<String> callback = new CardItemTouchHelperCallback<>(rv.getAdapter(), cards);
        final List<String> events = new ArrayList<>();
        callback.setOnSwipedListener(new OnSwipeListener<String>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, String item, int direction) {
                events.add(item);
            }

            @Override
            public void onSwipedClear() {
                events.add("clear");
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        rv.setLayoutManager(new CardLayoutManager(rv, helper));
        helper.attachToRecyclerView(rv);
        layout(rv, 400, 400);
        assertEquals(3, rv.getChildCount());
        RecyclerView.ViewHolder top = rv.getChildViewHolder(rv.getChildAt(2));
        assertEquals(0, top.getLayoutPosition());
        assertEquals(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                callback.getMovementFlags(rv, top) >> 8 & 0xff);
        assertEquals(0, callback.getMovementFlags(rv, rv.getChildViewHolder(rv.getChildAt(1))));

        for (int i = 0; i < 4; i++) {
            callback.onSwiped(rv.getChildViewHolder(rv.getChildAt(rv.getChildCount() - 1)), ItemTouchHelper.LEFT);
            layout(rv, 400, 400);
        }
        assertEquals(Arrays.asList("征信", "支付", "其他", "更多", "clear"), events);
    }

    @Test
    public void tappingARecyclerRowReportsItsViewHolder() {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        rv.setAdapter(new TextAdapter(Arrays.asList("正面", "反面")));
        final List<RecyclerView.ViewHolder> tapped = new ArrayList<>();
        rv.addOnItemTouchListener(new OnRecylerViewItemClickListener(rv, new OnRecylerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                tapped.add(vh);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        }));
        layout(rv, 400, 400);
        View second = rv.getChildAt(1);
        drag(rv, second.getTop() + 10, second.getTop() + 10);
        assertEquals(1, tapped.size());
        assertNotNull(tapped.get(0));
        assertEquals(1, tapped.get(0).getAdapterPosition());
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** down at fromY, a few moves, up at toY (x = 20) */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        for (int i = 1; i <= 4 && fromY != toY; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20, fromY + (toY - fromY) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, toY, 0));
    }

    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> items;

        TextAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(300, 100));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
