/*
 * Fills a RecyclerView with CMoviesModel rows. onCreateViewHolder inflates item_cmoveis, and
 * onBindViewHolder passes each model to CMoviesHolder.init, which shows the name and logo. The
 * card then opens MoviesActivity with the model's key, m3u, userAgent and name as extras. A
 * ProgressBar supplied by the caller is hidden once any row is bound.
 */
package com.live.ayatv.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.ayatv.MoviesActivity;
import com.live.ayatv.R;
import com.live.ayatv.models.CMoviesModel;

import com.bumptech.glide.Glide;

import java.util.List;

public final class CMoviesAdapter extends RecyclerView.Adapter<CMoviesAdapter.CMoviesHolder> {
        private Context context;
        /**
         * Kept by reference, not copied, so getItemCount and onBindViewHolder see the caller's
         * list as it is at each rebind.
         */
        private List<CMoviesModel> nameList;
        /**
         * Hidden on every bind. With an empty list nothing is bound, so it stays visible.
         */
        private final ProgressBar progressBar;

        public final class CMoviesHolder extends RecyclerView.ViewHolder {
                private final FrameLayout card;
                /**
                 * Taken from the item view and used only for Glide; card clicks use the adapter's
                 * context.
                 */
                private final Context contextADIL;
                private final ImageView logo;
                private final TextView name;

                public CMoviesHolder(View view) {
                        super(view);
                        this.logo = view.findViewById(R.id.image);
                        this.card = view.findViewById(R.id.card);
                        this.name = view.findViewById(R.id.name);
                        this.contextADIL = view.getContext();
                }

                /**
                 * Reads the adapter's context at click time, so a context set later through
                 * setContext is the one that starts MoviesActivity.
                 */
                private static final void onCardClick(CMoviesAdapter cMoviesAdapter, CMoviesModel cMoviesModel, View view) {
                        cMoviesAdapter.getContext().startActivity(new Intent(cMoviesAdapter.getContext(), MoviesActivity.class).putExtra("key", cMoviesModel.getKey()).putExtra("m3u", cMoviesModel.getM3u()).putExtra("userAgent", cMoviesModel.getUserAgent()).putExtra("name", cMoviesModel.getName()));
                }

                public final FrameLayout getCard() {
                        return this.card;
                }

                public final ImageView getLogo() {
                        return this.logo;
                }

                public final TextView getName() {
                        return this.name;
                }

                public final void init(final CMoviesModel cMoviesModel) {
                        this.name.setText(cMoviesModel.getName());
                        // Selecting the TextView lets long names scroll when the layout sets a
                        // marquee ellipsize.
                        this.name.setSelected(true);
                        // Glide errors, such as a destroyed activity context, are logged, and the
                        // row keeps whatever image its view already held.
                        try {
                                Glide.with(this.contextADIL).load(cMoviesModel.getLogo()).placeholder(R.mipmap.ic_launcher).into(this.logo);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        CMoviesAdapter adapter = CMoviesAdapter.this;
                        // Set again on each bind, replacing the listener left from the row this
                        // recycled view showed before.
                        this.card.setOnClickListener(view -> onCardClick(adapter, cMoviesModel, view));
                }
        }

        public CMoviesAdapter(Context context, List<CMoviesModel> list, ProgressBar progressBar) {
                this.context = context;
                this.nameList = list;
                this.progressBar = progressBar;
        }

        public final Context getContext() {
                return this.context;
        }

        @Override
        public int getItemCount() {
                return this.nameList.size();
        }

        public final List<CMoviesModel> getNameList() {
                return this.nameList;
        }

        @Override
        public void onBindViewHolder(CMoviesHolder cMoviesHolder, int i) {
                cMoviesHolder.init(this.nameList.get(i));
                this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public CMoviesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cmoveis, viewGroup, false);
                return new CMoviesHolder(inflate);
        }

        public final void setContext(Context context) {
                this.context = context;
        }

        /**
         * Only swaps the reference and calls no notify method, so the RecyclerView keeps its old
         * items until told of the change.
         */
        public final void setNameList(List<CMoviesModel> list) {
                this.nameList = list;
        }
}
