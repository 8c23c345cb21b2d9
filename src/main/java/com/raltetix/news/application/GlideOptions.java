package com.raltetix.news.application;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type. GlideRequests keeps every RequestManager's options as a
 * GlideOptions, so each GlideRequest's options are one too.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
