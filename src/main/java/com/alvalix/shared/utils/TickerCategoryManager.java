/*
 * Keeps one process-wide list of categories and hands out one chosen at random. A list of three,
 * for example, gives index 0, 1 or 2 with equal chance.
 */
package com.alvalix.shared.utils;

import com.alvalix.shared.models.local.find.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TickerCategoryManager {

    private static volatile TickerCategoryManager tickerCategoryManager;

    private List<Category> categoryList = new ArrayList<>();

    public static TickerCategoryManager getInstance() {

        if (tickerCategoryManager == null) {
            synchronized (TickerCategoryManager.class) {
                if (tickerCategoryManager == null) {
                    tickerCategoryManager = new TickerCategoryManager();
                }
            }
        }

        return tickerCategoryManager;
    }

    private TickerCategoryManager() {
    }

    public void setCategoryList(List<Category> categoryList) {
        // Stores the caller's list itself, not a copy, so later changes to it show up here. Null
        // is accepted.
        this.categoryList = categoryList;
    }

    public Category getTickerCategory() {
        Category category = null;
        // Returns null when the list is null or empty, since nextInt needs a positive bound.
        if (categoryList != null && !categoryList.isEmpty()) {
            int size = categoryList.size();
            Random random = new Random();
            int pos = random.nextInt(size);
            category = categoryList.get(pos);
        }
        return category;
    }
}
