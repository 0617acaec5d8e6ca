/*
 * Wraps a ChannelsAdapter and exposes its addItem and clear as Kotlin function objects, so a
 * producer can feed channels without holding the adapter. init finds the activity's recyclerView
 * and attaches the adapter with a grid layout. The column count comes from
 * Utility.calculateNoOfColumns, called with the context and 130.0F. If the view is not found, the
 * adapter is not attached and the field is left null.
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

public final class ChannelsView {
    private final ChannelsAdapter adapter;

    private RecyclerView recyclerView;

    private final Function1<M3UItem, Unit> addItem;

    private final Function0<Unit> clearAdapter;

    public ChannelsView(Function1<? super Integer, Unit> listener) {
        this.adapter = new ChannelsAdapter(listener);
        // Returns Unit.INSTANCE because the Function1 interface from Kotlin needs a return value
        // even for Unit-typed lambdas.
        this.addItem = item -> {
            ChannelsView.this.adapter.addItem(item);
            return Unit.INSTANCE;
        };
        this.clearAdapter = () -> {
            ChannelsView.this.adapter.clear();
            return Unit.INSTANCE;
        };
    }

    public final Function1<M3UItem, Unit> getAddItem() {
        return this.addItem;
    }

    public final Function0<Unit> getClearAdapter() {
        return this.clearAdapter;
    }

    /**
     * Call this after the activity's layout is set; otherwise findViewById returns null and the
     * adapter is never attached.
     */
    public final void init(Activity activity, Context context) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            recyclerView = null;
        } else {
            int n = Utility.calculateNoOfColumns(context, 130.0F);
            recyclerView.setLayoutManager(new GridLayoutManager(context, n));
            recyclerView.setAdapter(adapter);
        }
        this.recyclerView = recyclerView;
    }
}
