/*
 * Shows MapBusiness entries as item_detail_category rows with a name, a distance and an image
 * loaded through Glide. It reuses the detail row layout but does not fill its location text.
 * getView looks child views up once per inflated row and stores them in a Holder on the row tag.
 * On later calls it reads them back before updating text and visibility from containsDistance and
 * containsImage.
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
import com.alvalix.shared.models.local.map.MapBusiness;

import java.util.List;

public class MapBusinessAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<MapBusiness> mapBusinessList;

    public MapBusinessAdapter(List<MapBusiness> mapBusinessList, Context context) {
        this.mapBusinessList = mapBusinessList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mapBusinessList.size();
    }

    public Object getItem(int position) {
        return mapBusinessList.get(position);
    }

    /**
     * Returns the position as the id, so ids are not tied to a business.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        Holder holder;
        final MapBusiness mapBusiness = mapBusinessList.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.item_detail_category, parent, false);
            holder = new Holder();
            holder.detailName = (TextView) view.findViewById(R.id.detailName);
            holder.detailDistance = (TextView) view.findViewById(R.id.detailDistance);
            holder.detailImage = (ImageView) view.findViewById(R.id.detailImage);
            holder.markerIcon = (ImageView) view.findViewById(R.id.markerIcon);
            holder.txtViewInMap = (TextView) view.findViewById(R.id.txtViewInMap);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.detailName.setText(mapBusiness.getName());
        // Formats with two decimals in the default locale, so 0.5 gives "0.50 km". With no
        // distance, both this text and the marker icon are hidden.
        holder.detailDistance.setText(mapBusiness.containsDistance() ? String.format("%.2f", Double.valueOf(mapBusiness.getDistance())) + " km" : "");
        holder.detailDistance.setVisibility(mapBusiness.containsDistance() ? View.VISIBLE : View.GONE);
        holder.markerIcon.setVisibility(mapBusiness.containsDistance() ? View.VISIBLE : View.GONE);
        // The view-in-map link stays hidden here; its listener below still points back to the
        // ListView.
        holder.txtViewInMap.setVisibility(View.GONE);

        // Without an image no load is started, and the next line hides the ImageView.
        if (mapBusiness.containsImage()) {
            Glide.with(context).load(mapBusiness.getImageUrl()).into(holder.detailImage);
        }
        holder.detailImage.setVisibility(mapBusiness.containsImage() ? View.VISIBLE : View.GONE);

        // Casting parent requires a ListView host; the click becomes an item click at this
        // position with id 0.
        holder.txtViewInMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        });

        return view;
    }

    private static class Holder {
        TextView detailName;
        TextView detailDistance;
        ImageView detailImage;
        ImageView markerIcon;
        TextView txtViewInMap;
    }
}
