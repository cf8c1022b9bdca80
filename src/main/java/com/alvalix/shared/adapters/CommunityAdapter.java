/*
 * Supplies a list widget with one row per Community, showing only its name in a row inflated from
 * item_community. getView inflates a row the first time and keeps its name TextView in a Holder
 * set as the row's tag. On recycled rows it reads that Holder back instead of searching the layout
 * again.
 */
package com.alvalix.shared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.community.Community;

import java.util.List;

/**
 * This adapter provides all the functionality to deal
 * with the list of Communities
 */
public class CommunityAdapter extends BaseAdapter {
    private List<Community> community_dtos;
    private LayoutInflater inflater;

    public CommunityAdapter( List<Community> community_dtos, Context context ) {
        this.community_dtos = community_dtos;
        this.inflater = LayoutInflater.from( context );
    }

    public int getCount() {
        return community_dtos.size();
    }

    public Object getItem( int position ) {
        return community_dtos.get( position );
    }

    /**
     * The position doubles as the id, so ids follow list order.
     */
    public long getItemId( int position ) {
        return position;
    }

    public View getView( int position, View view, ViewGroup parent ) {
        Community community_dto = community_dtos.get( position );
        Holder holder;

        if ( view == null ) {
            view = inflater.inflate( R.layout.item_community, parent, false );
            holder = new Holder();
            holder.communityName = (TextView) view.findViewById( R.id.communityName );
            view.setTag( holder );
        }
        else {
            holder = (Holder) view.getTag();
        }

        // Set on every call, whether the row is recycled or new, so a reused row never shows the
        // previous community's name.
        holder.communityName.setText( community_dto.getName() );

        return view;
    }

    private static class Holder {
        TextView communityName;
    }
}
