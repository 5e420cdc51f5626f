/*
 * Drives the common tools reached from a menu group and from the web page's bridge, against the
 * stub server with a resident who is signed in. The page is a WebView whose client intercepts
 * uhomeoc: addresses. pageCalls feeds one such address to shouldOverrideUrlLoading, and the app
 * answers by loading a javascript: URL that calls the function named in fn; callback parses that
 * call back into JSON. Tools the page opens are opened from their intents, and their results are
 * handed back with receiveResult, since Robolectric does not route them. PhoneGallery and
 * PhoneFolder are content providers registered at the media store authority and at a document
 * authority, and they serve fixed rows and byte streams.
 */
package com.welvaza.must;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welvaza.must.common.scan.CommonScanActivity;
import com.welvaza.must.home.MainActivity;
import com.welvaza.server.StubServer;
import com.welvaza.start.ShadowMMKV;
import com.welvaza.start.StartHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common tools: the grid of a menu group, the web page with its bridge to the app, and the
 * tools the page calls on (image viewer, scan, photo picker, file picker), each as the page asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class CommonToolsJobTest {

    /**
     * Shared by the tests and by upload, which writes into its uploads table.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartHarness.startServer();
        StartHarness.grantPermissions();
        // Every test begins signed in, so the bridge and profile calls have a user.
        StartHarness.signIn(server);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aMenuGroupOpensItsGridWhosePageTalksToTheAppAndShowsItsImages() throws Exception {
        // Built with setup so the activity runs through resume before its tabs are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("com.hdwy.uhome.action.MAIN")).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tabs fill in after start; six are expected once the menu arrives.
        assertTrue(StartHarness.runUntil(() -> tabs.getTabCount() == 6));
        View content = main.findViewById(R.id.tab_content);
        // Tab index 1 holds the menu group whose grid is tested.
        tabs.getTabAt(1).select();
        assertTrue(StartHarness.runUntil(() -> StartHarness.findText(content, "便民服务") != null));
        ((View) StartHarness.findText(content, "便民服务").getParent()).performClick();

        // Clicking the group's parent row starts the grid screen.
        Activity grid = StartHarness.open(shadowOf(main).getNextStartedActivity());
        GridView cells = grid.findViewById(R.id.moduleGrid);
        // The grid's first item is the first service of the server's menu group.
        assertEquals("家政服务", ((com.welvaza.model.must.home.model.NewMenuInfo) cells.getAdapter().getItem(0)).serviceName);
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);

        Activity page = StartHarness.open(shadowOf(grid).getNextStartedActivity());
        WebView web = webOf(page);
        // startsWith, because the page address may carry a query after the home service path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "h5/homeService/index.html"));

        // a resident who has told their sex signs in again; the page asks for the user's community, phone, name
        // and sex, and gets them back in its callback
        server.findOne("accounts", "tel", StartHarness.TEL).put("sex", "2");
        // Signing in again refreshes the stored profile with the sex just set on the server.
        StartHarness.signIn(server);
        // para is a URL-encoded JSON array naming the profile keys wanted, and fn names the page
        // function that receives the answer.
        pageCalls(web, "uhomeoc://userInfo.get?fn=onUser&para="
                + URLEncoder.encode("[\"communityId\",\"tel\",\"nickName\",\"communityName\",\"sex\"]", "UTF-8"));
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onUser("));
        // Strips the call's prefix and its closing parenthesis, leaving the JSON argument, which
        // has a code of "1" and the requested keys under data.
        JSONObject user = new JSONObject(answer.substring("javascript:onUser(".length(), answer.length() - 1));
        assertEquals("1", user.getString("code"));
        assertEquals(StartHarness.TEL, user.getJSONObject("data").getString("tel"));
        assertEquals("1", user.getJSONObject("data").getString("communityId"));
        assertEquals("用户0088", user.getJSONObject("data").getString("nickName"));
        // The community name is read from the server's communities table for id 1, the account's
        // community.
        assertEquals(server.findOne("communities", "id", "1").getString("name"), user.getJSONObject("data").getString("communityName"));
        assertEquals("2", user.getJSONObject("data").getString("sex"));

        // the page shows two of the server's images in the viewer, from the one it names
        String first = upload("a.png");
        // The two images' addresses are sent as a JSON array, and index=1 asks the viewer to open
        // on the second.
        String second = upload("b.png");
        pageCalls(web, "uhomeoc://system.openImgViewer?index=1&urls="
                + URLEncoder.encode(new JSONArray().put(first).put(second).toString(), "UTF-8"));
        // The viewer is started through the application context, so it is read from the
        // application's queue, not the page's.
        Intent viewerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity viewer = StartHarness.open(viewerIntent);
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.iv_preview_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // Two pages, with the one named by index shown.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void thePageScansACodeWithTheCameraAndGetsItsText() throws Exception {
        // Granted before the page calls the scanner, so opening the camera screen meets no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = homeServicePage();
        WebView web = webOf(page);
        // para carries only fn, the page function that receives the scanned text.
        pageCalls(web, "uhomeoc://thirdparty.scanQrCode?para=" + URLEncoder.encode("{\"fn\":\"onScan\"}", "UTF-8"));

        Intent scanIntent = shadowOf(page).getNextStartedActivity();
        // Opened from a copy, so the intent kept for receiveResult stays as it was started.
        CommonScanActivity scan = StartHarness.open(new Intent(scanIntent));
        // Started from the page, the scan screen shows the page's cancel label.
        assertEquals(page.getString(R.string.web_scan), ((TextView) scan.findViewById(R.id.cancel_scan)).getText().toString());
        // the camera's frame shows a QR code
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("door:12", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        // Each set module of the 200 x 200 matrix becomes a black pixel and the rest white, so the
        // bitmap reads back as the encoded text.
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // decode returns true on a successful read and finishes the screen with the text as its
        // result.
        assertTrue(scan.decode(frame));
        assertTrue(scan.isFinishing());
        shadowOf(page).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The page's callback gets the text as data, with code "1" and an empty message.
        assertEquals("javascript:onScan({\"code\":\"1\",\"message\":\"\",\"data\":\"door:12\"})", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePagePicksTwoPhotosFromTheGalleryAndUploadsThem() throws Exception {
        // Three 60 x 40 JPEG photos in a folder named Camera.
        PhoneGallery.install("Camera", 3);
        Activity page = homeServicePage();
        WebView web = webOf(page);
        // Asks for at most two photos; the app answers by starting the photo picker for result.
        pageCalls(web, "uhomeoc://system.camera?para=" + URLEncoder.encode("{\"fn\":\"onPhotos\",\"para\":{\"type\":2,\"number\":2}}", "UTF-8"));

        Intent pickIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity picker = StartHarness.open(new Intent(pickIntent));
        GridView photos = picker.findViewById(R.id.more_photo_gr);
        // The picker lists the three rows the provider's query returns and titles itself with
        // their folder name.
        assertTrue(StartHarness.runUntil(() -> photos.getAdapter().getCount() == 3));
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.photo_title)).getText().toString());
        // The first and third photos are ticked, then confirmed with the title bar's right button.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        photos.performItemClick(photos.getAdapter().getView(2, null, photos), 2, 0);
        picker.findViewById(R.id.RButton).performClick();
        assertTrue(StartHarness.runUntil(picker::isFinishing));
        shadowOf(page).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The callback's data lists each picked photo with its content uri and its bytes as
        // base64.
        JSONObject picked = callback(web, "onPhotos");
        JSONArray files = picked.getJSONArray("data");
        assertEquals(2, files.length());
        assertTrue(files.getJSONObject(0).getString("base64").length() > 0);

        // The two uris go back in an upload request with a service type; each file becomes a row
        // in the server's uploads table and is given a files/ address.
        JSONArray uris = new JSONArray().put(files.getJSONObject(0).getString("uri")).put(files.getJSONObject(1).getString("uri"));
        pageCalls(web, "uhomeoc://system.uploadFiles?para=" + URLEncoder.encode(new JSONObject().put("fn", "onUpload")
                .put("para", new JSONObject().put("uri", uris).put("serviceType", "1")).toString(), "UTF-8"));
        // The upload answers later, so the test waits until the web view has loaded the upload
        // callback.
        assertTrue(StartHarness.runUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onUpload(")));
        JSONArray urls = callback(web, "onUpload").getJSONObject("data").getJSONArray("urls");
        assertEquals(2, urls.length());
        assertEquals(2, server.table("uploads").size());
        assertTrue(urls.getString(1).startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void theResidentsPictureIsAPhotoOfTheGalleryCroppedAndUploaded() throws Exception {
        // Two gallery photos; the second is picked.
        PhoneGallery.install("Camera", 2);
        Activity owner = StartHarness.open(new Intent("com.hdwy.uhome.action.PROFILE"));
        // Gives the profile screen time to load before its picture button is clicked.
        StartHarness.runFor(300);
        owner.findViewById(R.id.btn_img).performClick();
        // The picture button raises a choice dialog, and the album option starts the gallery
        // picker for result.
        android.app.Dialog choice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.pic_type_album).performClick();

        Intent pickIntent = shadowOf(owner).getNextStartedActivityForResult().intent;
        Activity picker = StartHarness.open(new Intent(pickIntent));
        GridView photos = picker.findViewById(R.id.more_photo_gr);
        assertTrue(StartHarness.runUntil(() -> photos.getAdapter().getCount() == 2));
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 0);
        picker.findViewById(R.id.RButton).performClick();

        // After the pick, the picker itself starts the crop screen for result. Crop's result
        // therefore returns to the picker, and the picker's result then returns to the owner
        // screen, in that order.
        assertTrue(StartHarness.runUntil(() -> shadowOf(picker).peekNextStartedActivityForResult() != null));
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity crop = StartHarness.open(new Intent(cropIntent));
        // The crop is confirmed with the button labelled with the platform's OK text.
        StartHarness.findText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(picker).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(owner).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONObject account = server.findOne("accounts", "tel", StartHarness.TEL);
        // The upload and the profile update come later; the account's ico ends up holding the
        // uploaded file's address.
        assertTrue(StartHarness.runUntil(() -> account.optString("ico").startsWith(server.baseUrl() + "files/")));
        // The part after the last slash is the file name, which is the key to its row in uploads.
        String name = account.getString("ico").substring(account.getString("ico").lastIndexOf('/') + 1);
        // Decodes the stored bytes to read the uploaded picture's shape.
        Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray((byte[]) server.findOne("uploads", "name", name).get("content"), 0,
                ((byte[]) server.findOne("uploads", "name", name).get("content")).length);
        // the gallery's photo is 60 x 40: cropped to its middle square
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    @Test
    public void thePageAsksForFilesAndGetsTheOneTickedInThePickedFolder() throws Exception {
        // the app's folders, as its start-up makes them
        com.framework.lib.application.AppInitializer.createDir();
        Activity page = homeServicePage();
        // fn names the callback, and number 2 reaches the picker as KEY_MAX_NUM.
        pageCalls(webOf(page), "uhomeoc://system.takeFiles?para=" + URLEncoder.encode("{\"fn\":\"onFiles\",\"para\":{\"number\":2}}", "UTF-8"));
        Intent pickIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(2, pickIntent.getIntExtra("KEY_MAX_NUM", 0));
        Activity picker = StartHarness.open(new Intent(pickIntent));
        assertEquals("选择文件", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        // The picker's system button asks for a document tree; the answer below is PhoneFolder's
        // tree URI.
        picker.findViewById(R.id.open_system_btn).performClick();
        Intent treeIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, treeIntent.getAction());

        // the phone's folder chooser hands back its Download folder: a pdf, a text and a photo
        Uri folder = PhoneFolder.install();
        // RESULT_OK with the tree as data, the form a folder chooser returns.
        shadowOf(picker).receiveResult(treeIntent, Activity.RESULT_OK, new Intent().setData(folder));
        androidx.recyclerview.widget.RecyclerView files = picker.findViewById(R.id.file_rv);
        // the PDF group open with its file, the TXT group closed; the photo is no document
        assertTrue(StartHarness.runUntil(() -> files.getChildCount() == 3));
        // Row 0 is the PDF group's header and row 1 its file; clicking the file ticks it, and the
        // submit label counts the ticks.
        assertEquals("PDF", ((TextView) files.getChildAt(0).findViewById(R.id.type_tv)).getText().toString());
        assertEquals("a.pdf", ((TextView) files.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        files.getChildAt(1).performClick();
        assertEquals("完成(1)", ((TextView) picker.findViewById(R.id.submit_btn)).getText().toString());

        picker.findViewById(R.id.submit_btn).performClick();
        assertTrue(StartHarness.runUntil(picker::isFinishing));
        // Submitting finishes the picker, and its result is handed back to the page by hand.
        shadowOf(page).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String sent = callback(webOf(page), "onFiles").getString("data");
        // The data is a bracketed list of paths; the ticked file's path ends in the tree's
        // Download folder.
        assertTrue(sent, sent.endsWith("Download/a.pdf]"));
    }

    @Test
    public void thePreviewOfChosenPhotosGivesBackThoseLeftAfterADeletion() throws Exception {
        // A bare FragmentActivity as the host Taotie starts the preview from; its queue holds the
        // preview's intent.
        androidx.fragment.app.FragmentActivity screen = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        java.util.ArrayList<com.welvaza.model.common.model.ImageInfo> chosen = new java.util.ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            chosen.add(new com.welvaza.model.common.model.ImageInfo(1, upload(name)));
        }
        java.util.List<com.welvaza.model.common.model.ImageInfo> left = new java.util.ArrayList<>();
        // as a publishing screen previews the photos it holds, from the second
        com.welvaza.common.utils.Taotie.of(screen).preview(1, chosen).start(10010, (code, list) -> left.addAll(list));
        Intent previewIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity preview = StartHarness.open(new Intent(previewIntent));
        TextView title = preview.findViewById(R.id.title);
        // Opening at index 1 of three shows 2/3. RButton deletes the image shown, leaving 2/2 with
        // c.png now second.
        assertEquals("2/3", title.getText().toString());
        preview.findViewById(R.id.RButton).performClick();
        assertEquals("2/2", title.getText().toString());
        // LButton leaves the preview, whose result carries the two images that remain.
        preview.findViewById(R.id.LButton).performClick();
        shadowOf(screen).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(2, left.size());
        assertTrue(left.get(1).getUrl().endsWith("c.png"));
    }

    /** The page's callback that the app called last, with what it was given. */
    private static JSONObject callback(WebView web, String fn) throws Exception {
        // The last URL the web view loaded is the app's latest callback; the assert shows it on
        // failure.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + fn + "("));
        // Strips "javascript:fn(" and the final ")", and the rest must be a single JSON object.
        return new JSONObject(url.substring(("javascript:" + fn + "(").length(), url.length() - 1));
    }

    /** A provider of the phone's that is only read. */
    abstract static class ReadOnlyProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's gallery: photos in a folder of the media store. */
    public static class PhoneGallery extends ReadOnlyProvider {
        /**
         * Static because Robolectric creates the provider instance; install sets these before any
         * query.
         */
        private static String folder;
        private static int count;

        static void install(String folderName, int photos) {
            folder = folderName;
            count = photos;
            // Registered at the media store authority, so the picker's gallery queries reach query
            // below.
            Robolectric.setupContentProvider(PhoneGallery.class, android.provider.MediaStore.AUTHORITY);
            for (int i = 1; i <= photos; i++) {
                // Each photo is 60 x 40 with its own red level of 40 times i (40, 80, 120 for
                // three photos) and is compressed to JPEG.
                Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(40 * i, 80, 120));
                java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                byte[] bytes = jpeg.toByteArray();
                // The bytes are served at the images content URI with id i, matching the _id that
                // query gives row i.
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i),
                        () -> new java.io.ByteArrayInputStream(bytes));
            }
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns the gallery reads; there is one row per photo with ids 1 to count, all
            // in the folder set by install, each with a later modified time.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "_display_name", "_data",
                    "bucket_display_name", "_size", "mime_type", "date_modified"});
            for (int i = 1; i <= count; i++) {
                cursor.addRow(new Object[]{i, "IMG_" + i + ".jpg", "/sdcard/DCIM/" + folder + "/IMG_" + i + ".jpg", folder, 1000, "image/jpeg", 1700000000L + i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every gallery item reports as JPEG.
            return "image/jpeg";
        }
    }

    /** The phone's documents: a Download folder as the system's folder chooser hands it over. */
    public static class PhoneFolder extends ReadOnlyProvider {
        /**
         * Name and MIME type for each document; the name also serves as its document id.
         */
        private static final String[][] FILES = {{"a.pdf", "application/pdf"}, {"b.txt", "text/plain"}, {"c.jpg", "image/jpeg"}};

        /** The folder's address. */
        static Uri install() {
            // The authority the tree and document URIs below are built on.
            Robolectric.setupContentProvider(PhoneFolder.class, "phone.documents");
            Uri tree = android.provider.DocumentsContract.buildTreeDocumentUri("phone.documents", "Download");
            for (String[] file : FILES) {
                // Each file's content names the file, so reads of different files differ.
                byte[] content = ("content of " + file[0]).getBytes();
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        android.provider.DocumentsContract.buildDocumentUriUsingTree(tree, file[0]), () -> new java.io.ByteArrayInputStream(content));
            }
            return tree;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, so any set the picker asks for is filled.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            String id = android.provider.DocumentsContract.getDocumentId(uri);
            // A children query lists all three files; any other query returns only the document
            // named by the id, with the Download tree itself reported as a directory.
            boolean children = "children".equals(uri.getLastPathSegment());
            if ("Download".equals(id) && !children) {
                add(cursor, projection, id, android.provider.DocumentsContract.Document.MIME_TYPE_DIR);
            }
            for (String[] file : FILES) {
                if (children || file[0].equals(id)) {
                    add(cursor, projection, file[0], file[1]);
                }
            }
            return cursor;
        }

        /**
         * Known columns get fixed values (the given MIME type, size 2048, a fixed modified time,
         * flags 0), and every other column, such as the id or display name, gets the id.
         */
        private static void add(android.database.MatrixCursor cursor, String[] projection, String id, String mime) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE) ? mime
                        : column.equals(android.provider.DocumentsContract.Document.COLUMN_SIZE) ? 2048L
                        : column.equals(android.provider.DocumentsContract.Document.COLUMN_LAST_MODIFIED) ? 1700000000000L
                        : column.equals(android.provider.DocumentsContract.Document.COLUMN_FLAGS) ? 0 : id;
            }
            cursor.addRow(row);
        }

        @Override
        public String getType(Uri uri) {
            // Types come from the cursor's MIME column, not from here.
            return null;
        }

    }

    /** The home service page, as the app opens it. */
    private static Activity homeServicePage() throws Exception {
        // Opened by action, the way the app opens it.
        return StartHarness.open(new Intent("com.hdwy.uhome.action.HOME_SERVICE"));
    }

    private static WebView webOf(Activity page) {
        // The page holds the SDK's WebView wrapper; getView gives the Android WebView that
        // Robolectric shadows.
        return ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.html_content)).getView();
    }

    /** The page navigates to an address of the app's bridge. */
    private static void pageCalls(WebView web, String url) throws InterruptedException {
        // Calls the installed client directly, as if the page had navigated; the 200 ms that
        // follow let the app's answer load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        StartHarness.runFor(200);
    }

    /** A picture that someone uploaded to the server; its address. */
    private String upload(String name) throws Exception {
        // A 20 x 20 blue PNG stored in uploads under the given name; the address returned is the
        // base URL plus files/ plus that name.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.table("uploads").add(new JSONObject().put("name", name).put("content", png.toByteArray()));
        return server.baseUrl() + "files/" + name;
    }
}
