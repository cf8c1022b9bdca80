/*
 * Displays one news article whose URL arrives in the ARG_ARTICLE_URL argument. onCreateView
 * inflates the layout, finds the views, records their original text sizes and starts three
 * medium-rectangle ads kept hidden. onViewCreated then runs an OperationNewsDetail whose callback
 * stores the result in dto, fills the views through updateUI, shows the ads and hides the progress
 * indicator. The options menu offers up navigation and a font scale, applied as a multiplier on
 * the recorded sizes and saved in user prefs. It also offers sharing of the link, with the
 * displayed image written to a PNG file.
 */
package com.alvalix.shared.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.alvalix.shared.R;
import com.alvalix.shared.models.local.news.NewsDetail;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.news.OperationNewsDetail;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.AnalyticsTracker;
import com.alvalix.shared.utils.PermissionsChecker;
import com.alvalix.shared.utils.RemoteLog;
import com.alvalix.shared.utils.ViewUtil;
import com.alvalix.shared.utils.imageprocessing.ImageLoadTimer;
import com.alvalix.shared.utils.prefs.PrefKeys;
import com.alvalix.shared.utils.prefs.Prefs;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class BaseNewsDetailFragment extends Fragment
{

    /**
     * Gives dates such as "Mar 5, 2017". The month name follows the default locale and may be
     * lowercase there, which is why updateUI capitalizes the first character.
     */
    protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy");
    protected static final String TAG = BaseNewsDetailFragment.class.getSimpleName();
    protected static final String ARG_ARTICLE_URL = "articleUrl";

    protected String mArticleUrl;
    protected TextView mByline;
    protected TextView mCategoryName;
    protected TextView mPublishedDate;
    protected TextView mTitle;
    protected TextView mParagraphsContainer;
    protected ImageView mImageView;
    protected OperationNewsDetail mGetNewsDetailTask;
    protected ScrollView scrollView;
    /**
     * Original pixel text sizes, keyed by view and captured once per view creation. Every font
     * change scales from these values, so repeated selections do not compound.
     */
    protected HashMap<TextView, Float> textViewsFontSizes;

    protected PublisherAdView adView1;
    protected PublisherAdView adView2;
    protected PublisherAdView adView3;
    /**
     * Last article loaded with a successful status, read by the share action; it stays null until
     * such a load arrives.
     */
    protected NewsDetail dto;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, mArticleUrl stays null and that null is what startArticleLoad passes
        // to the operation.
        if(getArguments() != null)
        {
            mArticleUrl = getArguments().getString(ARG_ARTICLE_URL);
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The load starts only once the view hierarchy exists, because its callback writes
        // straight into the views found in fillViews.
        startArticleLoad();
    }

    /**
     * Turns on the action bar's up arrow, whose android.R.id.home click onOptionsItemSelected
     * turns into a back press; the cast requires the host to be an AppCompatActivity with a
     * support action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        //noinspection ConstantConditions
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_news_detail, menu);
        // On every menu inflation, the saved font scale is applied and its item checked. This
        // depends on textViewsFontSizes having been filled by fillViews.
        restoreFontSizeFromSettings(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Items count as handled by default, and when the fragment has no activity, true is
        // returned without acting.
        boolean handled = true;
        FragmentActivity activity = getActivity();

        if (activity != null)
        {
            switch (item.getItemId())
            {
                case android.R.id.home:
                    activity.onBackPressed();
                    break;
                case R.id.fontSize_Small:
                case R.id.fontSize_Medium:
                case R.id.fontSize_Large:
                case R.id.fontSize_ExtraLarge:
                    // The inner switch maps each of the four size items to its FontSize, so
                    // selectedFontSize is always set before use.
                    FontSize selectedFontSize = null;

                    switch (item.getItemId())
                    {
                        case R.id.fontSize_Small:
                            selectedFontSize = FontSize.Small;
                            break;
                        case R.id.fontSize_Medium:
                            selectedFontSize = FontSize.Medium;
                            break;
                        case R.id.fontSize_Large:
                            selectedFontSize = FontSize.Large;
                            break;
                        case R.id.fontSize_ExtraLarge:
                            selectedFontSize = FontSize.ExtraLarge;
                            break;
                    }

                    onNewFontSizeSelected(selectedFontSize);
                    item.setChecked(true);
                    break;
                case R.id.share:
                    // Sharing writes the image into public Downloads, which needs
                    // WRITE_EXTERNAL_STORAGE. Without it, the permission is requested with request
                    // code 100 and this menu action ends.
                    if (PermissionsChecker.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity))
                    {
                        showShareDialog();
                    }
                    else
                    {
                        PermissionsChecker.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity,
                                                             100);
                    }
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    protected void startArticleLoad()
    {
        // A new operation is created for each load, and the field keeps it so onDestroy can detach
        // its callback and cancel it.
        mGetNewsDetailTask = new OperationNewsDetail();
        mGetNewsDetailTask.setCallback(new BaseOperation.Callback<NewsDetail>()
        {
            @Override
            public void onSuccess(boolean status, NewsDetail detail)
            {
                // A successful result is applied only while the fragment is added, so a result
                // that arrives after detaching is ignored and views and resources are not touched.
                if (status && isAdded())
                {
                    // The ads were hidden in fillViews and are shown only once article content
                    // arrives.
                    adView1.setVisibility(View.VISIBLE);
                    adView2.setVisibility(View.VISIBLE);
                    adView3.setVisibility(View.VISIBLE);
                    dto = detail;
                    // A successful status with a null detail still hides the progress indicator
                    // but leaves the text and image views unfilled.
                    if (dto != null)
                    {
                        updateUI(dto);
                    }
                    ViewUtil.toggleViewVisibility(getView(), R.id.progressNews, false);
                }
                else if (!status)
                {
                    // A load marked failed ends as onError does.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                // On error, the ads stay hidden and the views unfilled; only the progress
                // indicator is removed.
                ViewUtil.toggleViewVisibility(getView(), R.id.progressNews, false);
            }
        });
        mGetNewsDetailTask.execute(mArticleUrl);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Any exception while cleaning up is logged and swallowed so destruction carries on.
        try
        {
            if (mGetNewsDetailTask != null)
            {
                // The callback is cleared before cancelling so that a late result cannot reach the
                // destroyed fragment's views.
                mGetNewsDetailTask.setCallback(null);
                mGetNewsDetailTask.cancel();
            }
            // Glide.clear releases the image request bound to mImageView.
            Glide.clear(mImageView);
        }
        catch (Exception ex)
        {
            Log.e("news detail", "exception when cancelling pending tasks", ex);
        }

        Log.e("news detail", "exiting detail view");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Subclasses can supply their own layout through getLayoutRes, but fillViews looks views
        // up by these ids, so the layout must contain all of them.
        View view = inflater.inflate(getLayoutRes(), container, false);
        AdsUtil.LoadBannerAd(view, R.id.adView);
        fillViews(view);

        return view;
    }

    protected int getLayoutRes()
    {
        return R.layout.fragment_news_detail;
    }

    protected void fillViews(View view)
    {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // One-shot layout listener that scrolls to the top after the first layout pass and then
        // removes itself. removeOnGlobalLayoutListener exists only from Jelly Bean, so on older
        // versions it stays and scrolls to the top after every layout pass.
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // All three ads request content right away but stay GONE until an article loads with a
        // successful status.
        adView1 = (PublisherAdView) view.findViewById(R.id.boxads1);
        PublisherAdRequest adRequest1 = new PublisherAdRequest.Builder().build();
        adView1.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView1.loadAd(adRequest1);

        adView2 = (PublisherAdView) view.findViewById(R.id.boxads2);

        PublisherAdRequest adRequest2 = new PublisherAdRequest.Builder().build();
        adView2.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView2.loadAd(adRequest2);

        adView3 = (PublisherAdView) view.findViewById(R.id.boxads3);

        PublisherAdRequest adRequest3 = new PublisherAdRequest.Builder().build();
        adView3.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView3.loadAd(adRequest3);

        adView1.setVisibility(View.GONE);
        adView2.setVisibility(View.GONE);
        adView3.setVisibility(View.GONE);

        AnalyticsTracker.PageView(view.getContext(), "News Detail Screen");

        mByline = (TextView) view.findViewById(R.id.byline);
        mCategoryName = (TextView) view.findViewById(R.id.categoryName);
        mPublishedDate = (TextView) view.findViewById(R.id.publishedDate);
        mTitle = (TextView) view.findViewById(R.id.title);
        mParagraphsContainer = (TextView) view.findViewById(R.id.paragraphsContainer);
        mImageView = (ImageView) view.findViewById(R.id.imageView);

        // Sizes are captured here, before any scaling. mCategoryName is not included, so font
        // changes never resize it.
        textViewsFontSizes = getFontSizes(mByline, mPublishedDate, mTitle, mParagraphsContainer);

        // A second jump to the top half a second later, so the view still starts at the top if the
        // content grew after the first layout pass.
        mImageView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Byline, category and date are each shown only when present and set to GONE otherwise, while
     * title and body are always set. The image view is hidden when there is no image URL;
     * otherwise the image is loaded with Glide at a size derived from the fragment's view.
     */
    public void updateUI(NewsDetail dto)
    {
        View view = getView();

        String byLine = dto.getByLine();
        if (!TextUtils.isEmpty(byLine))
        {
            mByline.setVisibility(View.VISIBLE);
            // The byline is inserted into the newsDetailByline format string.
            mByline.setText(String.format(getString(R.string.newsDetailByline), byLine));
        }
        else
        {
            mByline.setVisibility(View.GONE);
        }

        String categoryName = dto.getCategoryName();
        if (!TextUtils.isEmpty(categoryName))
        {
            mCategoryName.setVisibility(View.VISIBLE);
            mCategoryName.setText(categoryName);
        }
        else
        {
            mCategoryName.setVisibility(View.GONE);
        }

        Date publishedDate = dto.getPublishedDate();
        if (publishedDate != null)
        {
            mPublishedDate.setVisibility(View.VISIBLE);
            String monthText = DATE_FORMAT.format(publishedDate);
            // For example, a locale giving "mar 5, 2017" is shown as "Mar 5, 2017".
            mPublishedDate.setText(capitalize(monthText));
        }
        else
        {
            mPublishedDate.setVisibility(View.GONE);
        }

        mTitle.setText(dto.getTitle());
        mParagraphsContainer.setText(dto.getNewsParagraph());

        String imageUrl = dto.getImageUrl();
        if (TextUtils.isEmpty(imageUrl))
        {
            ViewUtil.toggleViewVisibility(view, R.id.imageView, false);
        }
        else
        {
            // The timer is passed to Glide as its request listener, so it observes this image
            // load.
            ImageLoadTimer timer = new ImageLoadTimer("News detail").start();
            Context context = view.getContext();
            if (context != null)
            {
                // The target is the view's width by 60% of its height. Before layout, either
                // dimension can be 0, and then the window width is used with 60% of it as height:
                // a 1080-pixel-wide window gives 1080 x 648.
                int width = view.getWidth();
                int height = view.getHeight();
                height = (int) (height * 0.6);
                if (width == 0 || height == 0)
                {
                    Point windowSize = ViewUtil.getWindowSize(context);
                    width = windowSize.x;
                    height = (int) (windowSize.x * 0.6);
                }

                // The placeholder shows while loading, and override makes Glide decode the bitmap
                // at the computed target size.
                Glide.with(context).load(imageUrl).asBitmap().listener(timer).placeholder(R.drawable.image_placeholder)
                        .override(width, height).into(mImageView);
            }
        }
    }

    /**
     * The argument must be non-empty, because charAt(0) throws on an empty string; only the first
     * character changes.
     */
    private String capitalize(@NonNull String line)
    {
        return Character.toUpperCase(line.charAt(0)) + line.substring(1);
    }

    private HashMap<TextView, Float> getFontSizes(TextView... textViews)
    {
        // The map is sized to the number of views passed in.
        HashMap<TextView, Float> fontSizes = new HashMap<>(textViews.length);

        for (TextView textView : textViews)
        {
            fontSizes.put(textView, textView.getTextSize());
        }

        return fontSizes;
    }

    /**
     * The multiplier itself, not the enum name, is saved under NEWS_FONT_SIZE, so it is read back
     * through FontSize.fromSize.
     */
    private void onNewFontSizeSelected(FontSize fontSize)
    {
        updateFontSize(fontSize);
        Prefs.get().putFloat(Prefs.Storage.USER, PrefKeys.NEWS_FONT_SIZE, fontSize.size);
    }

    private void restoreFontSizeFromSettings(Menu menu)
    {
        // With nothing stored, the default is Medium's 1.0. Medium skips updateFontSize because a
        // 1.0 multiplier leaves the captured sizes as they are.
        float size = Prefs.get().getFloat(Prefs.Storage.USER, PrefKeys.NEWS_FONT_SIZE, FontSize.Medium.size);
        FontSize fontSize = FontSize.fromSize(size);

        if (fontSize != FontSize.Medium)
        {
            updateFontSize(fontSize);
        }

        int menuItemId;

        switch (fontSize)
        {
            case Small:
                menuItemId = R.id.fontSize_Small;
                break;
            case Medium:
                menuItemId = R.id.fontSize_Medium;
                break;
            case Large:
                menuItemId = R.id.fontSize_Large;
                break;
            case ExtraLarge:
                menuItemId = R.id.fontSize_ExtraLarge;
                break;
            default:
                // Unreachable with the four enum values, but Java needs it so that menuItemId is
                // definitely assigned before findItem.
                throw new IllegalArgumentException("No menu item for font size " + fontSize + ".");
        }

        MenuItem item = menu.findItem(menuItemId);
        // findItem returns null when the id is not in this menu, and then no item is checked.
        if (item != null)
        {
            item.setChecked(true);
        }
    }

    private void updateFontSize(FontSize fontSize)
    {
        // Scaling always starts from the captured size: 40px becomes 48px for Large, and a later
        // Small gives 32px, not 38.4px.
        float fontSizeMultiplier = fontSize.size;

        for (Map.Entry<TextView, Float> entry : textViewsFontSizes.entrySet())
        {
            TextView textView = entry.getKey();
            // The pixel unit is given because getTextSize returned pixels; the default sp unit
            // would scale the values a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, entry.getValue() * fontSizeMultiplier);
        }
    }

    private void showShareDialog()
    {
        // Nothing happens before an article has loaded.
        if (dto != null)
        {
            String articleURL = dto.getArticleURL();
            // The URL is cut at its first '&', dropping it and everything after, so "a?id=1&x=2"
            // becomes "a?id=1".
            int nParamIndex = articleURL.indexOf("&");

            if (nParamIndex != -1)
            {
                articleURL = articleURL.substring(0, nParamIndex);
            }

            String shareText = String.format(getString(R.string.articleShareTemplate), dto.getTitle(), articleURL);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, dto.getTitle());
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");

            // When no image can be saved, only the subject and text are shared.
            Uri bmpUri = getLocalBitmapUri(mImageView);

            if (bmpUri != null)
            {
                // Construct a ShareIntent with link to image
                sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            }

            // The chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(sendIntent, "Please choose how to share this"));
        }
    }

    /**
     * Returns the URI path to the Bitmap displayed in specified ImageView
     */
    public Uri getLocalBitmapUri(ImageView imageView)
    {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a plain BitmapDrawable or Glide's bitmap drawable yields a bitmap; any other
        // drawable, or none, returns null and nothing is written.
        if (drawable instanceof BitmapDrawable)
        {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        }
        else if (drawable instanceof GlideBitmapDrawable)
        {
            bmp = ((GlideBitmapDrawable) imageView.getDrawable()).getBitmap();
        }
        else
        {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try
        {
            // The millisecond timestamp in the name gives each share its own file, and nothing
            // here deletes earlier files.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        }
        catch (IOException e)
        {
            RemoteLog.e(TAG, e);
        }
        return bmpUri;
    }

    /**
     * Scale multipliers applied to the captured text sizes; the same floats are the values saved
     * in prefs.
     */
    public enum FontSize
    {
        Small(0.8f),
        Medium(1.f),
        Large(1.2f),
        ExtraLarge(1.5f);

        private final float size;

        FontSize(float size)
        {
            this.size = size;
        }

        /**
         * Looks up by exact float equality, which matches because saved values come from these
         * same constants. For example, fromSize(1.2f) returns Large, while fromSize(1.1f) throws
         * IllegalArgumentException.
         */
        public static FontSize fromSize(float size)
        {
            FontSize[] values = values();

            for (FontSize value : values)
            {
                if (value.size == size)
                {
                    return value;
                }
            }

            throw new IllegalArgumentException("Size " + size + " is not a valid font size");
        }
    }
}
