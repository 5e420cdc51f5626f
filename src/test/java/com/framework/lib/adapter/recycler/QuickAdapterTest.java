/*
 * Exercises BaseMultiItemQuickAdapter with one expandable Group (type 0) holding two Rows (type
 * 1). Expanding and collapsing edit the adapter's data list in place. The list is then laid out in
 * a real RecyclerView so the load-more footer is bound and asks for a page. loadMoreEnd stops
 * further requests until setNewData replaces the data.
 */
package com.framework.lib.adapter.recycler;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.TestInitializer;
import com.framework.lib.adapter.recycler.entity.AbstractExpandableItem;
import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickAdapterTest {

    static class Row implements MultiItemEntity {
        final String name;

        Row(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    static class Group extends AbstractExpandableItem<Row> implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    static class Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        Adapter(List<MultiItemEntity> data) {
            super(data);
            // Both layouts contain text1, so convert can set it for either type.
            addItemType(0, android.R.layout.simple_list_item_1);
            addItemType(1, android.R.layout.simple_list_item_2);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity item) {
            holder.setText(android.R.id.text1, item instanceof Row ? ((Row) item).name : "group");
        }
    }

    @Test
    public void groupsExpandAndCollapseAndTheFooterAsksForTheNextPage() throws Exception {
        TestInitializer.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        Group group = new Group();
        group.addSubItem(new Row("a.doc"));
        group.addSubItem(new Row("b.pdf"));
        final Adapter adapter = new Adapter(new ArrayList<MultiItemEntity>(Arrays.asList(group)));
        final int[] pagesAsked = {0};
        adapter.setOnLoadMoreListener(() -> pagesAsked[0]++, list);
        adapter.bindToRecyclerView(list);

        // Expanding position 0 inserts its two Rows right after it and returns how many were
        // added.
        assertEquals(2, adapter.expand(0));
        assertEquals(3, adapter.getData().size());
        assertEquals(1, adapter.getItemViewType(2));
        // Position 1 is a Row, which is not an expandable item, so collapsing it changes nothing
        // and returns 0.
        assertEquals(0, adapter.collapse(1));
        assertEquals(2, adapter.collapse(0));
        assertSame(group, adapter.getItem(0));
        assertEquals(1, adapter.getData().size());

        // Measuring with 0 specs and laying out at 480 by 800 is expected to bind the row and then
        // the footer, firing the load-more listener once.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TestInitializer.idleUntil(() -> pagesAsked[0] == 1);
        assertEquals("group", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        adapter.loadMoreEnd();
        // After loadMoreEnd, another layout must not ask for a further page.
        list.layout(0, 0, 480, 800);
        assertEquals(1, pagesAsked[0]);

        // Replacing the data lets the next layout ask again, taking the count to 2.
        adapter.setNewData(new ArrayList<MultiItemEntity>(Arrays.asList(new Row("c.txt"))));
        list.layout(0, 0, 480, 800);
        TestInitializer.idleUntil(() -> pagesAsked[0] == 2);
    }
}
