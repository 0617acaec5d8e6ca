/*
 * Hosts a tabbed set of pages. onCreateView inflates the layout and gives the ViewPager a
 * SectionsPagerAdapter built on the child fragment manager. It then links the TabLayout so that
 * each tab follows one page.
 */
package com.live.ayatv.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.live.ayatv.R;
import com.live.ayatv.movies.SectionsPagerAdapter;

public final class MoviesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_movies, viewGroup, false);
        // The pages are nested in this fragment, so its child fragment manager holds them.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(requireContext(), getChildFragmentManager());
        ViewPager viewPager = inflate.findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = inflate.findViewById(R.id.tabs);
        // setupWithViewPager rebuilds the tabs from the adapter's pages and their titles, and
        // keeps the selected tab and the shown page in step both ways.
        tabs.setupWithViewPager(viewPager);
        return inflate;
    }
}
