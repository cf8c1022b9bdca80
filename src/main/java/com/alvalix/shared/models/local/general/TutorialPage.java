/*
 * Serializable tutorial page with an array of paragraph strings and a home-page flag. Both are
 * public fields that stay writable after construction.
 */
package com.alvalix.shared.models.local.general;

import java.io.Serializable;

public class TutorialPage implements Serializable {

    public String[] Paragraphs;
    public boolean ShowHomePage;

    public TutorialPage(String[] paragraphs, boolean showHomePage) {
        // The array reference is stored as given, so later changes by the caller show through.
        Paragraphs = paragraphs;
        ShowHomePage = showHomePage;
    }
}
