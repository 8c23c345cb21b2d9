package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.raltetix.news.application.NewsGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes for an app that has an @GlideModule: Glide loads this
 * class by name at start, applies the app's module and takes its RequestManager factory, so that
 * Glide.with(..) hands out the app's GlideRequests. Written by hand in the processor's form.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final NewsGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new NewsGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
