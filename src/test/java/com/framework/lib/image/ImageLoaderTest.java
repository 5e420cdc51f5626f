/*
 * Loads a red 40x30 PNG through ImageLoader.loadImageFade into 100x100 ImageViews, once from a
 * loopback URL and once from a cache-dir file. It waits until Glide has placed a BitmapDrawable in
 * each view. The server answers every path with the same PNG and records the path it was asked
 * for.
 */
package com.framework.lib.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.framework.lib.TestInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    private HttpServer server;
    private byte[] png;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String requested;

    @Before
    public void setUp() throws Exception {
        TestInitializer.install();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Encoded once in setUp and reused for both the HTTP response and the local file.
        png = out.toByteArray();
        server = TestInitializer.startServer(exchange -> {
            requested = exchange.getRequestURI().getPath();
            TestInitializer.respond(exchange, 200, "image/png", png);
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The bitmap Glide put into the view (the placeholder is not a bitmap).
     */
    private static Bitmap loaded(final ImageView view) throws Exception {
        TestInitializer.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsFromLoopbackUrlAndFileIntoImageView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ImageView fromUrl = new ImageView(activity);
        fromUrl.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        ImageLoader.loadImageFade(activity, fromUrl, TestInitializer.baseUrl(server) + "avatar.png", 0);
        Bitmap bitmap = loaded(fromUrl);
        assertEquals("/avatar.png", requested);
        // The 40x30 image is scaled to cover the 100x100 view, keeping its shape.
        assertEquals(100, bitmap.getHeight());
        // Covering 100x100 takes the larger scale, 100/30 (about 3.33) over 100/40 (2.5), so the
        // width becomes 40 times 3.33, about 133.
        assertEquals(133, bitmap.getWidth());

        // The file is written before loading starts, since loadImageFade is given the File itself.
        File file = new File(activity.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        ImageView fromFile = new ImageView(activity);
        fromFile.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        ImageLoader.loadImageFade(activity, fromFile, file, 0);
        // For the file source only a non-empty bitmap is checked, not its size.
        assertTrue(loaded(fromFile).getWidth() > 0);
    }
}
