/*
 * Holds a growing list of M3U items and shows each one as a card with a name and an icon. Tapping
 * a card plays the item's URL through Play, passing the user agent saved in the "IPTV_LOGIN"
 * preferences. The remote-config flag "player" chooses between m3u8Externe and m3u8Interal.
 * m3u8Externe falls back to an AlertDialogPlayer dialog on ActivityNotFoundException. Items arrive
 * one at a time through addItem and are all removed by clear, and both calls notify the
 * RecyclerView.
 */
package com.live.ayatv.iptv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.live.ayatv.R;
import com.live.ayatv.utils.AlertDialogPlayer;
import com.live.ayatv.utils.Play;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {
    /**
     * Created empty by the constructor and changed only through addItem and clear.
     */
    private final ArrayList<M3UItem> items;
    /**
     * Replaced in every onCreateViewHolder call, so click listeners always use the most recently
     * created dialog helper.
     */
    private AlertDialogPlayer alertDialogPlayer;
    private int current;
    private final Function1<Integer, Unit> listener;
    private Play play;
    public SharedPreferences pref;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout cardView;
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            View logoView = itemView.findViewById(R.id.channel_logo);
            this.imageView = (ImageView) logoView;
            View nameView = itemView.findViewById(R.id.channel_name);
            this.textView = (TextView) nameView;
            View card = itemView.findViewById(R.id.card);
            this.cardView = (FrameLayout) card;
        }

        public final FrameLayout getCardView() {
            return this.cardView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTextView() {
            return this.textView;
        }

        public final void setCardView(FrameLayout frameLayout) {
            this.cardView = frameLayout;
        }

        public final void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public final void setTextView(TextView textView) {
            this.textView = textView;
        }
    }

    private String userAgent;

    public ChannelsAdapter(Function1<? super Integer, Unit> listener) {
        this.listener = (Function1<Integer, Unit>) listener;
        this.items = new ArrayList<>();
    }

    public final void addItem(M3UItem item) {
        this.items.add(item);
        // The new item is always appended, so the inserted position is the last index; for
        // example, the first item added to an empty list is reported at position 0.
        notifyItemInserted(this.items.size() - 1);
    }

    /**
     * Empties the list and tells the RecyclerView.
     */
    public final void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public final int getCurrent() {
        return this.current;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final SharedPreferences getPref() {
        return this.pref;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final M3UItem m3u = this.items.get(position);
        final View itemView = holder.itemView;
        Context context = itemView.getContext();
        // The preferences are looked up and stored in pref on every bind; "No name defined" is
        // passed as the agent when no user agent was saved.
        SharedPreferences pref = context.getSharedPreferences("IPTV_LOGIN", Context.MODE_PRIVATE);
        setPref(pref);
        String userAgentSYnc = String.valueOf(getPref().getString("userAgent", "No name defined"));
        this.userAgent = userAgentSYnc;
        // Read at bind time, so a changed flag only affects rows bound after the change.
        boolean playerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("player");

        // The listener captures userAgentSYnc from this bind, so a user agent saved later only
        // applies after the row is rebound.
        itemView.setOnClickListener(v -> {
            if (playerEnabled) {
                try {
                    Context viewContext = itemView.getContext();
                    play.m3u8Externe(viewContext, m3u.getUrl(), userAgentSYnc);
                } catch (ActivityNotFoundException e) {
                    Context viewContext = itemView.getContext();
                    alertDialogPlayer.show(viewContext);
                }
            } else {
                Context viewContext = itemView.getContext();
                play.m3u8Interal(viewContext, m3u.getUrl(), userAgentSYnc);
            }
        });
        holder.getTextView().setText(m3u.getName());
        Glide.with(itemView.getContext()).load(m3u.getIcon()).placeholder(R.mipmap.ic_launcher).into(holder.getImageView());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        Context context = parent.getContext();
        this.alertDialogPlayer = new AlertDialogPlayer(context);
        Context playContext = parent.getContext();
        // Replaced for each new holder; every row's listener calls the latest Play through the
        // field.
        this.play = new Play(playContext);
        return new ViewHolder(itemView);
    }

    public final void setCurrent(int current) {
        // The old index is notified before the field is overwritten, so both rows redraw; for
        // example, moving from 2 to 5 notifies rows 2 and 5.
        notifyItemChanged(this.current);
        notifyItemChanged(current);
        this.current = current;
    }

    public final void setPref(SharedPreferences sharedPreferences) {
        this.pref = sharedPreferences;
    }
}
