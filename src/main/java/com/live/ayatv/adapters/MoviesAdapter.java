/*
 * Shows a list of ChannelsModel items as RecyclerView rows with a name and a logo, and on a click
 * starts playback of the item's URL through Play. onCreateViewHolder inflates a row and replaces
 * the shared Play and AlertDialogPlayer, and onBindViewHolder passes one model to
 * MoviesHolder.init. The click handler picks YouTube, web or m3u8 playback from the item's user
 * agent value, and the remote config flag "player" picks the external or internal variant.
 */
package com.live.ayatv.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.R;
import com.live.ayatv.models.ChannelsModel;
import com.live.ayatv.utils.AlertDialogPlayer;
import com.live.ayatv.utils.Play;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

public final class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MoviesHolder> {

    /**
     * Stays visible until the first row is bound, then every bind hides it.
     */
    private final ProgressBar progressBar;
    private Context context;
    private List<ChannelsModel> nameList;
    /**
     * Replaced on each onCreateViewHolder call, like play; click listeners read whichever instance
     * is current when the click happens.
     */
    private AlertDialogPlayer alertDialogPlayer;
    private Play play;


    public MoviesAdapter(Context context,
                         List<ChannelsModel> nameList,
                         ProgressBar progressBar) {
        this.context = context;
        this.nameList = nameList;
        this.progressBar = progressBar;
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MoviesHolder holder, int position) {
        holder.init(nameList.get(position));
        progressBar.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public MoviesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movies, parent, false);
        alertDialogPlayer = new AlertDialogPlayer(parent.getContext());
        play = new Play(parent.getContext());
        return new MoviesHolder(view);
    }

    public final class MoviesHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final FrameLayout card;
        private final TextView name;
        private final Context contextADIL;

        public MoviesHolder(View itemView) {
            super(itemView);
            // Used as the Glide context for the logo load.
            this.contextADIL = itemView.getContext();

            View _getlogo = itemView.findViewById(R.id.channels_logo);
            this.logo = (ImageView) _getlogo;
            View _getcard = itemView.findViewById(R.id.channels_card);
            this.card = (FrameLayout) _getcard;
            View _getname = itemView.findViewById(R.id.channels_name);
            this.name = (TextView) _getname;

        }

        public final ImageView getLogo() {
            return this.logo;
        }

        public final TextView getName() {
            return this.name;
        }


        public final void init(ChannelsModel model) {
            this.name.setText(model.getName());
            // Selection is what lets a TextView with marquee ellipsizing scroll a long name.
            this.name.setSelected(true);
            try {
                Glide.with(this.contextADIL)
                        .load(model.getLogo())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(this.logo);
            } catch (Exception e) {
                // A failed logo request is only logged; the name is already set.
                e.printStackTrace();
            }

            // Read at bind time, so a changed flag only affects rows bound afterwards.
            final boolean playerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("player");

            final Context ctx = itemView.getContext();
            itemView.setOnClickListener(view -> {
                        if (playerEnabled) {
                            try {
                                // Comparing from the literal side means a null user agent is not
                                // an error: it falls to the m3u8 branch, which receives the string
                                // "null".
                                if ("youtube".equals(model.getUserAgent())) {
                                    play.youtubeExterne(ctx, String.valueOf(model.getUrl()));
                                } else if ("web".equals(model.getUserAgent())) {
                                    play.webExterne(ctx, String.valueOf(model.getUrl()));
                                } else {
                                    // Any user agent other than "youtube" or "web" is treated as
                                    // an m3u8 stream and passed along as the stream's user agent.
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

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final List<ChannelsModel> getNameList() {
        return this.nameList;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so rows only redraw once a notify call
     * follows.
     */
    public final void setNameList(List<ChannelsModel> nameList) {
        this.nameList = nameList;
    }


}
