/*
 * Reuses every NewsDetail field unchanged as the shape of a news detail reply.
 */
package com.alvalix.shared.models.remote.news;

import com.alvalix.shared.models.local.news.NewsDetail;

public class NewsDetailsResponse extends NewsDetail {
}
