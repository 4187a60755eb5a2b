package com.fendefen.formation.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Media file contents as Base64 for the upload request. NO_WRAP keeps line breaks out of the
 * text: the upload's JSON must hold no backslash (MediaUploadService).
 */
public class Base64String {

    private static final String TAG = "Base64String";

    /**
     * The image at the path, re-encoded as PNG (it is sent as ".png"); null if it can't be decoded.
     */
    public static String getImageBytes(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.e(TAG, "Image could not be decoded: " + path);
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored. The whole bitmap is decoded into
        // memory first.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file's raw bytes; null if it can't be read.
     */
    public static String getFileBytes(String path) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (InputStream inputStream = new FileInputStream(new File(path))) {
            // The file is read in 8 KB chunks, but its full bytes and their Base64 text are both
            // held in memory. Base64 adds a third: 3 MB become 4 MB of text.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "File could not be read: " + path, e);
            return null;
        }
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }
}
