/*
 * Backs a list widget with Category objects, turning each one into a row inflated from
 * item_category. The widget asks getCount and getItem for the size and the entries. getView either
 * inflates a fresh row and caches its child views in a Holder stored in the row's tag, or reads
 * that Holder back from a recycled row. The passed list is kept by reference, so changes the
 * caller makes to it are seen on the next call.
 */
package com.alvalix.shared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.find.Category;

import java.util.List;

/**
 * This adapter provides all the functionality to deal
 * with the list of Categories
 */
public class CategoryAdapter extends BaseAdapter {
    private List<Category> categoryList;
    private LayoutInflater inflater;
    private Context context;

    public CategoryAdapter( List<Category> categoryList, Context context ) {
        this.categoryList = categoryList;
        this.context = context;
        this.inflater = LayoutInflater.from( context );
    }

    public int getCount() {
        return categoryList.size();
    }

    public Object getItem( int position ) {
        return categoryList.get( position );
    }

    /**
     * Uses the position as the id, so an id names a slot in the list, not a particular category.
     */
    public long getItemId( int position ) {
        return position;
    }

    /**
     * validateCategory decides the row shape. When it is true, the subcategory count and the arrow
     * are shown and the active-listing count is hidden; for example, getTotalSub of 5 gives "5
     * categories". When it is false, the reverse holds. Every field is set on each call, so a
     * recycled row keeps nothing from its last category.
     */
    public View getView( int position, View view, ViewGroup parent ) {
        Holder holder;
        Category category = categoryList.get( position );

        if ( view == null ) {
            view = inflater.inflate( R.layout.item_category, parent, false );
            holder = new Holder();
            holder.categoryTitle = (TextView) view.findViewById( R.id.categoryTitle );
            holder.categorySubcategories = (TextView) view.findViewById( R.id.categorySubcategories );
            holder.categoryActiveItems = (TextView) view.findViewById( R.id.categoryActiveItems );
            holder.categoryArrow = (ImageView) view.findViewById( R.id.categoryArrow );

            view.setTag( holder );
        }
        else {
            holder = (Holder) view.getTag();
        }

        holder.categoryTitle.setText( category.getName() );
        holder.categorySubcategories.setText( category.getTotalSub() + " categories" );
        holder.categorySubcategories.setVisibility( category.validateCategory() ? View.VISIBLE : View.GONE );
        holder.categoryActiveItems.setText( "" + category.getActiveListings() );
        holder.categoryActiveItems.setVisibility( category.validateCategory() ? View.GONE : View.VISIBLE );
        holder.categoryArrow.setVisibility( category.validateCategory() ? View.VISIBLE : View.GONE );

        return view;
    }

    private static class Holder {
        TextView categoryTitle;
        TextView categorySubcategories;
        TextView categoryActiveItems;
        ImageView categoryArrow;
    }
}
