/*
 * Serializable wrapper around one string, set only by the constructor. NewsDetail and
 * NewsParagraph unwrap it with getContent.
 */
package com.alvalix.shared.models.local.general;

import java.io.Serializable;

public class HtmlContent implements Serializable {
    private String content;

    public HtmlContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
