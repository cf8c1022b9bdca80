/*
 * Hosts the main screen: a toolbar, a side drawer menu and one frame container whose content
 * fragment is swapped as the user picks entries. onCreate registers two local broadcast receivers,
 * one for push pop-ups and one for push registration completion. It starts push registration when
 * Play Services is usable, then builds the drawer either from cached news categories or from an
 * asynchronous category load whose callbacks feed onNewsCategoriesAvailable. The categoriesLoading
 * flag, guarded by categoriesLoadingLock, is shared by the load starter, its callbacks and
 * displayDefaultNews, which shows a progress bar instead of news while a load is in flight. Most
 * content switches go through displayView, which maps a fragment class to a new instance, a tag
 * and a toolbar state that updateToolbar records for onSaveInstanceState.
 */
package com.alvalix.shared.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.MenuAdapter;
import com.alvalix.shared.fragments.AboutasFragment;
import com.alvalix.shared.fragments.BusinessFragment;
import com.alvalix.shared.fragments.CommunityFragment;
import com.alvalix.shared.fragments.FindItFragment;
import com.alvalix.shared.fragments.HomeFragment;
import com.alvalix.shared.fragments.MapFragment;
import com.alvalix.shared.fragments.NewsMenuFragment;
import com.alvalix.shared.fragments.SearchFragment;
import com.alvalix.shared.fragments.SettingsFragment;
import com.alvalix.shared.fragments.SlidesFragment;
import com.alvalix.shared.models.local.menu.MenuItem;
import com.alvalix.shared.models.local.menu.NewsMenuItem;
import com.alvalix.shared.models.local.news.NewsCategory;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.news.OperationNewsCategories;
import com.alvalix.shared.utils.PermissionsChecker;
import com.alvalix.shared.utils.RemoteLog;
import com.alvalix.shared.utils.ViewUtil;
import com.alvalix.shared.utils.gcm.RegistrationIntentService;
import com.alvalix.shared.utils.gps.CSALocationManager;
import com.alvalix.shared.utils.prefs.PrefKeys;
import com.alvalix.shared.utils.prefs.Prefs;
import com.alvalix.shared.utils.storage.DataManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnSlideSelectedListener so a slide chosen in a SlidesFragment opens the matching
 * listing through onSlideSelected.
 */
public abstract class BaseMenuActivity extends AppCompatActivity implements SlidesFragment.OnSlideSelectedListener
{
	/**
	 * Request code handed to the Play Services resolution dialog in checkPlayServices.
	 */
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	protected ListView listViewOptions;
	protected MenuAdapter adapterListNavItem;
	protected ActionBarDrawerToggle actionBarDraweToggleMenu;
	protected DrawerLayout drawerLayout;
	protected View progressBar;
	protected View menuProgressBar;
	protected View sideMenu;
	protected Toolbar toolbar;
    /**
     * Last state applied by updateToolbar and saved under DISPLAYINGTOOLBARLOGOSKEY; it stays null
     * until updateToolbar first runs, so null can be saved.
     */
    protected ToolbarStatus toolbarLogosStatus;
	protected OperationNewsCategories mOperationNewsCategories;
	/**
	 * Drawer entries in display order, rebuilt from scratch on each onNewsCategoriesAvailable
	 * call; indexes here are the ListView positions used by displayView(int).
	 */
	protected ArrayList<MenuItem> menuList;
	/**
	 * True while a category load is in flight; read and written only inside blocks synchronized on
	 * categoriesLoadingLock.
	 */
	protected boolean categoriesLoading;
	/**
	 * Created in onCreate, so it is null before onCreate reaches that point.
	 */
	protected Object categoriesLoadingLock;
	protected BroadcastReceiver mRegistrationBroadcastReceiver;

	/**
	 * Guards registerReceiver so the registration-complete receiver is added at most once per
	 * activity instance.
	 */
	protected boolean isReceiverRegistered; /* Register push receiver*/

	/**
	 * Intent extras read on a fresh start to pick the first screen: a listing id wins, then the
	 * news flag, then the search flag; with none set the home screen is shown.
	 */
	public static final String ARG_SHOULDDISPLAYNEWS = "shouldDisplayNews";
	public static final String ARG_SHOULDDISPLAYSEARCH = "shouldDisplaySearch";
	public static final String ARG_LISTINGIDTODISPLAY = "listingIdToDisplay";
    /**
     * Bundle key under which the toolbar state is saved and restored.
     */
    public static final String DISPLAYINGTOOLBARLOGOSKEY = "displayingToolbarLogos";
	
	private static final String TAG = BaseMenuActivity.class.getSimpleName();
	private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;

    /**
     * updateToolbar shows the search action only for DisplayCSALogoAndSearch and the second
     * toolbar logo only for DisplayBothLogos, so DisplayCSALogoWithoutSearch hides both.
     */
    public enum ToolbarStatus {
        DisplayBothLogos,
        DisplayCSALogoAndSearch,
		DisplayCSALogoWithoutSearch
	}

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Wraps the base context with Calligraphy so views inflated by this activity get its font
		// handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override	
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features have to be requested before the content view is set, so these calls come
		// before setContentView.
		supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// Register the receiver for push pop-up messages
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("pushPopUp"));

		// Registering BroadcastReceiver
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				RemoteLog.d("push notifications", "menu onReceive start (from onCreate)");
				// Only logs the outcome, read from the user prefs flag SENT_TOKEN_TO_SERVER with
				// false as the default.
				boolean sentToken = Prefs.get().getBoolean(Prefs.Storage.USER, PrefKeys.SENT_TOKEN_TO_SERVER, false);
				if (sentToken) {
					Log.d("Push_Message", "Sent");
				} else {
					Log.d("Push_Message", "Error");
				}
				RemoteLog.d("push notifications", "menu onReceive end (from onCreate)");
			}
		};
		// Must follow the assignment above, because registerReceiver registers
		// mRegistrationBroadcastReceiver for REGISTRATION_COMPLETE.
		registerReceiver();

		// Start IntentService to register this application with GCM.
		if (checkPlayServices()) {
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	
		// Created before startNewsCategoriesLoad below synchronizes on it; creating it later would
		// make that synchronized block throw NullPointerException.
		categoriesLoadingLock = new Object();
		
		// Toolbar
        toolbar = (Toolbar)findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
		// Any exception while setting up the views, the drawer or the first screen is only logged,
		// which leaves the activity partly built.
		try 
		{		
			
			// Find 'UI' references.
			
			drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
			menuProgressBar = findViewById(R.id.listViewMenuProgressBar);
			progressBar = findViewById(R.id.progressBar);
			listViewOptions = (ListView) findViewById(R.id.listViewMenu);
			sideMenu = findViewById(R.id.listViewMenuContainer);
			
			// Cached categories build the menu at once; a null or empty cache starts a network
			// load, and the menu is then filled by its callback.
			List<NewsCategory> categories = DataManager.getInstance().getCachedNewsCategories();
			if(categories == null || categories.isEmpty())
			{
				RemoteLog.d("main screen", "start news categories load");
				startNewsCategoriesLoad();
			}
			else
			{
				RemoteLog.d("main screen", "load news categories from store");
				onNewsCategoriesAvailable(categories);
			}
			
			// Enabling Slide Menu Button
			actionBarDraweToggleMenu = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
			// The toggle listens to drawer open and close so the home icon follows the drawer;
			// onPostCreate and onConfigurationChanged keep it in sync.
			drawerLayout.setDrawerListener(actionBarDraweToggleMenu);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			
			// First launch? Pick the initial screen.
			if(savedInstanceState == null)
			{
				// Runs only on a fresh start; after recreation the fragment manager restores the
				// content and only the saved toolbar state is reapplied.
				String listingId = getIntent().getStringExtra(ARG_LISTINGIDTODISPLAY);
				if(listingId != null)
				{
					updateToolbar(ToolbarStatus.DisplayCSALogoAndSearch);
					// A listing id adds the business screen to the container, with the search
					// action shown.
					onSlideSelected(listingId);
				}
				else if(getIntent().getBooleanExtra(ARG_SHOULDDISPLAYNEWS, false) == false)
				{
					if(getIntent().getBooleanExtra(ARG_SHOULDDISPLAYSEARCH, false) == false)
						displayConnectHome();
					else
						displaySearch(false);
				}
				else
				{
					displayDefaultNews();
				}
            } else if(savedInstanceState.containsKey(DISPLAYINGTOOLBARLOGOSKEY)) {
                // The saved value can be null if updateToolbar never ran; the cast passes null
                // through and updateToolbar then hides both search and logo.
                updateToolbar((ToolbarStatus)savedInstanceState.getSerializable(DISPLAYINGTOOLBARLOGOSKEY));
            }
        } catch (Exception exception)
		{
			Log.e("Menu Activity", "oncreate error", exception);
		}
	}

	/**
	 * Registers once; isReceiverRegistered stays true afterwards, so later calls do nothing.
	 */
	private void registerReceiver(){
		if(!isReceiverRegistered) {
			RemoteLog.d("push notifications", "registering menu (from method)");
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter(PrefKeys.REGISTRATION_COMPLETE));
			RemoteLog.d("push notifications", "registered menu (from method)");
			isReceiverRegistered = true;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Location updates start only with fine-location permission; otherwise the answer to the
		// request arrives in onRequestPermissionsResult, which starts the manager when it is
		// granted.
		if(PermissionsChecker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
			CSALocationManager.getInstance().start(this);
		}
		else {
			PermissionsChecker.requestPermission(
					Manifest.permission.ACCESS_FINE_LOCATION,
					this,
					PERMISSION_REQUEST_CODE_LOCATION);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the start in onStart, so location updates stop whenever the activity is no
		// longer visible.
		CSALocationManager.getInstance().stop();
	}

	@Override
	protected void onDestroy()
	{	
		RemoteLog.d("push notifications", "unregistering menu");
		// Removes both local receivers registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		RemoteLog.d("push notifications", "unregistered menu");
		
		super.onDestroy();
		if(mOperationNewsCategories != null)
		{
			// Clearing the callback first detaches this activity from the operation before it is
			// cancelled.
			mOperationNewsCategories.setCallback(null);
			mOperationNewsCategories.cancel();
		}
	}
	
    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices()
    {
		RemoteLog.d("push notifications", "menu check play services start");
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Returns true only when Play Services reports SUCCESS; a user-resolvable error shows the
        // platform error dialog and any other error finishes the activity. Both failure paths
        // return false, so push registration is skipped.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                // finish() does not end onCreate; the rest of the setup still runs after this
                // returns false.
                finish();
            }
			RemoteLog.d("push notifications", "menu check play services end");
            return false;
        }
		RemoteLog.d("push notifications", "menu check play services end");
        return true;
    }

	/**
	 * Shows a dialog for each "pushPopUp" local broadcast, titled and filled from the strTitle and
	 * strBody extras; the positive button starts MenuActivity with the news flag, so a fresh start
	 * opens the default news.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			RemoteLog.d("push notifications", "menu onReceive start (second receiver)");

			// Built once per broadcast but given the news extra only when the positive button is
			// pressed.
			final Intent alertIntent = new Intent(context, MenuActivity.class);

			String strBody = intent.getStringExtra("strBody");
			String strTitle = intent.getStringExtra("strTitle");

			AlertDialog.Builder builder = new AlertDialog.Builder(
					BaseMenuActivity.this);
			builder.setMessage(strBody)
					.setTitle(strTitle)
					.setIcon(R.mipmap.ic_launcher)
					.setPositiveButton("Check it!",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									Bundle bundle = new Bundle();
									bundle.putBoolean(ARG_SHOULDDISPLAYNEWS, true);
									alertIntent.putExtras(bundle);
									alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(alertIntent);
									dialog.dismiss();
								}
							})
					.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			builder.create();
			builder.show();

			RemoteLog.d("push notifications", "menu onReceive end (second receiver)");
		}
	};

	/**
	 * Builds the drawer from the given categories, and an empty list is allowed; called directly
	 * from onCreate with cached categories or posted from the load callbacks. With categories [a,
	 * b] the menu is gazette, a, b and six fixed entries, news opens with a and position 1 is
	 * checked; with an empty list news opens with a null category and position 0 is checked.
	 */
	protected void onNewsCategoriesAvailable(List<NewsCategory> newsCategories)
	{	
		menuList = new ArrayList<MenuItem>();
		fillBaseMenuItems(newsCategories);
			
		// Set listener
		listViewOptions.setOnItemClickListener(new SlideMenuClickListener());
			
		adapterListNavItem = new MenuAdapter(this, menuList);
		listViewOptions.setAdapter(adapterListNavItem);
		
		// Default category is the first loaded one, if any.
		String defaultCategoryId = null;
		if(!newsCategories.isEmpty())
			defaultCategoryId = newsCategories.get(0).getId();
		
		// Display news by default, unless the start intent asked for a listing or search.
		if(getIntent().getStringExtra(ARG_LISTINGIDTODISPLAY) == null && !getIntent().getBooleanExtra(ARG_SHOULDDISPLAYSEARCH, false))
			displayView(NewsMenuFragment.class, defaultCategoryId);
		
		// Position 1 is the first category entry, present only when a default category exists;
		// otherwise position 0, the gazette entry, is checked.
		if(defaultCategoryId != null)
			setMenuItemSelected(1);
		else
			setMenuItemSelected(0);
		
		// Hides the wait indicator that displayDefaultNews shows while a load is running.
		progressBar.setVisibility(View.GONE);
	}	
	
	/**
	 * Appends to menuList, so the caller must have just created a fresh list. The gazette entry
	 * comes first and is given the first category's id after the loop, or null when there are no
	 * categories.
	 */
	protected void fillBaseMenuItems(List<NewsCategory> newsCategories)
	{
		NewsMenuItem gazzeteItem = new NewsMenuItem(
				false, 
				getString(R.string.menu_option_gazette), 
				null);
		menuList.add(gazzeteItem);
		
		String defaultCategoryId = null;
		if(!newsCategories.isEmpty())
		{
			for(NewsCategory dto : newsCategories)
			{
				String categoryId = dto.getId(); 
				// Only the first category's id is kept as the default.
				if(defaultCategoryId == null)
					defaultCategoryId = categoryId;
				menuList.add(new NewsMenuItem(
						true, 
						dto.getName(), 
						categoryId));	
			}			
		}
		gazzeteItem.setCategoryId(defaultCategoryId);

        // Each fixed entry maps to a fragment class that displayView(Class, String) can
        // instantiate.
        menuList.add(new MenuItem(false, getString(R.string.menu_option_connect), HomeFragment.class));
		menuList.add(new MenuItem(true, getString(R.string.menu_option_find), FindItFragment.class));
		menuList.add(new MenuItem(true, getString(R.string.menu_option_discover), CommunityFragment.class));
		menuList.add(new MenuItem(true, getString(R.string.menu_option_map), MapFragment.class));
		menuList.add(new MenuItem(false, getString(R.string.menu_option_settings), SettingsFragment.class));
		menuList.add(new MenuItem(false, getString(R.string.menu_option_about_us), AboutasFragment.class));
	}
	
	
	/**
	 * Loads news articles categories.
	 */
	private void startNewsCategoriesLoad()
	{
		// Test-and-set under the lock: only the caller that flips the flag from false to true goes
		// on, so a second call during a load returns at once.
		boolean wasLoading = false;
		synchronized(categoriesLoadingLock)
		{
			wasLoading = categoriesLoading;
			if(!categoriesLoading)
				categoriesLoading = true;
		}
		// No double operation on category load.
		if(wasLoading)
		{
			return;
		}
		
		// The menu list is hidden behind its own progress bar until a callback makes it visible
		// again.
		menuProgressBar.setVisibility(View.VISIBLE);
		listViewOptions.setVisibility(View.GONE);
		mOperationNewsCategories = new OperationNewsCategories();
		mOperationNewsCategories.setCallback(new BaseOperation.Callback<List<NewsCategory>>()
		{
			@Override
			public void onSuccess(boolean valid, final List<NewsCategory> response) 
			{		
				// Results that arrive while the activity is finishing are dropped without clearing
				// categoriesLoading or rebuilding the menu.
				if(isFinishing())
				{
					return;
				}
				if(!valid)
				{
					// A load marked not valid fails as onError does.
					onError(null);
					return;
				}
				
				RemoteLog.d("menu screen", "categories loaded");
				menuProgressBar.setVisibility(View.GONE);
				listViewOptions.setVisibility(View.VISIBLE);
				// Caching the response lets a later onCreate build the menu from DataManager
				// without loading again.
				DataManager.getInstance().setCachedNewsCategories(response);
				// The flag is cleared before the menu is built, so a displayDefaultNews call made
				// after this point shows news rather than the progress bar.
				synchronized(categoriesLoadingLock)
				{
					categoriesLoading = false;
				}
				
				// Ensure news menu item is added.
				listViewOptions.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						// Finish menu creation.
						onNewsCategoriesAvailable(response);
					}
				}, 0);
			}
			
			@Override
			public void onError(Throwable throwable) 
			{		
				if(isFinishing())
				{
					return;
				}
				
				RemoteLog.d("menu screen", "categories failed");
				// A failed load still builds the menu, with an empty category list, so the fixed
				// entries appear.
				menuProgressBar.setVisibility(View.GONE);
				listViewOptions.setVisibility(View.VISIBLE);
				synchronized(categoriesLoadingLock)
				{
					categoriesLoading = false;
				}
				
				// Posting with zero delay runs the menu build on the UI thread as a later message,
				// after this callback has returned.
				listViewOptions.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						// Finish menu creation.
						onNewsCategoriesAvailable(new ArrayList<NewsCategory>());
					}
				}, 0);
			}
		});
		
		// Starts the load; the result comes back through the callback set above.
		mOperationNewsCategories.execute();
	}

	private void displayConnectHome()
	{
        displayView(HomeFragment.class, null);
	}

	private void displayDefaultNews()
	{
		boolean shouldDisplayNews;
		
		// News is shown only when no category load is running. Otherwise the progress bar stays up
		// until onNewsCategoriesAvailable runs, which then opens news unless the start intent
		// asked for a listing or search.
		synchronized(categoriesLoadingLock)
		{
			shouldDisplayNews = !categoriesLoading;
		}
		
		if(shouldDisplayNews)
		{
			String defaultCategoryId = null;
			List<NewsCategory> categories = DataManager.getInstance().getCachedNewsCategories();
			if(categories != null && !categories.isEmpty())
            {
                // The default is the first cached category, or null when none are cached.
                defaultCategoryId = categories.get(0).getId();
            }
			displayView(NewsMenuFragment.class, defaultCategoryId);	
			// Checks position 0, the gazette entry, which carries the same first-category id.
			setMenuItemSelected(0);
		}
		else 
		{
            updateToolbar(ToolbarStatus.DisplayBothLogos);
			progressBar.setVisibility(View.VISIBLE);	
		}
	}
	
	
	/**
	 * Search is added over the current content instead of replacing it; when shouldAddToBackStack
	 * is true, Back removes it again. commitAllowingStateLoss lets it commit even after state has
	 * been saved.
	 */
	private void displaySearch(boolean shouldAddToBackStack)
    {
        updateToolbar(ToolbarStatus.DisplayCSALogoAndSearch);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.add(R.id.frameContainer, SearchFragment.newInstance(), "SearchFragment");

		if (shouldAddToBackStack)
		{
			transaction.addToBackStack("SearchFragment");
		}

		transaction.commitAllowingStateLoss();
    }
	
	@Override
	public void onSlideSelected (String listingId)
	{
		// Adds the business fragment over the current content with no back stack entry; commit()
		// throws if the activity state has already been saved.
		getSupportFragmentManager().beginTransaction()
        .add(R.id.frameContainer, BusinessFragment.newInstance(listingId), "BusinessFragment")
        .commit();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes an open drawer; only otherwise does it run the default Back handling,
		// after which the drawer indicator is re-enabled.
		if (drawerLayout.isDrawerOpen(Gravity.START))
		{
			drawerLayout.closeDrawer(Gravity.START);
		}
		else
		{
			super.onBackPressed();
			actionBarDraweToggleMenu.setDrawerIndicatorEnabled(true);
		}
	}

    public void onNewspapperClicked(View v){
		displayDefaultNews();
    }
    public void onConnectClicked(View v){
        displayConnectHome();
    }
	
	/**
	 * Unlike the startup path, search opened from here is added to the back stack.
	 */
	public void searchClicked(View v)
    {
		displaySearch(true);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the location request code starts the manager, and only when the first result is
		// granted; an empty result array means the request was cancelled.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE_LOCATION: {
				if (grantResults.length > 0) {
					int grantResult = grantResults[0];
					if(grantResult == PackageManager.PERMISSION_GRANTED) {
						CSALocationManager.getInstance().start(this);
					}
				}
				break;
			}
		}

		// The result is then forwarded, for any request code, to fragments tagged mapFragment or
		// MapItemFragment; getFragments can return null or hold null slots, hence both checks.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		// Forward the result to the map fragments
		if(fragments != null) {
			for(Fragment fragment : fragments) {
				if(fragment != null) {
					if(TextUtils.equals(fragment.getTag(), "mapFragment")
							|| TextUtils.equals(fragment.getTag(), "MapItemFragment")) {
						fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
					}
				}
			}
		}
	}
	
	
    // Ensure menu toggle button is functioning.
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (actionBarDraweToggleMenu.onOptionsItemSelected(item)) 
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
     * Slide menu item click listener
     * */
    private class SlideMenuClickListener implements ListView.OnItemClickListener 
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			displayView(position);
		}
    }
    
    private void displayView(
			int position) 
	{
    	
    	// position indexes menuList through the adapter; category entries supply their id and all
    	// other entries pass null.
    	MenuItem item = (MenuItem) adapterListNavItem.getItem(position);
    	String newsCategoryId = null;
    	
    	if(item instanceof NewsMenuItem)
    	{
    		newsCategoryId = ((NewsMenuItem)item).getCategoryId();
    	}
    	
    	displayView(item.getFragmentClass(), newsCategoryId);
		setMenuItemSelected(position);
	}
	
	
	/**
	 * Maps a fragment class to a new instance, a tag and a toolbar state: news shows both logos,
	 * about hides search and logo, all others show search. Any class not listed, null included,
	 * starts SplashActivity instead of switching content.
	 */
	private void displayView(Class<?> fragmentClass, String newNewsCategory)
	{
		Fragment fragment = null;
		String fragmentTag = null;
        ToolbarStatus toolbarStatus = ToolbarStatus.DisplayCSALogoAndSearch;
		
		if(fragmentClass == NewsMenuFragment.class)
		{
			fragment = NewsMenuFragment.newInstance(newNewsCategory);
			fragmentTag = "newsMenuFragment";
            toolbarStatus = ToolbarStatus.DisplayBothLogos;
		}
        else if(fragmentClass == HomeFragment.class)
        {
            fragment = HomeFragment.newInstance();
            fragmentTag = "homeFragment";
        }
        else if(fragmentClass == SettingsFragment.class)
        {
            fragment = SettingsFragment.newInstance();
            fragmentTag = "pushsettingsFragment";
        }
		else if(fragmentClass == FindItFragment.class)
		{
			fragment = FindItFragment.newInstance();
			fragmentTag = "finditFragment";
		}
		else if(fragmentClass == CommunityFragment.class)
		{
			fragment = CommunityFragment.newInstance();
			fragmentTag = "communityFragment";
		}	
		else if(fragmentClass == MapFragment.class)
		{
			fragment = MapFragment.newInstance();
			fragmentTag = "mapFragment";
		}
		else if(fragmentClass == AboutasFragment.class)
		{
			fragment = AboutasFragment.newInstance();
			fragmentTag = "aboutasFragment";
            toolbarStatus = ToolbarStatus.DisplayCSALogoWithoutSearch;
		}

		if (fragment != null && fragmentTag != null)
		{
			switchMainFragment(fragment, fragmentTag);
            updateToolbar(toolbarStatus);
		}
		else
		{
			Intent myIntent = new Intent(this, SplashActivity.class);
	    	startActivity(myIntent);
		}  
	}
	
	
	
	private void switchMainFragment(
			Fragment fragment,
			String fragmentTag)
	{		
		// Skipped while finishing. replace removes every fragment in the container, including any
		// search or business fragment added earlier, and the drawer is closed after the switch.
		if(!isFinishing())
		{
			// Insert the fragment by replacing any existing fragment
            getSupportFragmentManager().beginTransaction()
            .replace(R.id.frameContainer, fragment, fragmentTag)
            .commitAllowingStateLoss();
		        	
			// Close the drawer
			drawerLayout.closeDrawer(sideMenu);	
		}
	}
	
	
	private void setMenuItemSelected(int position)
	{
		// Highlight the selected item
		listViewOptions.setItemChecked(position, true);
		// setSelection scrolls the checked entry into view.
		listViewOptions.setSelection(position);
	}

    private void updateToolbar(ToolbarStatus status) {
        ViewUtil.toggleViewVisibility(this, R.id.action_search, status == ToolbarStatus.DisplayCSALogoAndSearch);
        ViewUtil.toggleViewVisibility(this, R.id.connectStAlbertToolbarLogo, status == ToolbarStatus.DisplayBothLogos);
        // Recording the status here is what onSaveInstanceState later saves.
        toolbarLogosStatus = status;
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // The enum is Serializable, so it round-trips through the bundle and is cast back in
        // onCreate.
        outState.putSerializable(DISPLAYINGTOOLBARLOGOSKEY, toolbarLogosStatus);
	}
	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		actionBarDraweToggleMenu.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Forwarded so the drawer toggle keeps its indicator in step with the new configuration.
		actionBarDraweToggleMenu.onConfigurationChanged(newConfig);
	}

}
