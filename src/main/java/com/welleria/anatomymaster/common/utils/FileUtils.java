package com.welleria.anatomymaster.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";
    private static FileUtils instance;
    private Context context;

    /**
     * The one instance, working with the context passed in.
     */
    public static synchronized FileUtils getInstance(Context context) {
        if (instance == null) instance = new FileUtils();
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Copies an asset to <external files>/db/fileName, where the app opens its databases.
     */
    public void copyAssetsToSD(String assetName, String fileName) {
        File dir = new File(context.getExternalFilesDir("").getAbsolutePath(), "db");
        if (!dir.exists()) dir.mkdirs();
        try (InputStream in = context.getAssets().open(assetName)) {
            copy(in, new File(dir, fileName));
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetName + " failed", e);
        }
    }

    /**
     * The file behind a URI: a file URI's own path, or for a content URI a copy of its content
     * in <external files>/open under the URI's last segment. Null when it cannot be read.
     */
    public static String uriToFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        File dir = new File(context.getExternalFilesDir("").getAbsolutePath(), "open");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, file);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "read " + uri + " failed", e);
            return null;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }
}
