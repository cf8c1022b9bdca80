/*
 * Keeps app-wide data in one lazily created singleton: the selected business, the user's favourite
 * businesses and a cache of news categories. Favourites are read from user preferences as JSON the
 * first time they are needed and kept in memory after that. Each add or remove changes that
 * in-memory list and then rewrites the whole JSON string. News categories live only in memory, and
 * creating the instance clears their stored preference value.
 */
package com.alvalix.shared.utils.storage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.models.local.news.NewsCategory;
import com.alvalix.shared.utils.JsonUtil;
import com.alvalix.shared.utils.RemoteLog;
import com.alvalix.shared.utils.prefs.PrefKeys;
import com.alvalix.shared.utils.prefs.Prefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DataManager
{
    /**
     * volatile makes the double-checked locking in getInstance work. Without it, another thread
     * could see a reference to an object that is not fully constructed.
     */
    private volatile static DataManager sInstance;
    private Business business;
    private List<Business> businessList;
    private List<NewsCategory> newsCategories = new ArrayList<>();

    public static DataManager getInstance()
    {
        // thread-safe singleton
        if (sInstance == null)
        {
            synchronized (DataManager.class)
            {
                // The second check inside the lock ensures that two threads which both passed the
                // first check still create only one instance.
                if (sInstance == null)
                {
                    sInstance = new DataManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Because the class is a singleton, this runs once per process, on the first getInstance call.
     */
    private DataManager()
    {
        // clear the stored news categories when the manager is created.
        Prefs.get().putString(Prefs.Storage.USER, PrefKeys.NEWS_CATEGORIES, null);
    }

    public Business getBusiness()
    {
        return business;
    }

    public void setBusiness(Business business)
    {
        this.business = business;
    }

    public List<Business> getUserFavoriteBusinessList()
    {
        // Preferences are read only on the first call. Later changes written to USER_FAVORITES by
        // other code are not picked up by this instance.
        if (businessList == null)
        {
            String result = Prefs.get().getString(Prefs.Storage.USER, PrefKeys.USER_FAVORITES, null);

            if (result == null)
            {
                // With nothing stored, favourites start as an empty list, so callers get a list
                // back instead of null.
                businessList = new ArrayList<>();
            }
            else
            {
                try
                {
                    businessList = JsonUtil.GSON.fromJson(result,
                            new TypeToken<List<Business>>()
                            {
                            }.getType());
                }
                catch (Exception exception)
                {
                    // Favourites stored in a form that no longer parses can't be read back, so the
                    // list starts empty and the next change stores it anew.
                    RemoteLog.d("data manager", "can not load serialized favorites");
                    businessList = new ArrayList<>();
                }
            }
        }

        return businessList;
    }

    public void addBusinessToUserFavorites(@NonNull Business business)
    {
        List<Business> businessList = getUserFavoriteBusinessList();

        // contains relies on Business.equals. An equal business already in the list is not added
        // again, and nothing is written.
        if ((businessList != null) && (!businessList.contains(business)))
        {
            businessList.add(business);

            // The anonymous TypeToken subclass keeps the generic type List<Business>, which
            // erasure would otherwise drop, so Gson can serialise the elements correctly.
            String result = JsonUtil.GSON.toJson(businessList,
                    new TypeToken<List<Business>>()
                    {
                    }.getType());

            Prefs.get().putString(Prefs.Storage.USER, PrefKeys.USER_FAVORITES, result);
        }

    }

    public void removeBusinessFromFavorites(@NonNull Business business)
    {
        List<Business> businessList = getUserFavoriteBusinessList();

        if ((businessList != null) && businessList.contains(business))
        {
            // remove takes out only the first element that is equal to the argument.
            businessList.remove(business);

            String result = JsonUtil.GSON.toJson(businessList,
                    new TypeToken<List<Business>>()
                    {
                    }.getType());

            Prefs.get().putString(Prefs.Storage.USER, PrefKeys.USER_FAVORITES, result);
        }
    }

    /**
     * Unlike add and remove, this matches on id strings. TextUtils.equals also treats two null ids
     * as equal.
     */
    public boolean containsBusinessInFavorites(@NonNull String businessId)
    {
        List<Business> businessList = this.getUserFavoriteBusinessList();

        if (businessList == null || businessList.isEmpty())
        {
            return false;
        }

        for (Business business : businessList)
        {
            if (TextUtils.equals(businessId, business.getId()))
            {
                return true;
            }
        }

        return false;
    }

    public List<NewsCategory> getCachedNewsCategories()
    {
        // After setCachedNewsCategories(null), the next read replaces the null with a new empty
        // list.
        if (newsCategories == null)
        {
            newsCategories = new ArrayList<>();
        }

        return newsCategories;
    }

    public void setCachedNewsCategories(List<NewsCategory> newsCategories)
    {
        // The given list reference is stored as it is, so later changes the caller makes to it
        // show up in the cache.
        this.newsCategories = newsCategories;
    }
}
