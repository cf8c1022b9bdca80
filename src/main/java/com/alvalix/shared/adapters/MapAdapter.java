/*
 * Renders Detail entries for the map screen as item_detail_category rows. It works like the plain
 * detail list, but the view-in-map link is underlined and shown whenever a Detail has a distance.
 * The constructor copies the given list, so later edits to the caller's list do not reach the
 * adapter. getView caches child views in a Holder kept in the row tag, fills them in, and routes
 * link clicks back to the ListView as item clicks at the row's position.
 */
package com.alvalix.shared.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.models.local.search.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter provides all the functionality to deal
 * with the List of Details
 */
public class MapAdapter extends BaseAdapter {
    private List<Detail> detailList;
    private LayoutInflater inflater;
    private Context context;

    public MapAdapter( List<Detail> detailList, Context context ) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.detailList = detailList != null ? new ArrayList<>( detailList ) : new ArrayList<Detail>();
        this.context = context;
        this.inflater = LayoutInflater.from( context );
    }

    public int getCount() {
        return detailList.size();
    }

    public Object getItem( int position ) {
        return detailList.get( position );
    }

    public long getItemId( int position ) {
        return position;
    }

    public View getView( final int position, View view, final ViewGroup parent ) {
        Holder holder;
        final Detail detail = detailList.get( position );

        if ( view == null ) {
            view = inflater.inflate( R.layout.item_detail_category, parent, false );
            holder = new Holder();
            holder.detailName = (TextView) view.findViewById( R.id.detailName );
            holder.detailDistance = (TextView) view.findViewById( R.id.detailDistance );
            holder.detailLocation = (TextView) view.findViewById( R.id.detailLocation );
            holder.detailImage = (ImageView) view.findViewById( R.id.detailImage );
            holder.markerIcon = (ImageView) view.findViewById( R.id.markerIcon );
            holder.txtViewInMap = (TextView) view.findViewById( R.id.txtViewInMap );
            view.setTag( holder );
        }
        else {
            holder = (Holder) view.getTag();
        }
        // OR-ing in the underline flag keeps the other paint flags, and repeating it on recycled
        // rows changes nothing.
        holder.txtViewInMap.setPaintFlags( holder.txtViewInMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        holder.detailName.setText( detail.getName() );
        holder.detailDistance.setText( detail.containsDistance() ? String.format("%.2f", Double.valueOf(detail.getDistance())) + " km" : "" );

        // Distance and marker show only when the Detail has a distance and getbIsLocation is true;
        // the link depends on distance alone. For example, a present distance with getbIsLocation
        // false gives a hidden distance and marker but a visible link.
        holder.detailDistance.setVisibility( detail.containsDistance() ? View.VISIBLE : View.GONE );
        if (!detail.getbIsLocation())
            holder.detailDistance.setVisibility( View.GONE );
        if (detail.getbIsLocation())
            holder.markerIcon.setVisibility( detail.containsDistance() ? View.VISIBLE : View.GONE );
        else {
            holder.markerIcon.setVisibility( View.GONE );
        }
        holder.txtViewInMap.setVisibility( detail.containsDistance() ? View.VISIBLE : View.GONE );
        holder.detailLocation.setText( detail.getLocationInformation() );

        // Glide is asked to load for every row; the visibility line after it hides the ImageView
        // when containsImage is false.
        Glide.with( context ).load( detail.getImageUrl() ).into( holder.detailImage );
        holder.detailImage.setVisibility( detail.containsImage() ? View.VISIBLE : View.GONE );

        // Requires parent to be a ListView; the link click is reported as an item click with id 0.
        holder.txtViewInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ((ListView) parent).performItemClick( v, position, 0 );
            }
        });

        return view;
    }

    private static class Holder {
        TextView detailName;
        TextView detailDistance;
        TextView detailLocation;
        ImageView detailImage;
        ImageView markerIcon;
        TextView txtViewInMap;
    }
}
