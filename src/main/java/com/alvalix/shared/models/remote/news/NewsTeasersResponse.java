/*
 * Gson target for the news home list; it reads the NewsTeaser entries from the JSON key homeList.
 */
package com.alvalix.shared.models.remote.news;

import com.alvalix.shared.models.local.teaser.NewsTeaser;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsTeasersResponse {

    @SerializedName("homeList")
    public List<NewsTeaser> teasersList;
}
