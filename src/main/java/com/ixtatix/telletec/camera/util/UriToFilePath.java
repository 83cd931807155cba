/*
 * Turns a picked image Uri into a readable file path in up to three ways. A file Uri gives its own
 * path. Otherwise a readable MediaStore DATA path is used. Failing both, the content is copied to
 * a new cache file whose path is returned, or null if the copy fails.
 */
package com.ixtatix.telletec.camera.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由相册返回的 Uri 得到文件路径；拿不到路径时把内容复制到缓存目录
 */
public class UriToFilePath {

    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The DATA path is used only when that file can be read; any other result falls through to
        // the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // Query errors are only logged, and the method goes on to copy the content.
            e.printStackTrace();
        }
        // Each call writes a new file, named by the current time, and nothing here deletes it.
        File copy = new File(context.getExternalCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return copy.getPath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
