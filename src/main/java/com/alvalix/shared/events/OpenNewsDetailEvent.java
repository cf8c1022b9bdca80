/*
 * Immutable event that carries the ticker category and article URL needed to open an article
 * detail. Both values are set once in the constructor and are only read through getters.
 */
package com.alvalix.shared.events;

import com.alvalix.shared.models.local.find.Category;

public class OpenNewsDetailEvent
{
    private Category tickerCategory;
    private String articleUrl;

    public OpenNewsDetailEvent(Category tickerCategory, String articleUrl)
    {
        this.tickerCategory = tickerCategory;
        this.articleUrl = articleUrl;
    }

    public Category getTickerCategory()
    {
        return tickerCategory;
    }

    public String getArticleUrl()
    {
        return articleUrl;
    }
}
