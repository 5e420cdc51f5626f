/*
 * Runs the face-image presenter directly against the stub server: it loads, uploads, then loads
 * again with a fresh presenter. A plain Activity stands behind a ShownView, which records every
 * message, error and loading text into a list. An anonymous subclass of the contract's view counts
 * onFaceLoaded calls. The presenter ends each load and each upload with that callback, so the test
 * waits for the count to reach 1, 2 and 3 in turn and checks the presenter's face path after each.
 */
package com.welvaza.must;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.presenter.must.face.contract.FaceRecognitionContract;
import com.welvaza.presenter.must.face.presenter.FaceRecognitionPresenter;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The face image: no screen of the app starts the face presenter, so a view of the contract's own
 * class shows what it reports. A resident without a face image uploads one; loading it again gives
 * the uploaded file's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class FaceImageJobTest {

    @After
    public void tearDown() {
        // Only the server needs stopping; the test starts it itself rather than in a setup method.
        StubServer.stop();
    }

    @Test
    public void aFaceImageUploadedIsTheOneLoadedAfterwards() throws Exception {
        StubServer server = StartHarness.startServer();
        StartHarness.grantPermissions();
        StartHarness.signIn(server);
        // A bare Activity is enough, because the presenter reaches the screen only through the
        // view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> dialogs = new ArrayList<>();
        // A one-element array, so the anonymous view can increment a count that the lambdas below
        // read.
        int[] loaded = {0};
        FaceRecognitionContract.FaceRecognitionView view = new FaceRecognitionContract.FaceRecognitionView(new ShownView(activity, dialogs)) {
            @Override
            public void onFaceLoaded() {
                loaded[0]++;
            }
        };

        FaceRecognitionPresenter presenter = new FaceRecognitionPresenter(view);
        presenter.loadFaceImage();
        assertTrue(StartHarness.runUntil(() -> loaded[0] == 1));
        // A resident with no stored face gets an empty path, not null.
        assertEquals("", presenter.getFacePath());

        // A real JPEG is written to the cache directory because the upload reads the image from
        // its file path; a 40 by 40 grey bitmap keeps the file small.
        File photo = new File(activity.getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageInfo> images = new ArrayList<>();
        images.add(new ImageInfo(1, photo.getPath()));
        presenter.uploadFaceImage(images);
        // The upload also ends in onFaceLoaded, taking the count to 2, and it shows exactly one
        // message.
        assertTrue(StartHarness.runUntil(() -> loaded[0] == 2));
        assertEquals("[人脸照片已保存]", dialogs.toString());
        String saved = presenter.getFacePath();
        // The stored path is a file URL on the stub server, and the server's faces table holds
        // that same path.
        assertTrue(saved, saved.startsWith(server.baseUrl() + "files/"));
        assertEquals(saved, server.findOne("faces", "facePath", saved).getString("facePath"));

        // A new presenter has no path of its own, so matching the saved path shows that the load
        // reads it back from the server.
        FaceRecognitionPresenter again = new FaceRecognitionPresenter(view);
        again.loadFaceImage();
        assertTrue(StartHarness.runUntil(() -> loaded[0] == 3));
        assertEquals(saved, again.getFacePath());
    }

    /** The screen side of the view: it keeps the dialogs the presenter shows. */
    private static final class ShownView implements BaseView {
        /**
         * getActivity hands this activity to the presenter; string resources are also resolved
         * through it, so the recorded list holds text rather than ids.
         */
        private final Activity activity;
        private final List<String> dialogs;

        ShownView(Activity activity, List<String> dialogs) {
            this.activity = activity;
            this.dialogs = dialogs;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void showMessageDialog(String message) {
            dialogs.add(message);
        }

        @Override
        public void showMessageRes(int resId) {
            // Resource messages are turned into text, so they compare like plain message dialogs.
            dialogs.add(activity.getString(resId));
        }

        /**
         * Loading and state callbacks are ignored, since only the message texts are checked.
         */
        @Override
        public void hideLoading() {
        }

        @Override
        public void showStateCode(int code, int state) {
        }

        @Override
        public void showErrorMessage(int code, String message) {
            dialogs.add(message);
        }

        @Override
        public void setLoadingState(boolean isShow, int nState) {
        }

        @Override
        public void setLoadingText(boolean isShow, String text) {
        }

        @Override
        public void showData(Object t) {
        }

        @Override
        public void showLoadingMessage(String content) {
            dialogs.add(content);
        }

        @Override
        public void showLoading() {
        }
    }
}
