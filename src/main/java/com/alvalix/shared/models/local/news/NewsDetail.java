/*
 * Gson-mapped news article whose title, subtitle, summary and category name arrive as HtmlContent,
 * and whose byline, image and paragraph arrive as nested objects. Several getters flatten these
 * nested values into plain strings. They return null when any object along the way is missing.
 */
package com.alvalix.shared.models.local.news;

import android.text.TextUtils;

import com.alvalix.shared.models.local.general.HtmlContent;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NewsDetail {

    @SerializedName("title")
    private HtmlContent title;

    @SerializedName("subtitle")
    private HtmlContent subtitle;

    @SerializedName("summary")
    private HtmlContent summary;

    @SerializedName("byline")
    private NewsByLine byLine;

    /**
     * The images key maps to a single NewsImage object, not a list.
     */
    @SerializedName("images")
    private NewsImage newsImage;

    @SerializedName("paragraphs")
    private NewsParagraph newsParagraph;

    @SerializedName("factbox")
    private String factbox;

    @SerializedName("ISOPublishedDate")
    private Date publishedDate;

    @SerializedName("guid")
    private String guid;

    @SerializedName("geodata")
    private String geodata;

    @SerializedName("jsonuri")
    private String articleURL;

    @SerializedName("category")
    private String categoryId;

    @SerializedName("categoryName")
    private HtmlContent categoryName;

    @SerializedName("template")
    private String template;

    @SerializedName("tags")
    private String tags;

    public Date getPublishedDate() {
        return publishedDate;
    }

    public HtmlContent getSubtitle() {
        return subtitle;
    }

    public HtmlContent getSummary() {
        return summary;
    }

    /**
     * Null when no title was parsed; otherwise the wrapped string.
     */
    public String getTitle() {
        return title != null ? title.getContent() : null;
    }

    /**
     * Joins first and last name with a space, skipping empty parts. For first "A" and empty last,
     * the builder holds "A " and trim gives "A". Two empty names give "", not null; null comes
     * only when there is no byline at all.
     */
    public String getByLine() {

        if (byLine != null) {
            StringBuilder stringBuilder = new StringBuilder();
            String firstName = byLine.getFirstName();
            if (!TextUtils.isEmpty(firstName)) {
                stringBuilder.append(firstName).append(" ");
            }

            String lastName = byLine.getLastName();
            if (!TextUtils.isEmpty(lastName)) {
                stringBuilder.append(lastName);
            }

            return stringBuilder.toString().trim();
        }

        return null;
    }

    public String getImageUrl() {
        return newsImage != null ? newsImage.getImgLink() : null;
    }

    /**
     * Only the paragraph body is used; the heading and factbox fields are ignored. Null if either
     * the paragraph or its body is missing.
     */
    public String getNewsParagraph() {

        if (newsParagraph != null) {
            HtmlContent paragraph = newsParagraph.getBody();
            if (paragraph != null) {
                return paragraph.getContent();
            }
        }
        return null;
    }

    public String getArticleURL() {
        return articleURL;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Unwraps the HtmlContent, or gives null when the key was missing.
     */
    public String getCategoryName() {
        return categoryName != null ? categoryName.getContent() : null;
    }

    public String getTags() {
        return tags;
    }
}
