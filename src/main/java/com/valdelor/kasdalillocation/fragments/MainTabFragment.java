/*
 * Hosts a donor tab and a request tab in a ViewPager linked to a TabLayout. onCreateView binds the
 * views and creates one LIstDonorFragment and one RequestFragment. onViewCreated then builds
 * TabPagerAdapter on the child fragment manager, which returns those two instances by position and
 * takes its page count and labels from a title array.
 */
package com.valdelor.kasdalillocation.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valdelor.kasdalillocation.R;

public class MainTabFragment extends Fragment {

    @BindView(2131296852)
    ViewPager viewPager;
    @BindView(2131297011)
    TabLayout tabLayout;

    View rootView;

    TabPagerAdapter pagerAdapter;

    LIstDonorFragment donorFragment;
    RequestFragment requestFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.main_tab_fragment,
                container, false);

        ButterKnife.bind(this, rootView);

        donorFragment = new LIstDonorFragment();
        requestFragment = new RequestFragment();

        return rootView;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so both pages stay created once loaded and each tab
        // keeps its state when the user switches.
        viewPager.setOffscreenPageLimit(3);
        // Tab labels are taken from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled when the adapter is constructed, which calls getString and so needs the fragment
         * attached; its length also sets getCount.
         */
        String[] titles = {
            getString(R.string.donor), getString(R.string.request)
        };

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the donor list and 1 the request list, matching the order of titles.
            switch (position) {
                case 0:
                    return donorFragment;
                case 1:
                    return requestFragment;
            }

            return null;
        }
    }

}
