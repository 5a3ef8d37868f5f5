package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for ImageSelector's picker screen (com.github.donkingliang:ImageSelector, not served by
 * the registries here). Without a view of its own, it opens the system gallery
 * (ACTION_GET_CONTENT image/*) or the camera (ACTION_IMAGE_CAPTURE into a new MediaStore image),
 * copies the chosen images into the cache directory and returns their file paths.
 */
public class ImageSelectorActivity extends Activity {

    public static final String ONLY_TAKE_PHOTO = "only_take_photo";
    public static final String SINGLE = "single";

    private static final int PICK = 1;
    private static final int CAPTURE = 2;

    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
            return;
        }
        if (getIntent().getBooleanExtra(ONLY_TAKE_PHOTO, false)) {
            startActivityForResult(captureIntent(), CAPTURE);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra(SINGLE, false));
            startActivityForResult(pick, PICK);
        }
    }

    /**
     * The camera writes into a new gallery image, which is copied into the cache afterwards.
     */
    private Intent captureIntent() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode != RESULT_OK) {
            if (photoUri != null) {
                getContentResolver().delete(photoUri, null, null);
            }
        } else if (requestCode == CAPTURE) {
            // The camera writes where it was told to and returns no data.
            uris.add(photoUri);
        } else if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else {
            uris.add(data.getData());
        }
        try {
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                paths.add(copyToCache(uri).getPath());
            }
            if (!paths.isEmpty()) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    private File copyToCache(Uri uri) throws IOException {
        File file = File.createTempFile("select_", ".jpg", getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
