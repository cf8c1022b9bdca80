/*
 * Gson-mapped paragraph block of a news article. Heading and body are HtmlContent wrappers, while
 * the mini factbox text and picture are plain strings. NewsDetail.getNewsParagraph reads only the
 * body.
 */
package com.alvalix.shared.models.local.news;

import com.alvalix.shared.models.local.general.HtmlContent;
import com.google.gson.annotations.SerializedName;

public class NewsParagraph {

    @SerializedName("mini_factbox")
    private String miniFactbox;

    @SerializedName("mini_factbox_picture")
    private String miniFactboxPicture;

    @SerializedName("heading")
    private HtmlContent heading;

    /**
     * The body's content is what NewsDetail returns as the article text.
     */
    @SerializedName("body")
    private HtmlContent body;

    public String getMiniFactbox() {
        return miniFactbox;
    }

    public String getMiniFactboxPicture() {
        return miniFactboxPicture;
    }

    public HtmlContent getHeading() {
        return heading;
    }

    public HtmlContent getBody() {
        return body;
    }
}
