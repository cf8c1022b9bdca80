/*
 * Shows the current business's gallery images as a grid and opens the full-screen viewer on a tap.
 * onCreateView inflates the grid and attaches its empty view, then onActivityCreated fills urls
 * from DataManager and installs the adapter, which reads that same list. The click handler hands
 * the whole list plus the tapped index to GalleryViewActivity, so the viewer can page through
 * every image starting at the tapped one.
 */
package com.alvalix.shared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.activities.GalleryViewActivity;
import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.models.local.find.Gallery;
import com.alvalix.shared.utils.storage.DataManager;

import java.util.ArrayList;

/**
 * GALLERY tab: a grid of the gallery images of the business held by DataManager. Tapping one opens
 * GalleryViewActivity on that image.
 */
public class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridGallery;
    /**
     * Image URLs in gallery order, and grid positions index straight into it. It is built in
     * onActivityCreated before the adapter is set, so the adapter never sees it null.
     */
    private ArrayList<String> urls;

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        gridGallery = (GridView) view.findViewById(R.id.gridGallery);
        gridGallery.setEmptyView(view.findViewById(R.id.galleryEmpty));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no business or no gallery list the list stays empty, the adapter reports 0 items
        // and the grid shows its empty view instead.
        urls = new ArrayList<>();
        Business business = DataManager.getInstance().getBusiness();
        if (business != null && business.getGalleryList() != null) {
            for (Gallery gallery : business.getGalleryList()) {
                urls.add(gallery.getImageUrl());
            }
        }
        gridGallery.setAdapter(new GalleryAdapter());
        gridGallery.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GalleryViewActivity.class);
        intent.putStringArrayListExtra(GalleryViewActivity.URLS, urls);
        intent.putExtra(GalleryViewActivity.CURRENT_PAGE, position);
        startActivity(intent);
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled cell is reused when there is one, and loading into it through Glide
            // replaces whatever request that view had before.
            ImageView imageView = (ImageView) view;
            if (imageView == null) {
                imageView = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
            }
            // Bound to the fragment, so Glide pauses and clears these loads along with the
            // fragment's lifecycle.
            Glide.with(GalleryFragment.this)
                    .load(urls.get(position))
                    .placeholder(R.drawable.image_placeholder)
                    .centerCrop()
                    .into(imageView);
            return imageView;
        }
    }
}
