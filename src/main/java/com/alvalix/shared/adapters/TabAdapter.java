/*
 * Supplies three fragment pages for a ViewPager: overview, description and gallery. Each page's
 * tab label comes from the titles array at the same position.
 */
package com.alvalix.shared.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvalix.shared.fragments.DescriptionFragment;
import com.alvalix.shared.fragments.GalleryFragment;
import com.alvalix.shared.fragments.OverviewFragment;

/**
 * This adapter provides all the functionality for the fragment tabs
 */
public class TabAdapter extends FragmentPagerAdapter {

    protected static final String[] titles = new String[] {
            "OVERVIEW", "DESCRIPTION", "GALLERY"
    };

    /**
     * Fixed at the title count, 3, so getItem's cases 0 to 2 cover every page.
     */
    private int count = titles.length;

    public TabAdapter( FragmentManager fragmentManager ) {
        super( fragmentManager );
    }

    @Override
    public Fragment getItem( int position ) {
        Fragment fragment;

        // Each position builds a new fragment; any other position falls back to the overview page.
        switch( position ) {
            case 0:
                fragment = OverviewFragment.newInstance();
                break;
            case 1:
                fragment = DescriptionFragment.newInstance();
                break;
            case 2:
                fragment = GalleryFragment.newInstance();
                break;
            default:
                fragment = OverviewFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The modulo keeps the index inside the array, so position 4 maps to index 1,
        // "DESCRIPTION".
        return titles[position % titles.length];
    }

    @Override
    public int getCount() {
        return count;
    }
}
