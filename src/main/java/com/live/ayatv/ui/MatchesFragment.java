package com.live.ayatv.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.R;
import com.live.ayatv.adapters.MatchesAdapter;
import com.live.ayatv.models.MatchesModel;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows matches as a vertical list. Every document becomes a MatchesModel appended to filtered,
 * the list object given to matchesAdapter.
 */
public final class MatchesFragment extends Fragment {
    private HashMap<String, MatchesModel> search;
    private List<MatchesModel> nameList;
    private List<MatchesModel> filtered;
    private MatchesAdapter matchesAdapter;
    private RecyclerView mRecycler;

    private final void initData(View root) {
        View findViewById = root.findViewById(R.id.progress);
        final ProgressBar progressBar = (ProgressBar) findViewById;
        this.search = new HashMap<>();
        this.nameList = new ArrayList();
        this.filtered = new ArrayList();
        View findViewById2 = root.findViewById(R.id.recyclerView);
        this.mRecycler = (RecyclerView) findViewById2;
        Context requireContext = requireContext();
        SharedPreferences sharedPreferences = requireContext.getSharedPreferences("MY_PREFS_NAME", 0);
        // The collection name is stored under "c5". If that key is unset, the fallback text itself
        // is used as the collection name.
        String string = sharedPreferences.getString("c5", "No name defined");
        Context requireContext2 = requireContext();
        List<MatchesModel> list = this.filtered;
        this.matchesAdapter = new MatchesAdapter(requireContext2, list, progressBar);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The collection name comes from preferences; matches are ordered by "startTime"
        firestore.collection(String.valueOf(string)).orderBy("startTime").get().addOnCompleteListener(task -> {
            // A failed task or a null result adds nothing, so the list stays empty with no
            // message.
            if (task.isSuccessful()) {
                QuerySnapshot result = (QuerySnapshot) task.getResult();
                if (result != null) {
                    for (DocumentSnapshot document : result.getDocuments()) {
                        String teamName1 = document.getString("team_name1");
                        String teamName2 = document.getString("team_name2");
                        String teamLogo1 = document.getString("team_logo1");
                        String teamLogo2 = document.getString("team_logo2");
                        String startTime = document.getString("startTime");
                        String endTime = document.getString("endTime");
                        String leg = document.getString("leg");
                        String imgLeg = document.getString("imgLeg");
                        String channelsId = document.getString("channelsID");
                        MatchesModel model = new MatchesModel(teamName1, teamName2, teamLogo1, teamLogo2,
                                startTime, endTime, leg, imgLeg, channelsId);
                        this.filtered.add(model);
                        // The adapter is notified after every document, so rows appear one at a
                        // time as the loop runs.
                        this.matchesAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Runs before the query completes, so the adapter starts with an empty list.
        RecyclerView recyclerView = this.mRecycler;
        MatchesAdapter matchesAdapter = this.matchesAdapter;
        recyclerView.setAdapter(matchesAdapter);
        RecyclerView recyclerView2 = this.mRecycler;
        // Declares that adapter changes do not alter the RecyclerView's own size.
        recyclerView2.setHasFixedSize(true);
        RecyclerView recyclerView3 = this.mRecycler;
        // Orientation 1 is LinearLayoutManager.VERTICAL; false keeps the normal top-to-bottom
        // order.
        recyclerView3.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_matches, viewGroup, false);
        initData(inflate);
        return inflate;
    }
}
