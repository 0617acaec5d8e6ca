/*
 * Supplies the two pages of the Movies tab's pager. Position 0 builds a page that fills a category
 * grid once from a Firestore query, and any other position builds a page bound live to the
 * selected-movies collection. Both pages inflate the same layout and get their grid from grid(),
 * which sizes the columns to the screen width. TAB_TITLES gives both the titles and the page
 * count, so it must stay in step with getItem. The collection names come from the "c6" and "c7"
 * preferences through CategoryGrid.orderedByCid.
 */
package com.live.ayatv.movies;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.live.ayatv.R;
import com.live.ayatv.adapters.CMoviesAdapter;
import com.live.ayatv.adapters.MoviesSelectedAdapter;
import com.live.ayatv.models.ChannelsModel;
import com.live.ayatv.models.CMoviesModel;
import com.live.ayatv.ui.CategoryGrid;
import com.live.ayatv.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the Movies tab: the movie categories (collection "c6"), and the selected movies
 * (collection "c7"), each ordered by "cid".
 */
public final class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index 0 is the categories page and index 1 the selected page, as getItem expects. A third
     * title would raise getCount to 3, and getItem would answer a SelectedFragment for that page.
     */
    private static final int[] TAB_TITLES = {R.string.tab_categories, R.string.tab_selected};
    private final Context context;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the visible page is resumed, and the other page stops at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // page is built once per fragment manager.
        return position == 0 ? new CategoriesFragment() : new SelectedFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
        return context.getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    private static RecyclerView grid(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        // Example: a screen 400 dp wide gives 400 / 140 = 2.857, so 2 columns. Utility keeps the
        // result at least 1.
        recyclerView.setLayoutManager(new GridLayoutManager(root.getContext(),
                Utility.calculateNoOfColumns(root.getContext(), 140.0f)));
        return recyclerView;
    }

    /** Movie categories; a tap opens MoviesActivity. */
    public static final class CategoriesFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_home, container, false);
            List<CMoviesModel> filtered = new ArrayList<>();
            ProgressBar progressBar = root.findViewById(R.id.progress);
            CMoviesAdapter cMoviesAdapter = new CMoviesAdapter(requireContext(), filtered, progressBar);
            // This is a single read, not a listener, so later changes to the collection do not
            // show until the page is rebuilt. A failed task leaves the list empty and never
            // notifies the adapter.
            CategoryGrid.orderedByCid(requireContext(), "c6").get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult().getDocuments()) {
                        filtered.add(new CMoviesModel(document.getString("name"), document.getString("logo"),
                                document.getString("m3u"), document.getString("userAgent"),
                                document.getString("cid"), document.getString("key")));
                    }
                    // The adapter holds this same list, so one notify after the loop redraws all
                    // the appended categories at once.
                    cMoviesAdapter.notifyDataSetChanged();
                }
            });
            // The adapter is attached before the query completes, so the grid shows empty first
            // and fills in when the listener runs.
            grid(root).setAdapter(cMoviesAdapter);
            return root;
        }
    }

    /** Selected movies, followed while the page is started; a tap plays the movie. */
    public static final class SelectedFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_home, container, false);
            // The progress bar is hidden here because this adapter, unlike the categories one, is
            // given none to manage.
            root.findViewById(R.id.progress).setVisibility(View.GONE);
            // The lambda turns each snapshot into a ChannelsModel, and a field that is absent
            // reaches it as null. Through the view's lifecycle owner, FirebaseUI starts listening
            // when the view starts and stops when it stops, so a recreated view gets a fresh
            // listener.
            FirestoreRecyclerOptions<ChannelsModel> options = new FirestoreRecyclerOptions.Builder<ChannelsModel>()
                    .setQuery(CategoryGrid.orderedByCid(requireContext(), "c7"), document -> new ChannelsModel(
                            document.getString("name"), document.getString("logo"),
                            document.getString("channelsID"), document.getString("cat"),
                            document.getString("cid"), document.getString("url"), document.getString("userAgent")))
                    .setLifecycleOwner(getViewLifecycleOwner())
                    .build();
            grid(root).setAdapter(new MoviesSelectedAdapter(options));
            return root;
        }
    }
}
