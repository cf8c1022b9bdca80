/*
 * Lists MenuItem entries as rows of item_menu, showing each option's text and indenting sub items
 * with a padding view. getView inflates a row only when none is recycled. It looks the child views
 * up on every call instead of caching them.
 */
package com.alvalix.shared.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.menu.MenuItem;

import java.util.ArrayList;

/**
 * This adapter provides all the functionality to deal
 * with the List of menu items
 */
public class MenuAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MenuItem> menu_dtos;

	public MenuAdapter(Context context,ArrayList<MenuItem> menu_dtos){
		this.context =context;
		this.menu_dtos = menu_dtos;
	}

	@Override
	public int getCount() {
		return menu_dtos.size();
	}

	@Override
	public Object getItem(int position) {
		return menu_dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the inflater does not apply the layout parameters of
			// the row's root from XML.
			convertView = mInflater.inflate(R.layout.item_menu, null);
		}

		// Both branches set the padding's visibility, so a recycled row never carries over a
		// sub-item indent.
		if (menu_dtos.get(position).getisSubItem()) {
			convertView.findViewById(R.id.subitemPadding).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.subitemPadding).setVisibility(View.GONE);
		}

		TextView txt = (TextView) convertView.findViewById(R.id.textMenu);
		txt.setText(menu_dtos.get(position).getMenuOption());

		return convertView;
	}
}
