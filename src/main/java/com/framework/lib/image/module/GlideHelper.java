/*
 * Returns the Glide singleton, and a context's request manager cast to GlideRequestManager, which
 * throws ClassCastException for any other type.
 */
package com.framework.lib.image.module;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static Glide getGlide(Context context){
        return Glide.get(context);
    }

    public static GlideRequestManager getRequestManager(Context context){
        return  (GlideRequestManager)Glide.with(context);
    }
}
