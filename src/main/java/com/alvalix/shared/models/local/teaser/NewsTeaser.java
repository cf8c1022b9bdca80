/*
 * Holds one news article summary as Gson reads it from JSON, and as a Teaser it can share a list
 * with other teaser kinds. Title, summary and subtitle are stored as HtmlContent. Their getters
 * unwrap them to the content string and return null when the object is absent. getSubtitle uses
 * the summary instead when there is no subtitle.
 */
package com.alvalix.shared.models.local.teaser;

import com.alvalix.shared.models.local.general.HtmlContent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class NewsTeaser extends Teaser implements Serializable {

    @SerializedName("guid")
    private String guid;

    @SerializedName("articleURL")
    private String articleURL;

    @SerializedName("title")
    private HtmlContent title;

    @SerializedName("byline")
    private String byLine;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("summary")
    private HtmlContent summary;

    /**
     * Gson turns the ISOPublishedDate text into a Date using whatever date handling its Gson
     * instance is set up with; the field stays null when the key is absent.
     */
    @SerializedName("ISOPublishedDate")
    private Date publishedDate;

    @SerializedName("category")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("subcategory")
    private String subcategoryId;

    @SerializedName("subcategoryName")
    private String subcategoryName;

    /**
     * A missing key leaves priority at 0.
     */
    @SerializedName("priority")
    private int priority;

    @SerializedName("subtitle")
    private HtmlContent subtitle;

    public String getGuid() {
        return guid;
    }

    public String getArticleURL() {
        return articleURL;
    }

    public String getTitle() {
        return title == null ? null : title.getContent();
    }

    public String getByLine() {
        return byLine;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSummary() {
        return summary == null ? null : summary.getContent();
    }

    public Date getPublishedDate() {
        return publishedDate;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public int getPriority() {
        return priority;
    }

    // Falls back to the summary when no subtitle is present
    public String getSubtitle() {
        // When both subtitle and summary are absent, this returns null.
        return subtitle == null ? getSummary() : subtitle.getContent();
    }
}
