/*
 * Shows a grid of categories loaded from a Firestore collection whose name is stored in shared
 * preferences under "c1". onCreateView inflates the layout and hands it to initData. initData
 * creates the lists, binds an adapter over the filtered list, starts an asynchronous query ordered
 * by "cid", and sets up the grid. The adapter is attached before any data arrives, so the grid
 * starts empty. It fills in when the query callback adds one CategoryModel per document and
 * notifies the adapter.
 */
package com.live.ayatv.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.R;
import com.live.ayatv.adapters.HomeCategoryAdapter;
import com.live.ayatv.models.CategoryModel;
import com.live.ayatv.utils.Utility;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HomeFragment extends Fragment {
    /**
     * Maps each category name to its model; a second document with the same name replaces the
     * earlier entry here, while filtered keeps both.
     */
    private HashMap<String, CategoryModel> search;
    private List<CategoryModel> nameList;
    /**
     * Passed to the adapter at construction; the query callback appends to this same list and then
     * notifies the adapter.
     */
    private List<CategoryModel> filtered;
    private HomeCategoryAdapter homeCategoryAdapter;
    private RecyclerView mRecycler;

    private final void initData(View root) {
        final ProgressBar progressBar = root.findViewById(R.id.progress);
        this.search = new HashMap<>();
        this.nameList = new ArrayList();
        this.filtered = new ArrayList();
        this.mRecycler = root.findViewById(R.id.recyclerView);
        this.homeCategoryAdapter = new HomeCategoryAdapter(requireContext(), this.filtered, progressBar);
        String collection = requireContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString("c1", "No name defined");
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The collection name comes from preferences; documents are ordered by "cid"
        firestore.collection(String.valueOf(collection)).orderBy("cid").get().addOnCompleteListener(task -> {
            // A failed query or a null result adds nothing, so the grid stays empty and no message
            // is shown.
            if (task.isSuccessful()) {
                QuerySnapshot result = task.getResult();
                if (result != null) {
                    for (DocumentSnapshot document : result.getDocuments()) {
                        String name = document.getString("name");
                        String logo = document.getString("logo");
                        String m3u = document.getString("m3u");
                        String userAgent = document.getString("userAgent");
                        String cat = document.getString("cat");
                        String cid = document.getString("cid");
                        String key = document.getString("key");
                        CategoryModel model = new CategoryModel(name, logo, m3u, userAgent, cat, cid, key);
                        this.filtered.add(model);
                        this.search.put(name, model);
                        this.homeCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        this.mRecycler.setAdapter(this.homeCategoryAdapter);
        this.mRecycler.setHasFixedSize(false);
        int calculateNoOfColumns = Utility.calculateNoOfColumns(requireContext(), 130.0f);
        this.mRecycler.setLayoutManager(new GridLayoutManager(requireContext(), calculateNoOfColumns));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        initData(inflate);
        return inflate;
    }
}
