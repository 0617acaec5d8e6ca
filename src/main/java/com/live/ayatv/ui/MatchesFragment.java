/*
 * Lists matches between two teams, read from a Firestore collection whose name is stored in shared
 * preferences under "c5". onCreateView inflates the layout and calls initData. initData creates
 * the list, builds a MatchesAdapter over it, starts an asynchronous query sorted by "startTime"
 * and sets up a vertical list. The adapter is attached before results arrive, so the list begins
 * empty. The completion callback then turns each document into a MatchesModel, appends it and
 * notifies the adapter.
 */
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

public final class MatchesFragment extends Fragment {
    private HashMap<String, MatchesModel> search;
    private List<MatchesModel> nameList;
    /**
     * Backs the adapter; since ArrayList keeps insertion order and documents are appended in query
     * order, rows appear in the server's "startTime" order.
     */
    private List<MatchesModel> filtered;
    private MatchesAdapter matchesAdapter;
    private RecyclerView mRecycler;

    private final void initData(View root) {
        final ProgressBar progressBar = root.findViewById(R.id.progress);
        this.search = new HashMap<>();
        this.nameList = new ArrayList();
        this.filtered = new ArrayList();
        this.mRecycler = root.findViewById(R.id.recyclerView);
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        String collection = sharedPreferences.getString("c5", "No name defined");
        this.matchesAdapter = new MatchesAdapter(requireContext(), this.filtered, progressBar);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The collection name comes from preferences; matches are ordered by "startTime"
        firestore.collection(String.valueOf(collection)).orderBy("startTime").get().addOnCompleteListener(task -> {
            // A failed query or a null result adds nothing, leaving the list empty without any
            // message.
            if (task.isSuccessful()) {
                QuerySnapshot result = task.getResult();
                if (result != null) {
                    for (DocumentSnapshot document : result.getDocuments()) {
                        // Each field is read as a String; a field missing from a document yields
                        // null, which is passed into the model as is.
                        String teamName1 = document.getString("team_name1");
                        String teamName2 = document.getString("team_name2");
                        String teamLogo1 = document.getString("team_logo1");
                        String teamLogo2 = document.getString("team_logo2");
                        String startTime = document.getString("startTime");
                        String endTime = document.getString("endTime");
                        String leg = document.getString("leg");
                        String imgLeg = document.getString("imgLeg");
                        String channelsId = document.getString("channelsID");
                        // The nine values go to the constructor in the order read: both team
                        // names, both logos, start and end times, leg, leg image and the channel
                        // id field.
                        MatchesModel model = new MatchesModel(teamName1, teamName2, teamLogo1, teamLogo2,
                                startTime, endTime, leg, imgLeg, channelsId);
                        this.filtered.add(model);
                        this.matchesAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        this.mRecycler.setAdapter(this.matchesAdapter);
        // Fixed size tells RecyclerView that adapter changes do not alter the list's own
        // dimensions, so it can skip a full relayout on updates.
        this.mRecycler.setHasFixedSize(true);
        // false keeps the normal top-to-bottom order.
        this.mRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_matches, viewGroup, false);
        initData(inflate);
        return inflate;
    }
}
