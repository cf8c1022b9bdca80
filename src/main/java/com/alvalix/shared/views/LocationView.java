/*
 * Shows one business location as a row. The layout is inflated into this LinearLayout and filled
 * with the location's title, address, zip code and phone. Either of two checks can hide the
 * directions button and show a flag instead. Taps on the call and directions buttons are forwarded
 * to a Callback. The location must be passed to a constructor, because initView reads it at once.
 * A callback must be set before the first tap.
 */
package com.alvalix.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.find.BusinessLocation;

public class LocationView extends LinearLayout
{
    // UI
    private View view;

    // Data
    private BusinessLocation location;
    private Callback callback;

    // Construction
    public LocationView(Context context, BusinessLocation location)
    {
        super(context);

        this.location = location;
        this.initView();
    }

    public LocationView(Context context, AttributeSet attrs, BusinessLocation location)
    {
        super(context, attrs);

        this.location = location;
        this.initView();
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot true adds the layout's children to this view, and the returned view
        // is this layout itself.
        view = inflater.inflate(R.layout.item_location, this, true);

        TextView locationTitle = (TextView) view.findViewById(R.id.locationTitle);
        TextView locationAddress = (TextView) view.findViewById(R.id.locationAddress);
        TextView locationZipcode = (TextView) view.findViewById(R.id.locationZipcode);
        TextView locationPhone = (TextView) view.findViewById(R.id.locationPhone);

        Button btnGetDirections = (Button)view.findViewById(R.id.btnGetDirections);
        Button btnCallBusiness = (Button)view.findViewById(R.id.btnCallBusiness);

        TextView txtFlag = (TextView)view.findViewById(R.id.txtFlag);

        locationTitle.setText(location.getTitle());
        locationAddress.setText(location.getAddress());
        locationZipcode.setText(location.getZipcode());
        locationPhone.setText(location.getPhone());
        btnCallBusiness.setText("Call " + location.getPhone());

        // Directions are hidden only when both coordinates are empty strings. Neither getter may
        // return null here, since length() is called on each result.
        if(location.getLatitude().length() <= 0 && location.getLongitude().length() <= 0)
        {
            btnGetDirections.setVisibility(GONE);
            txtFlag.setVisibility(VISIBLE);
        }

        Log.d("locationStrInLat",location.getLatitude());
        // This check is independent of the coordinate check, and either one on its own is enough
        // to hide directions.
        if(location.getLocation() == false)
        {
            btnGetDirections.setVisibility(GONE);
            txtFlag.setVisibility(VISIBLE);
            Log.d("Debug","GET HIDE");
        }

        btnCallBusiness.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The call button reports through getLocation. Before setCallback is called,
                // callback is null and a tap here fails.
                callback.getLocation(location);
            }
        });

        btnGetDirections.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callback.getDirection(location);
            }
        });
    }
    // Callback

    public interface Callback
    {
        void getLocation(BusinessLocation location);
        void getDirection(BusinessLocation location);
    }

    public void setCallback(Callback callback)
    {
    	// Only one callback is held, and a later call replaces the earlier one.
    	this.callback = callback;
    }
}
