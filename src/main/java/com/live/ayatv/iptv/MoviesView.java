/*
 * Builds a MoviesAdapter from the given click listener and exposes adding one item and clearing
 * the list as Kotlin function objects, so callers can refill the grid without a reference to the
 * adapter. init attaches the adapter to the activity's RecyclerView with a grid layout. The
 * callbacks change the adapter whether or not init has run, and rows appear once the adapter is
 * attached.
 */
package com.live.ayatv.iptv;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.R;
import com.live.ayatv.utils.Utility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MoviesView {
    private final Function1<M3UItem, Unit> addItem;
    private final Function0<Unit> clearAdapter;
    private final MoviesAdapter adapter;
    private RecyclerView recyclerView;

    public MoviesView(Function1<? super Integer, Unit> listener) {
        adapter = new MoviesAdapter(listener);

        addItem = new Function1<M3UItem, Unit>() {
            @Override
            public Unit invoke(M3UItem item) {
                adapter.addItem(item);
                return Unit.INSTANCE;
            }
        };

        clearAdapter = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                adapter.clear();
                return Unit.INSTANCE;
            }
        };
    }

    public final Function1<M3UItem, Unit> getAddItem() {
        return addItem;
    }

    public final Function0<Unit> getClearAdapter() {
        return clearAdapter;
    }

    public final void init(Activity activity, Context context) {
        recyclerView = activity.findViewById(R.id.recyclerView);
        // When the layout has no R.id.recyclerView, the adapter is left unattached without error.
        if (recyclerView != null) {
            int autofit = Utility.calculateNoOfColumns(context, 130.0F);
            recyclerView.setLayoutManager(new GridLayoutManager(context, autofit));
            recyclerView.setAdapter(adapter);
        }

    }
}
