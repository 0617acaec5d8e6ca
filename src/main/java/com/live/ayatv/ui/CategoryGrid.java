package com.live.ayatv.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.live.ayatv.R;
import com.live.ayatv.adapters.CategoryAdapter;
import com.live.ayatv.models.CategoryModel;
import com.live.ayatv.utils.Utility;

import java.util.List;
import java.util.Map;

/**
 * A grid of CategoryModel documents shown by CategoryAdapter (a tap opens TvActivity), as
 * WelcomeActivity's pages and SubCategoryActivity show them.
 */
public final class CategoryGrid {
    /** The documents of the collection named by the given preference, ordered by "cid". */
    public static Query orderedByCid(Context context, String collectionSetting) {
        String collection = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString(collectionSetting, "No name defined");
        return FirebaseFirestore.getInstance().collection(String.valueOf(collection)).orderBy("cid");
    }

    /**
     * Attaches the adapter to the root's recyclerView, then appends each document of the query to
     * filtered and stores it in search under its name.
     */
    public static CategoryAdapter fill(View root, Query query, List<CategoryModel> filtered, Map<String, CategoryModel> search) {
        Context context = root.getContext();
        CategoryAdapter categoryAdapter = new CategoryAdapter(context, filtered, root.findViewById(R.id.progress));
        query.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                for (DocumentSnapshot document : task.getResult().getDocuments()) {
                    CategoryModel model = new CategoryModel(document.getString("name"), document.getString("logo"),
                            document.getString("m3u"), document.getString("userAgent"), document.getString("cat"),
                            document.getString("cid"), document.getString("key"));
                    filtered.add(model);
                    search.put(model.getName(), model);
                }
                categoryAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, Utility.calculateNoOfColumns(context, 130.0f)));
        return categoryAdapter;
    }
}
