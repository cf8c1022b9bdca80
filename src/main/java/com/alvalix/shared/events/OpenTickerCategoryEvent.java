/*
 * Immutable event that carries the ticker category to open. The category is set once at
 * construction and is only read afterwards.
 */
package com.alvalix.shared.events;

import com.alvalix.shared.models.local.find.Category;

public class OpenTickerCategoryEvent
{
    private Category tickerCategory;

    public OpenTickerCategoryEvent(Category tickerCategory)
    {
        this.tickerCategory = tickerCategory;
    }

    public Category getTickerCategory()
    {
        return tickerCategory;
    }
}
