/*
 * Keeps a list of distinct group names and shows each name in an item_category card, with the
 * launcher icon as the image for every row. Names are added one at a time through addItem, which
 * skips names already present. current marks the selected group; setCurrent moves it and getTitle
 * returns its name.
 */
package com.live.ayatv.iptv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.live.ayatv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> {
    /**
     * The duplicate check uses contains, which is a linear scan, so each addItem costs time
     * proportional to the number of groups.
     */
    private final ArrayList<String> groups;
    /**
     * Starts at 0, so the first group counts as selected until setCurrent is called.
     */
    private int current;
    private final Function1<Integer, Unit> listener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout cardView;

        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            View logoView = itemView.findViewById(R.id.channels_logo);
            this.imageView = (ImageView) logoView;
            View nameView = itemView.findViewById(R.id.channels_name);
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

    public GroupsAdapter(Function1<? super Integer, Unit> listener) {
        this.listener = (Function1<Integer, Unit>) listener;
        this.groups = new ArrayList<>();
    }

    public final void addItem(String group) {
        if (!this.groups.contains(group)) {
            this.groups.add(group);
        }
        notifyItemChanged(this.groups.size() - 1);
    }

    public final int getCurrent() {
        return this.current;
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    /**
     * Requires at least one group, because current indexes the list directly and an empty list
     * throws IndexOutOfBoundsException.
     */
    public final String getTitle() {
        return this.groups.get(this.current);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Replaces any listener left on a recycled view with one that does nothing.
        holder.itemView.setOnClickListener(v -> {
        });
        holder.getTextView().setText(this.groups.get(position));
        // Loads a fixed resource, so every group row shows the same launcher icon whatever its
        // name.
        Glide.with(holder.itemView.getContext()).load(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher)
                .into(holder.getImageView());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(itemView);
    }

    public final void setCurrent(int current) {
        // The previous index is read and notified before the field is overwritten, so both the old
        // and the new rows are redrawn.
        notifyItemChanged(this.current);
        notifyItemChanged(current);
        this.current = current;
    }
}
