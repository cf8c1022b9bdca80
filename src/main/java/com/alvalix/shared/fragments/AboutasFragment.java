/*
 * Shows an about screen that sends one screen-view hit to Google Analytics, loads a banner ad and
 * shows the app version. It turns three text views into actions: opening a web page, composing an
 * email and placing a phone call. Views are looked up in onCreateView and get their click
 * listeners in onActivityCreated, which runs later, so the fields are set before any click
 * arrives. Placing a call needs the CALL_PHONE permission. If it is missing, the fragment asks for
 * it with PHONE_PERMISSION_CODE and places the call from onRequestPermissionsResult once it is
 * granted.
 */
package com.alvalix.shared.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shared.BuildConfig;
import com.alvalix.shared.R;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.PermissionsChecker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutasFragment extends Fragment implements View.OnClickListener
{
    /**
     * Request code that links the CALL_PHONE request made in onClick to its answer in
     * onRequestPermissionsResult; results with any other code fall through the switch there and
     * are ignored.
     */
    public static final int PHONE_PERMISSION_CODE = 100;

    private TextView onVisitWebsite;
    private TextView onSendUsAnEmail;
    private TextView onCallUs;
    private TextView versionNameView;

    /**
     * The fragment takes no arguments, so the factory only constructs it.
     */
    public static final AboutasFragment newInstance()
    {
        return new AboutasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_aboutas, container, false);

        // The tracker enables exception reporting and turns off advertising id collection and
        // automatic activity tracking, then sends one screen-view hit each time the view is
        // created.
        Tracker mTracker = GoogleAnalytics.getInstance(view.getContext()).newTracker("UA-00000000-0");
        mTracker.setScreenName("AboutUs Screen");
        mTracker.enableExceptionReporting(true);
        mTracker.enableAdvertisingIdCollection(false);
        mTracker.enableAutoActivityTracking(false);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        AdsUtil.LoadBannerAd(view, R.id.adView);

        onVisitWebsite = (TextView)view.findViewById(R.id.onVisitWebsite);
        onSendUsAnEmail = (TextView)view.findViewById(R.id.onSendUsAnEmail);
        onCallUs = (TextView)view.findViewById(R.id.onCallUs);
        versionNameView = (TextView) view.findViewById(R.id.version_text_view);
        // The build's version name is formatted into the about_new_title string resource.
        versionNameView.setText(getString(R.string.about_new_title, BuildConfig.VERSION_NAME));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Listeners are attached here and not at inflation, relying on onCreateView having already
        // filled the view fields.
        super.onActivityCreated(savedInstanceState);
        onVisitWebsite.setOnClickListener(this);
        onSendUsAnEmail.setOnClickListener(this);
        onCallUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // A click that arrives while the fragment is detached has no activity, so it is dropped.
        Activity activity = getActivity();
        if(activity != null)
        {
            PackageManager packageManager = activity.getPackageManager();
            switch(v.getId())
            {
                case R.id.onVisitWebsite:
                    Intent webSiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.about_website_url)));
                    // Each intent is started only if some installed activity resolves it, so on a
                    // device with no matching app the click does nothing and startActivity never
                    // throws ActivityNotFoundException.
                    if(webSiteIntent.resolveActivity(packageManager) != null)
                    {
                        activity.startActivity(webSiteIntent);
                    }
                    break;
                case R.id.onSendUsAnEmail:
                    // ACTION_SENDTO with a mailto: URI limits the handlers to email apps; the
                    // address comes from a string resource.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:" + getResources().getString(R.string.about_email_contact)));
                    if(emailIntent.resolveActivity(packageManager) != null)
                    {
                        activity.startActivity(emailIntent);
                    }
                    break;
                case R.id.onCallUs:
                    if(PermissionsChecker.checkPermission(Manifest.permission.CALL_PHONE, activity))
                    {
                        doCall(activity, packageManager);
                    }
                    else
                    {
                        // The fragment's own requestPermissions is used so that the answer is
                        // delivered to this fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PHONE_PERMISSION_CODE);
                    }
                    break;
            }
        }
    }

    /**
     * Dials directly with ACTION_CALL, which needs CALL_PHONE already granted; both callers check
     * for it or obtain it first.
     */
    private void doCall(@NonNull Activity activity, @NonNull PackageManager packageManager)
    {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.about_telephone)));
        if(callIntent.resolveActivity(packageManager) != null)
        {
            activity.startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        Activity activity = getActivity();
        if(activity != null)
        {
            switch(requestCode)
            {
                case PHONE_PERMISSION_CODE:
                    // An empty grantResults array, which Android delivers when the permission
                    // request is interrupted, is handled as a denial.
                    if(grantResults.length > 0)
                    {
                        int result = grantResults[0];
                        if(result == PackageManager.PERMISSION_GRANTED)
                        {
                            doCall(activity, activity.getPackageManager());
                        }
                        else if(result == PackageManager.PERMISSION_DENIED)
                        {
                            // After a denial, an explanation toast is shown only when
                            // PermissionsChecker.needDescriptionDialog returns true for the
                            // requested permission; otherwise the denial is silent.
                            if(PermissionsChecker.needDescriptionDialog(permissions[0], activity))
                            {
                                Toast.makeText(activity, getString(R.string.phone_permission_required), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            // Catch-all for a result that is neither granted nor denied.
                            Toast.makeText(activity, R.string.permissions_denied, Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, R.string.permissions_denied, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

}
