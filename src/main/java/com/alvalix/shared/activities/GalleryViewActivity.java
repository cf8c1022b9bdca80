/*
 * Shows a swipeable full-screen gallery of image URLs passed as a string ArrayList extra, opening
 * at a requested page. The inner ImageAdapter reads the outer urls and numPages fields. numPages
 * is set once in onCreate and stays 0 when the list is missing, which leaves the pager empty.
 * While the activity exists, it also listens for the local broadcast "pushPopUp" and shows each
 * push message as a dialog. The receiver is registered first thing in onCreate and unregistered in
 * onDestroy, so dialogs appear only between those two calls. onStart and onStop feed the app-wide
 * activity counter.
 */
package com.alvalix.shared.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.utils.CustomizedApplication;
import com.alvalix.shared.utils.RemoteLog;

import java.util.ArrayList;

public class GalleryViewActivity extends AppCompatActivity {

    public static final String CURRENT_PAGE = "current_page";
    public static final String URLS = "urls";
    private ArrayList<String> urls;



    /**
     * Turns a push broadcast into a dialog built from its "strTitle" and "strBody" extras. "Check
     * it!" opens MenuActivity with ARG_SHOULDDISPLAYNEWS set to true, and "Later" only dismisses
     * the dialog.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            RemoteLog.d("push notifications","gallery onReceive start");
            // Built before the dialog so the positive button's listener can capture it and fill it
            // in only when that button is tapped.
            Intent alertIntent= new Intent(context,MenuActivity.class);
            String strBody = intent.getStringExtra("strBody");
            String strTitle = intent. getStringExtra("strTitle");
            // The dialog is owned by this activity, not by the context handed to the receiver.
            AlertDialog.Builder builder = new AlertDialog.Builder(GalleryViewActivity.this);
            builder.setMessage(strBody)
                    .setTitle(strTitle)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("Check it!",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                                Bundle b = new Bundle();
                                b.putBoolean(BaseMenuActivity.ARG_SHOULDDISPLAYNEWS, true);
                                alertIntent.putExtras(b);
                                // Starts MenuActivity in a new task.
                                alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(alertIntent);
                                dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            builder.create();
            builder.show();
            RemoteLog.d("push notifications","gallery onReceive end");
        }
    };

    /**
     * Page index to open first, read from CURRENT_PAGE; getInt yields 0 when that key is absent.
     */
    private int currentPages;
    private ViewPager viewPager;
    /**
     * Page count reported to the pager. It stays 0 unless a non-null URL list arrives.
     */
    private int numPages;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteLog.d("push notifications","registering gallery");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("pushPopUp"));
        RemoteLog.d("push notifications","registered gallery");
        setContentView(R.layout.activity_gallery);
        Bundle extras=getIntent().getExtras();
        // With no extras at all, only a toast is shown, and the pager never gets an adapter.
        if(extras == null) {
            Toast.makeText(this,R.string.gallery_empty, Toast.LENGTH_SHORT).show();
        } else {
            currentPages=extras.getInt(CURRENT_PAGE);
            urls = extras.getStringArrayList(URLS);
            // When URLS is missing, numPages stays 0, so getCount returns 0 and instantiateItem
            // never indexes the null list.
            if(urls!=null){
                numPages = urls.size();
            }
            Log.d("urls size",numPages+"");
            viewPager=(ViewPager) findViewById(R.id.viewPager);
            ImageAdapter adapter = new ImageAdapter(this);
            viewPager.setAdapter(adapter);
            // Jumps to the requested page with a smooth scroll. ViewPager clamps an out-of-range
            // index into 0..count-1, so page 7 of a 3-image list lands on the last image.
            viewPager.setCurrentItem(currentPages++ , true);
        }
    }

    @Override
    protected void onDestroy() {
        RemoteLog.d("push notifications","unregistering gallery");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        RemoteLog.d("push notifications","unregistered gallery");
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // any activity's start and stop is counted in order to detect if the application is in background
        CustomizedApplication.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CustomizedApplication.activityStopped();
    }

    /**
     * Creates one ImageView per page on demand and uses that view itself as the page's key object.
     */
    public class ImageAdapter extends PagerAdapter implements View.OnClickListener {
        Context context;

        public ImageAdapter(Context context) {
            this.context=context;
        }

        @Override
        public int getCount() {
            // Read on each call, but numPages is only assigned in onCreate, so the count is fixed
            // once the adapter is set.
            return numPages;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Valid only because instantiateItem returns the view it added as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView=new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setId(R.id.slide_show_image);
            imageView.setOnClickListener(this);
            // position is always below getCount(), which equals the list size, so the get stays in
            // range.
            Glide.with(context).load(urls.get(position)).into(imageView);
            // Inserted at index 0. The pager places pages by its own layout, not by child order.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned for this page.
            container.removeView((ImageView) object);
        }

        @Override
        public void onClick(View v) {

        }
    }


}
