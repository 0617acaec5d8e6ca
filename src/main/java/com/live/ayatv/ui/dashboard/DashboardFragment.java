/*
 * Builds a category grid by handing its inflated view to CategoryGrid.fill, together with the
 * result of CategoryGrid.orderedByCid for "c1", a fresh list and a fresh name map. It keeps the
 * adapter that fill returns. It inflates the same fragment_home layout that HomeFragment uses.
 */
package com.live.ayatv.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.R;
import com.live.ayatv.adapters.CategoryAdapter;
import com.live.ayatv.models.CategoryModel;
import com.live.ayatv.ui.CategoryGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DashboardFragment extends Fragment {
    private HashMap<String, CategoryModel> search;
    private List<CategoryModel> nameList;
    private List<CategoryModel> filtered;
    private CategoryAdapter categoryAdapter;
    private RecyclerView mRecycler;

    private final void initData(View view) {
        // New collections are made on each onCreateView, so a recreated view starts with no
        // entries from the previous one.
        filtered = new ArrayList<>();
        search = new HashMap<>();
        mRecycler = view.findViewById(R.id.recyclerView);
        categoryAdapter = CategoryGrid.fill(view, CategoryGrid.orderedByCid(requireContext(), "c1"), filtered, search);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        initData(inflate);
        return inflate;
    }
}
