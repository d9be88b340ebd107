/*
 * Previews the bitmap that CaptureBitmap left in its static sBitmap and saves it on request.
 * onCreate finishes at once when there is no usable bitmap, and the Whole extra switches from
 * centring to top-aligned fitting. A save closes the screen only when it succeeds, while cancel
 * closes it directly. onDestroy recycles the bitmap and clears the static when the activity is
 * finishing and the static still holds the same bitmap.
 */
package com.privitor.dotbrowser.activity.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.privitor.dotbrowser.R;

import java.io.File;
import java.io.FileOutputStream;

/** Shows the captured bitmap (CaptureBitmap.sBitmap) and saves it as a PNG. */
public class CaptureEditActivity extends Activity implements View.OnClickListener {
    private Bitmap mBitmap;
    private File mSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmap = CaptureBitmap.sBitmap;
        if (mBitmap == null || mBitmap.isRecycled()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_capture_edit);
        ImageView image = findViewById(R.id.capture_image);
        image.setScaleType(getIntent().getBooleanExtra("Whole", false) ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.CENTER);
        image.setImageBitmap(mBitmap);
        findViewById(R.id.capture_save).setOnClickListener(this);
        findViewById(R.id.capture_edit_cancel).setOnClickListener(this);
    }

    public File getSavedFile() {
        return mSaved;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_save) {
            mSaved = save();
            Toast.makeText(this, mSaved == null ? getString(R.string.capture_save_failed)
                    : getString(R.string.capture_saved) + mSaved.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            // A failed save keeps the screen open, so saving can be tried again or cancelled.
            if (mSaved == null) return;
        }
        finish();
    }

    File save() {
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Falls back to internal storage when the external pictures folder is unavailable.
            if (dir == null) dir = getFilesDir();
            dir.mkdirs();
            // Millisecond timestamp names keep successive captures from overwriting each other.
            File file = new File(dir, "capture_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Freeing only when finishing, and only while sBitmap is still this bitmap, keeps a
        // configuration-change recreation or a newer capture from losing its bitmap.
        if (isFinishing() && CaptureBitmap.sBitmap == mBitmap) {
            CaptureBitmap.recycleBitmap(mBitmap);
            CaptureBitmap.sBitmap = null;
        }
    }
}
