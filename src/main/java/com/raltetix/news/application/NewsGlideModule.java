package com.raltetix.news.application;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. com.bumptech.glide.GeneratedAppGlideModuleImpl wraps it and makes
 * Glide build GlideRequests.
 */
@GlideModule
public final class NewsGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
