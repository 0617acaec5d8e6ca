/*
 * Shows M3UItem entries as RecyclerView cards with a name and an icon, and starts playback of an
 * entry's URL when its card is tapped. Items arrive one at a time through addItem or are all
 * dropped by clear. On each bind the adapter reads a user agent from preferences and a remote flag
 * that picks external or built-in playback. The click handler uses the player helper and error
 * dialog that onCreateViewHolder builds.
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

import com.live.ayatv.R;
import com.live.ayatv.utils.AlertDialogPlayer;
import com.live.ayatv.utils.Play;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.ViewHolder> {
    private final Function1<Integer, Unit> listener;
    /**
     * Backing list in display order; the positions passed to the notify calls are indices into it.
     */
    private final ArrayList<M3UItem> items;
    /**
     * Selected position, 0 until setCurrent runs; getCurrent returns it, and setCurrent redraws it
     * before replacing it.
     */
    private int current;
    public SharedPreferences pref;
    private String userAgent;
    /**
     * Both helpers are replaced each time onCreateViewHolder runs, so every click handler reads
     * whichever instances the most recently created holder left here.
     */
    private AlertDialogPlayer alertDialogPlayer;
    private Play play;

    @SuppressWarnings("unchecked")
    public MoviesAdapter(Function1<? super Integer, Unit> listener) {
        // The unchecked cast only narrows the wildcard type; the same object is stored.
        this.listener = (Function1<Integer, Unit>) listener;

        items = new ArrayList<>();
    }

    public final void addItem(M3UItem item) {
        items.add(item);
        // Signals one insert at the new last index, e.g. position 0 after adding to an empty list,
        // so existing rows are not rebound.
        notifyItemInserted(items.size() - 1);
    }

    public final void clear() {
        items.clear();
        // A full refresh is used because every position disappears at once.
        notifyDataSetChanged();
    }

    public final int getCurrent() {
        return current;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final SharedPreferences getPref() {

        SharedPreferences sharedPreferences = pref;

        return sharedPreferences;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        M3UItem item = items.get(pos);
        final View itemView = holder.itemView;

        Context context = itemView.getContext();
        // The IPTV_LOGIN preferences are fetched and stored in pref on every bind, so a newly
        // saved user agent reaches a card the next time it is bound.
        SharedPreferences sharedPreferences = context.getSharedPreferences("IPTV_LOGIN", Context.MODE_PRIVATE);
        setPref(sharedPreferences);
        // Falls back to the default text when the key is absent; String.valueOf turns a null
        // result into the text "null" rather than passing null on.
        userAgent = String.valueOf(getPref().getString("userAgent", "No name defined"));
        // Copied to a local so the click lambda keeps this bind's value, because later binds
        // overwrite the userAgent field.
        String userAgentSYnc = userAgent;
        // Remote flag: play streams in an external player instead of the built-in one
        boolean useExternalPlayer = FirebaseRemoteConfig.getInstance().getBoolean("player");

        // The flag and user agent are fixed when the row is bound, so a changed remote value
        // affects a card only after it is rebound.
        holder.itemView.setOnClickListener((clicked) -> {
            if (useExternalPlayer) {
                // If m3u8Externe throws ActivityNotFoundException, the player dialog is shown
                // instead of the exception reaching the click dispatch.
                try {
                    Context clickContext = itemView.getContext();
                    play.m3u8Externe(clickContext, item.getUrl(), userAgentSYnc);

                } catch (ActivityNotFoundException ex) {

                    AlertDialogPlayer dialogPlayer = alertDialogPlayer;
                    Context clickContext = itemView.getContext();
                    dialogPlayer.show(clickContext);
                }
            } else {
                Context clickContext = itemView.getContext();
                play.m3u8Interal(clickContext, item.getUrl(), userAgentSYnc);

            }

        });

        holder.getTextView().setText(item.getName());

        // Glide shows the launcher icon as a placeholder until the entry's icon has loaded into
        // the holder's image view.
        Glide.with(itemView.getContext())
                .load(item.getIcon())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.getImageView());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movies, parent, false);
        Context context = parent.getContext();
        alertDialogPlayer = new AlertDialogPlayer(context);
        Context context1 = parent.getContext();
        play = new Play(context1);
        return new ViewHolder(itemView);
    }

    public final void setCurrent(int index) {
        // The old and new positions are both redrawn before current changes; e.g. moving from 2 to
        // 5 notifies 2, then 5, then stores 5.
        notifyItemChanged(current);
        notifyItemChanged(index);
        current = index;
    }

    public final void setPref(SharedPreferences sharedPreferences) {

        pref = sharedPreferences;

    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout cardView;
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each child view is looked up once per holder; a cast throws ClassCastException if
            // item_movies gives one of these ids a different view type.
            View logo = itemView.findViewById(R.id.channels_logo);
            imageView = (ImageView) logo;
            View name = itemView.findViewById(R.id.channels_name);
            textView = (TextView) name;
            View card = itemView.findViewById(R.id.channels_card);
            cardView = (FrameLayout) card;
        }

        public final FrameLayout getCardView() {
            return cardView;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final TextView getTextView() {
            return textView;
        }

        public final void setCardView(FrameLayout cardView) {
            this.cardView = cardView;
        }

        public final void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public final void setTextView(TextView textView) {
            this.textView = textView;
        }
    }
}
