/*
 * Glide glue for the app. Every builder option and registry component is handed to
 * FrameworkGlideModule. The request-manager factory makes Glide build GlideRequestManager
 * instances, so code that casts the result of Glide.with to that type depends on this class.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.framework.lib.image.module.FrameworkGlideModule;
import com.framework.lib.image.module.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module glue that Glide looks up by this name (normally written by Glide's
 * annotation processor): applies FrameworkGlideModule and makes Glide.with return
 * GlideRequestManager, which GlideHelper casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final FrameworkGlideModule appGlideModule = new FrameworkGlideModule();

    /**
     * The context is not used; the module is built when the field is initialized.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to
        // FrameworkGlideModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module is excluded from what Glide loads.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every RequestManager Glide creates goes through this factory, so none is a plain
        // RequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
