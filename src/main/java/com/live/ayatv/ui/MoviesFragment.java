package com.live.ayatv.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.live.ayatv.R;
import com.live.ayatv.movies.SectionsPagerAdapter;

public final class MoviesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_movies, viewGroup, false);
        Context requireContext = requireContext();
        // The pages are nested in this fragment, so its child fragment manager holds them.
        FragmentManager childFragmentManager = getChildFragmentManager();
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(requireContext, childFragmentManager);
        View findViewById = inflate.findViewById(R.id.view_pager);
        ViewPager viewPager = (ViewPager) findViewById;
        viewPager.setAdapter(sectionsPagerAdapter);
        View findViewById2 = inflate.findViewById(R.id.tabs);
        ((TabLayout) findViewById2).setupWithViewPager(viewPager);
        return inflate;
    }
}
