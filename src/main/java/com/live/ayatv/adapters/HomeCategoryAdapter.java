/*
 * Shows top-level CategoryModel rows in a RecyclerView using the same item_category layout as
 * CategoryAdapter. A tap opens SubCategoryActivity instead of a player screen. Only the model's
 * key and name travel as extras; m3u and userAgent are not passed on.
 * HomeCategoryAdapter.CategoryHolder.init binds each row's name and logo and sets the click
 * target. The caller's ProgressBar is hidden once a row is bound.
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

import com.live.ayatv.R;
import com.live.ayatv.SubCategoryActivity;
import com.live.ayatv.models.CategoryModel;

import com.bumptech.glide.Glide;

import java.util.List;

public final class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.CategoryHolder> {
        private Context context;
        /**
         * Held by reference, so later changes to the caller's list reach getItemCount on the next
         * layout pass.
         */
        private List<CategoryModel> nameList;
        /**
         * Hidden only from onBindViewHolder, so an empty list leaves it showing.
         */
        private final ProgressBar progressBar;

        public final class CategoryHolder extends RecyclerView.ViewHolder {
                private final FrameLayout card;
                /**
                 * Context of the inflated row, used just for Glide; clicks go through the
                 * adapter's context.
                 */
                private final Context contextADIL;
                private final ImageView logo;
                private final TextView name;

                public CategoryHolder(View view) {
                        super(view);
                        this.logo = view.findViewById(R.id.channel_logo);
                        this.card = view.findViewById(R.id.card);
                        this.name = view.findViewById(R.id.channel_name);
                        this.contextADIL = view.getContext();
                }

                /**
                 * Starts SubCategoryActivity with only "key" and "name". The adapter's context is
                 * read at click time, so a later setContext applies.
                 */
                private static final void onCardClick(HomeCategoryAdapter homeCategoryAdapter, CategoryModel categoryModel, View view) {
                        homeCategoryAdapter.getContext().startActivity(new Intent(homeCategoryAdapter.getContext(), SubCategoryActivity.class).putExtra("key", categoryModel.getKey()).putExtra("name", categoryModel.getName()));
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

                public final void init(final CategoryModel categoryModel) {
                        this.name.setText(categoryModel.getName());
                        // Selecting the TextView lets long names scroll if the layout sets a
                        // marquee ellipsize.
                        this.name.setSelected(true);
                        // An exception from Glide, for example with a destroyed activity context,
                        // is logged, and the row keeps its current image.
                        try {
                                Glide.with(this.contextADIL).load(categoryModel.getLogo()).placeholder(R.mipmap.ic_launcher).into(this.logo);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        HomeCategoryAdapter adapter = HomeCategoryAdapter.this;
                        // A new listener is set on each bind, so a recycled view opens the row it
                        // now shows.
                        this.card.setOnClickListener(view -> onCardClick(adapter, categoryModel, view));
                }
        }

        public HomeCategoryAdapter(Context context, List<CategoryModel> list, ProgressBar progressBar) {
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

        public final List<CategoryModel> getNameList() {
                return this.nameList;
        }

        @Override
        public void onBindViewHolder(CategoryHolder categoryHolder, int i) {
                categoryHolder.init(this.nameList.get(i));
                // Runs on every bind but only changes the view the first time.
                this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
                return new CategoryHolder(inflate);
        }

        public final void setContext(Context context) {
                this.context = context;
        }

        /**
         * Swaps the list without any notify call, so the RecyclerView keeps showing the old count
         * until it is told of the change.
         */
        public final void setNameList(List<CategoryModel> list) {
                this.nameList = list;
        }
}
