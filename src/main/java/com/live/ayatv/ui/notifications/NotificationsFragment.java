/*
 * Builds the notifications screen the same way as the home screen: it inflates the same
 * fragment_home layout and passes the same "c1" category list to CategoryGrid.fill, so both
 * fragments show the same grid.
 */
package com.live.ayatv.ui.notifications;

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

public final class NotificationsFragment extends Fragment
{
    private List<CategoryModel> filtered,nameList;
    private HashMap<String, CategoryModel> search;
    private CategoryAdapter categoryAdapter;
    private RecyclerView mRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view, and
        // container only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_home, container,false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        // Fresh collections for every new view. fill receives these exact objects, so what it puts
        // in them is reachable here.
        filtered = new ArrayList<>();
        search = new HashMap<>();
        mRecycler = view.findViewById(R.id.recyclerView);
        // The fragment is attached while onCreateView runs, so requireContext returns rather than
        // throwing.
        categoryAdapter = CategoryGrid.fill(view, CategoryGrid.orderedByCid(requireContext(), "c1"), filtered, search);
    }
}
