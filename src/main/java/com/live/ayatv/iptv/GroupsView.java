/*
 * Wraps a GroupsAdapter of group names behind Kotlin function objects, so other code can add names
 * and move the selection without holding the adapter. The constructor builds the adapter and both
 * callbacks. init later attaches the adapter to the activity's grid and appends one string
 * resource as an entry. Selection and title queries are forwarded, so all state lives in the
 * adapter.
 */
package com.live.ayatv.iptv;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.R;
import com.live.ayatv.utils.Utility;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GroupsView {
    private final Function1<Integer, Unit> setCurrent;
    private final Function1<String, Unit> addItem;
    private final GroupsAdapter adapter;
    private RecyclerView recyclerView;

    public GroupsView(Function1<? super Integer, Unit> listener) {
        adapter = new GroupsAdapter(listener);

        setCurrent = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer current) { adapter.setCurrent(current); return Unit.INSTANCE; }
        };

        addItem = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String item) {
                adapter.addItem(item);
                return Unit.INSTANCE;
            }
        };
    }

    public final Function1<String, Unit> getAddItem() {
        return addItem;
    }

    public final int getCurrent() {
        return adapter.getCurrent();
    }

    public final Function1<Integer, Unit> getSetCurrent() {
        return setCurrent;
    }

    public final String getTitle() {
        return adapter.getTitle();
    }

    public final void init(Activity activity, Context context) {
        recyclerView = activity.findViewById(R.id.recyclerView);
        // A null result means the activity's current layout has no R.id.recyclerView, and the grid
        // setup is skipped without error.
        if (recyclerView != null) {
            int autofit = Utility.calculateNoOfColumns(context, 130.0F);
            recyclerView.setLayoutManager(new GridLayoutManager(context, autofit));
            recyclerView.setAdapter(adapter);
        }

        // Runs whether or not the view was found, so the adapter receives this entry in both
        // cases.
        addItem.invoke(context.getString(R.string.all_\u0441hannels));
    }
}
