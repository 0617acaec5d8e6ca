/*
 * Binds a list of channel models to item_category cells and shows each channel's name and logo. A
 * tap on a cell starts playback through Play. The remote-config flag "player" chooses between the
 * Externe methods and the Interal methods. In both paths, an empty channel id routes by user agent
 * ("youtube", "web", otherwise m3u8 with the agent), and a non-empty id goes to the multi-server
 * call. Play and AlertDialogPlayer are created in onCreateViewHolder, so they exist before any
 * bound click listener can run.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.live.ayatv.R;
import com.live.ayatv.models.ChannelsModel;
import com.live.ayatv.utils.AlertDialogPlayer;
import com.live.ayatv.utils.Play;

import java.util.List;
import java.util.Objects;

public final class TvAdapter extends RecyclerView.Adapter<TvAdapter.TvHolder> {
    /**
     * Replaced on every onCreateViewHolder call with one built from the parent's context, and
     * every holder's listener uses whichever instance is current.
     */
    private AlertDialogPlayer alertDialogPlayer;
    /**
     * Used for the multi-server calls and the error dialog, while direct URL calls use the clicked
     * item's context; setContext can replace it.
     */
    private Context context;
    /**
     * Hidden as soon as any row is bound, so it stays visible only until the first item appears.
     */
    private final ProgressBar progressBar;
    private Play play;
    /**
     * Stored by reference; setNameList swaps it without notifying the RecyclerView, so the caller
     * has to trigger a refresh itself.
     */
    private List<ChannelsModel> nameList;

    public final class TvHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final FrameLayout card;
        private final TextView name;
        private final Context itemContext;

        public TvHolder(View itemView) {
            super(itemView);
            View logoView = itemView.findViewById(R.id.channel_logo);
            logo = (ImageView) logoView;
            View cardView = itemView.findViewById(R.id.card);
            card = (FrameLayout) cardView;
            View nameView = itemView.findViewById(R.id.channel_name);
            name = (TextView) nameView;
            this.itemContext = itemView.getContext();
        }

        public final ImageView getLogo() {
            return logo;
        }

        public final TextView getName() {
            return name;
        }

        /**
         * Runs on every bind, so the click listener is replaced each time and captures this model
         * and the flag value read during this bind.
         */
        public final void init(ChannelsModel model) {
            name.setText(model.getName());
            name.setSelected(true);
            try {
                // An exception thrown while starting the load is printed and the row keeps
                // whatever image it had; the launcher icon is the placeholder while loading.
                Glide.with(itemContext).load(model.getLogo()).placeholder(R.mipmap.ic_launcher).into(logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read once per bind rather than per click, so a config change only affects rows bound
            // afterwards.
            boolean playerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("player");
            Context context = itemView.getContext();
            itemView.setOnClickListener(v -> {
                if (playerEnabled) {
                    try {
                        // getChannelsID must not return null. A null here would throw inside the
                        // listener, and only ActivityNotFoundException is caught below.
                        // Without a channel id the URL is played directly, by its user agent type
                        if (model.getChannelsID().length() == 0) {
                            // Objects.equals accepts a null user agent, which falls through to the
                            // m3u8 branch, where String.valueOf turns it into the text "null".
                            if (Objects.equals(model.getUserAgent(), "youtube")) {
                                play.youtubeExterne(context,
                                        String.valueOf(model.getUrl()));
                            } else if (Objects.equals(model.getUserAgent(), "web")) {
                                play.webExterne(context, String.valueOf(model.getUrl()));
                            } else {
                                play.m3u8Externe(context, String.valueOf(model.getUrl()),
                                        String.valueOf(model.getUserAgent()));
                            }
                        } else {
                            // This path uses the adapter's stored context rather than the clicked
                            // view's context.
                            play.playMultiServerExterne(TvAdapter.this.getContext(),
                                    model.getChannelsID());
                        }
                    } catch (ActivityNotFoundException e) {
                        // Reached only when an Externe call throws ActivityNotFoundException; the
                        // dialog is shown with the adapter's context.
                        alertDialogPlayer.show(TvAdapter.this.getContext());
                    }
                } else {
                    // Same routing as the Externe branch, but with no try/catch around the Interal
                    // calls.
                    if (model.getChannelsID().length() == 0) {
                        if (Objects.equals(model.getUserAgent(), "youtube")) {
                            play.youtubeInteral(context, String.valueOf(model.getUrl()));
                        } else if (Objects.equals(model.getUserAgent(), "web")) {
                            play.webInteral(context, String.valueOf(model.getUrl()));
                        } else {
                            play.m3u8Interal(context, String.valueOf(model.getUrl()),
                                    String.valueOf(model.getUserAgent()));
                        }
                    } else {
                        play.playMultiServerInteral(TvAdapter.this.getContext(), model.getChannelsID());
                    }
                }
            });
        }
    }

    /**
     * nameList must be non-null, since getItemCount reads its size directly.
     */
    public TvAdapter(Context context, List<ChannelsModel> nameList, ProgressBar progressBar) {
        this.context = context;
        this.nameList = nameList;
        this.progressBar = progressBar;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    public final List<ChannelsModel> getNameList() {
        return nameList;
    }

    @Override
    public void onBindViewHolder(TvHolder holder, int position) {
        holder.init(nameList.get(position));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public TvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        Context context = parent.getContext();
        // Each new holder replaces the shared Play and AlertDialogPlayer with instances bound to
        // this parent's context.
        alertDialogPlayer = new AlertDialogPlayer(context);
        play = new Play(context);
        return new TvHolder(view);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setNameList(List<ChannelsModel> nameList) {
        this.nameList = nameList;
    }
}
