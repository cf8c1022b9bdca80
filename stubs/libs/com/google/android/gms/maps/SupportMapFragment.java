// Stand-in for the maps library's SupportMapFragment (a renderer, not served here): a support
// Fragment, as a <fragment> in a layout creates it, whose view is a GoogleMap stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One map for the fragment's life, so a map handed out earlier stays the one shown.
        if (mMap == null) {
            mMap = new GoogleMap(inflater.getContext());
        }
        View view = mMap.getView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Null until the fragment has created its view.
     */
    public GoogleMap getMap() {
        return mMap;
    }
}
