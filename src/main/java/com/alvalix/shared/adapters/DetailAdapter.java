/*
 * Renders Detail entries as rows of item_detail_category, with a name, a distance, location text
 * and an optional image fetched through Glide. getView reuses rows through a Holder stored in the
 * row tag. It then sets each child's text and visibility from the Detail's containsDistance and
 * containsImage checks. A click on the row's txtViewInMap is handed back to the enclosing ListView
 * as an item click, so one item-click listener serves both the row and that link.
 */
package com.alvalix.shared.adapters;

import android.content.Context;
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

import java.util.List;

/**
 * This adapter provides all the functionality to deal
 * with the List of Details
 */
public class DetailAdapter extends BaseAdapter {
    private List<Detail> detailList;
    private LayoutInflater inflater;
    private Context context;

    public DetailAdapter( List<Detail> detailList, Context context ) {
        this.detailList = detailList;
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

    /**
     * position and parent are final because the click listener below captures them.
     */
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

        holder.detailName.setText( detail.getName() );
        // Distance is shown with two decimals in the default locale, so 3.14159 becomes "3.14 km".
        // Without a distance the text is emptied and, together with the marker icon, hidden.
        holder.detailDistance.setText( detail.containsDistance() ? String.format("%.2f", Double.valueOf(detail.getDistance())) + " km" : "" );
        holder.detailDistance.setVisibility( detail.containsDistance() ? View.VISIBLE : View.GONE );
        holder.markerIcon.setVisibility( detail.containsDistance() ? View.VISIBLE : View.GONE );
        // The view-in-map link is always hidden in this list, though it still gets a listener
        // below.
        holder.txtViewInMap.setVisibility( View.GONE );
        holder.detailLocation.setText( detail.getLocationInformation() );

        // The image is requested only when one exists; otherwise the next line hides the
        // ImageView.
        if ( detail.containsImage() ) {
            Glide.with( context ).load( detail.getImageUrl() ).into( holder.detailImage );
        }
        holder.detailImage.setVisibility( detail.containsImage() ? View.VISIBLE : View.GONE );

        // Casts parent to ListView, so this adapter must be attached to a ListView. The click
        // reports this row's position with id 0.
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
