/*
 * Sets up the connect home screen: the slideshow goes into a child container once, and two buttons
 * push the connect or favorites screen onto the activity's frameContainer. Those screens are added
 * rather than swapped in, and each goes on the back stack, so this fragment stays underneath and
 * popping them returns to it.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvalix.shared.R;

/**
 * Home of the connect section: the slideshow, and the ways in to the social page and the saved
 * businesses. Each of those is added over this screen, so Back returns here.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.btnConnect).setOnClickListener(this);
        view.findViewById(R.id.btnFavorites).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the child fragment manager restores the slideshow itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.slidesContainer, SlidesFragment.create(), "SlidesFragment")
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // A click that arrives after the fragment is detached has no activity to work with, so it
        // is ignored.
        if (activity == null) return;

        switch (v.getId()) {
            case R.id.btnConnect:
                // Each tap adds a new ConnectFragment with its own back stack entry, and the tag
                // and the entry name are the same string.
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameContainer, ConnectFragment.newInstance(), "ConnectFragment")
                        .addToBackStack("ConnectFragment")
                        .commit();
                break;
            case R.id.btnFavorites:
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameContainer, FavoritesFragment.newInstance(), "FavoritesFragment")
                        .addToBackStack("FavoritesFragment")
                        .commit();
                break;
        }
    }
}
