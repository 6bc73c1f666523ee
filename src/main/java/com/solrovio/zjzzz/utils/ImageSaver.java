/*
 * Copies the bytes at a URL into a file under the app's external pictures folder. The copy runs on
 * a new thread, so the caller returns before any byte is written and gets no result or error back.
 */
package com.solrovio.zjzzz.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageSaver {

    /**
     * Downloads url off the main thread into the app's pictures folder as name + ".png".
     */
    public static void saveImage(final String url, final String name, Context context) {
        // The path is fixed on the calling thread before the worker starts, and an existing file
        // of the same name is overwritten by FileOutputStream.
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".png");
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop copies 8 KB at a time. It ends when read returns -1 at the end of the
                // stream, and also on 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // A network or disk failure is only logged, and bytes already written stay in the
                // file.
                Log.e("ImageSaver", "save failed: " + url, e);
            }
        }).start();
    }
}
