/*
 * startCrop launches this page with the image Uri as intent data. onCreate decodes that Uri into
 * the source field and shows the image above an OK button, and the button runs crop, which writes
 * a file into the cache directory. The caller gets RESULT_OK when the write succeeds. It gets
 * RESULT_CANCELED when decoding or writing fails, and the page always finishes itself.
 */
package com.welvaza.must.common.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.view.crop.CropHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片裁剪页面：把选中的图片按中间的正方形裁剪，保存后经 CropHelper.EXTRA_OUTPUT_URI 返回结果文件的 Uri
 */
public class CropImageActivity extends Activity {

    /** 裁剪页面的请求码，SelectMorePhotoActivity 在 onActivityResult 中按它取结果 */
    public static final int REQUEST_CROP = 69;

    /**
     * Full-size decoded image, set once in onCreate and read only by crop. crop can only run when
     * this is non-null, because the button is added after the null check.
     */
    private Bitmap source;

    public static void startCrop(Activity activity, Uri source) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(source);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = decode(getIntent().getData());
        // A missing Uri, an unopenable stream and an undecodable image all end here as null, so
        // the page closes at once.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(source);
        // Height 0 with weight 1 lets the image take all the space the button leaves.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> crop());
        layout.addView(okButton);
        setContentView(layout);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void crop() {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square on the longer side; for an 800x600 image, size is 600 and
        // the crop starts at x=100, y=0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // The millisecond timestamp gives each crop its own file name unless two crops happen in
        // the same millisecond.
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Saved as JPEG at quality 90, matching the .jpg name.
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra(CropHelper.EXTRA_OUTPUT_URI, Uri.fromFile(out));
        setResult(RESULT_OK, result);
        finish();
    }
}
