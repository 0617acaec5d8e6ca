/*
 * Shows ChannelsModel items that come from a Firestore query through FirebaseUI's
 * FirestoreRecyclerAdapter. The base class holds the snapshot list and hands each parsed model
 * straight to onBindViewHolder, and that model then goes to CategoryViewHolder.init. init sets the
 * name and logo, then sets a click listener that picks YouTube, web or m3u8 playback from the user
 * agent value. The remote config flag "player" picks Play's external or internal variant.
 */
package com.live.ayatv.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.live.ayatv.R;
import com.live.ayatv.models.ChannelsModel;
import com.live.ayatv.utils.AlertDialogPlayer;
import com.live.ayatv.utils.Play;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class MoviesSelectedAdapter extends FirestoreRecyclerAdapter<ChannelsModel, MoviesSelectedAdapter.CategoryViewHolder> {
    /**
     * Replaced with a new instance, together with play, on each onCreateViewHolder call; listeners
     * read the current instance at click time.
     */
    private AlertDialogPlayer alertDialogPlayer;
    private Play play;

    public MoviesSelectedAdapter(FirestoreRecyclerOptions<ChannelsModel> options) {
        // The options supply the query and the parsing into ChannelsModel; rows only arrive once
        // the adapter is listening, through startListening or a lifecycle owner set in the
        // options.
        super(options);
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position, ChannelsModel model) {
        // The base class passes the model parsed from the snapshot at this position, so no list
        // lookup is needed here.
        holder.init(model);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seleceted_movies, parent, false);
        alertDialogPlayer = new AlertDialogPlayer(parent.getContext());
        play = new Play(parent.getContext());
        return new CategoryViewHolder(view);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final FrameLayout card;
        private final TextView name;

        public CategoryViewHolder(View root) {
            super(root);
            View _getlogo = root.findViewById(R.id.channels_logo);
            this.logo = (ImageView) _getlogo;

            View _getcard = root.findViewById(R.id.channels_card);
            this.card = (FrameLayout) _getcard;

            View _getname = root.findViewById(R.id.channels_name);
            this.name = (TextView) _getname;

        }

        public final void init(ChannelsModel model) {
            this.name.setText(model.getName());
            // Selection lets a marquee-ellipsized name scroll when it is too long.
            this.name.setSelected(true);

            try {
                Glide.with(itemView.getContext())
                        .load(model.getLogo())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(this.logo);
            } catch (Exception e) {
                // A failed logo load is only logged; the row keeps its name and click handling.
                e.printStackTrace();
            }
            final Context ctx = itemView.getContext();

            // Read once per bind; the listener keeps this value until the row is bound again.
            final boolean playerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("player");

            itemView.setOnClickListener(view -> {
                        if (playerEnabled) {
                            try {
                                // A null user agent fails both literal comparisons and reaches the
                                // m3u8 branch as the string "null".
                                if ("youtube".equals(model.getUserAgent())) {
                                    play.youtubeExterne(ctx, String.valueOf(model.getUrl()));
                                } else if ("web".equals(model.getUserAgent())) {
                                    play.webExterne(ctx, String.valueOf(model.getUrl()));
                                } else {
                                    play.m3u8Externe(ctx, String.valueOf(model.getUrl()), String.valueOf(model.getUserAgent()));
                                }
                            } catch (ActivityNotFoundException unused) {
                                alertDialogPlayer.show(ctx);
                            }
                        } else {
                            if ("youtube".equals(model.getUserAgent())) {
                                play.youtubeInteral(ctx, String.valueOf(model.getUrl()));
                            } else if ("web".equals(model.getUserAgent())) {
                                play.webInteral(ctx, String.valueOf(model.getUrl()));
                            } else {
                                play.m3u8Interal(ctx, String.valueOf(model.getUrl()), String.valueOf(model.getUserAgent()));
                            }
                        }
                    }
            );
        }
    }
}
