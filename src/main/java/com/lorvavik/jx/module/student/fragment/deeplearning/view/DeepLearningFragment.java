/*
 * Builds both page fragments and wires them into a ViewPager through a FragmentPagerAdapter and
 * into the tab row, then watches page changes. The fragment fields must point at the instances
 * actually shown, so instantiateItem replaces them with whatever the adapter hands back and gives
 * the message page its parent again. Selecting a page tells DeepLearningIMListener whether the top
 * bar may show, and on the message page it asks that page to reload.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningStudy.DeepLearningMsgFragment;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view.DeepLearningUnable_Fragment;
import com.lorvavik.jx.module.student.fragment.listener.DeepLearningIMListener;

/**
 * The student's deep-learning tab: two pages, the knowledge points not mastered yet (page 0) and the
 * deep-learning message list (page 1). The top IM bar shows only on page 0; turning to the message list
 * reloads it when its error page is up.
 */
public class DeepLearningFragment extends BaseFragment {

    private static final int PAGE_UNABLE = 0;
    private static final int PAGE_MESSAGE = 1;

    private ViewPager viewPager;
    private DeepLearningUnable_Fragment unableFragment;
    private DeepLearningMsgFragment msgFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deep_learning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unableFragment = new DeepLearningUnable_Fragment();
        msgFragment = new DeepLearningMsgFragment();
        // The message page gets this fragment as its parent before any page exists.
        msgFragment.parent = this;
        final String[] titles = new String[]{
                getString(R.string.deeplearning_tab_unable), getString(R.string.deeplearning_tab_message)};
        viewPager = view.findViewById(R.id.deep_learning_pager);
        // The child fragment manager makes the pages belong to this fragment; only the current
        // page is resumed, and the other stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 is the message page; the count is 2, taken from the
                // titles.
                return position == PAGE_UNABLE ? unableFragment : msgFragment;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After a re-creation, the adapter finds the pages already in the fragment manager
                // by tag and skips getItem. The new instances made above then go unused, so the
                // fields are pointed at the restored ones here.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == PAGE_UNABLE) {
                    unableFragment = (DeepLearningUnable_Fragment) fragment;
                } else {
                    msgFragment = (DeepLearningMsgFragment) fragment;
                    msgFragment.parent = DeepLearningFragment.this;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The flag is true only on page 0. onPageSelected is not called for the first page
                // shown, so until the first turn the flag keeps whatever value the listener
                // already holds.
                DeepLearningIMListener.getInstance().controlTopBottomVisibility(position == PAGE_UNABLE);
                if (position == PAGE_MESSAGE) {
                    msgFragment.reloadIfNeeded();
                }
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.deep_learning_tabs);
        // Called after the adapter is set, so the tabs are made from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Loads the knowledge points again (a point was added to the mirror meanwhile). */
    public void updateFragment() {
        // Skips the reload while the page has no view, such as before it is first shown or after
        // its view has been destroyed.
        if (unableFragment != null && unableFragment.getView() != null) {
            unableFragment.updateFragment();
        }
    }
}
