package com.alvalix.shared.models.local.menu;

import com.alvalix.shared.fragments.NewsMenuFragment;

/**
 * A menu entry that opens the news of one category. The id may be null when no category is
 * loaded.
 */
public class NewsMenuItem extends MenuItem {
    private String categoryId;

    public NewsMenuItem(boolean isSubItem, String menuOption, String categoryId) {
        super(isSubItem, menuOption, NewsMenuFragment.class);
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
