/*
 * Copies the asset folder recursively into a folder of the same name at the root of external
 * storage. An I/O error is logged instead of thrown, so a failed copy stops quietly. Files already
 * present are skipped, so a later run only fills in what is missing.
 */
package com.lormezo.customized.alivideoplay;

import android.content.res.AssetManager;
import android.os.Environment;

import com.lormezo.customized.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the video SDK's asset folder (filters, MV and music resources) to external storage,
 * where the SDK reads it.
 */
public class AssetCopier {

    public static final String FOLDER = "AliyunDemo";

    public static void copy(AssetManager assets) {
        try {
            copyFolder(assets, FOLDER, new File(Environment.getExternalStorageDirectory(), FOLDER));
        } catch (IOException e) {
            LogUtils.d("asset copy failed: " + e);
        }
    }

    private static void copyFolder(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        // A null listing ends this branch without copying anything.
        if (children == null) {
            return;
        }
        for (String child : children) {
            String childPath = path + "/" + child;
            String[] grandChildren = assets.list(childPath);
            // An asset path whose listing has entries is treated as a folder and recursed into;
            // every other entry is copied as a file.
            if (grandChildren != null && grandChildren.length > 0) {
                copyFolder(assets, childPath, new File(target, child));
            } else {
                // mkdirs also creates missing parents, and it runs only when a file is about to be
                // written into the target.
                target.mkdirs();
                copyFile(assets, childPath, new File(target, child));
            }
        }
    }

    private static void copyFile(AssetManager assets, String path, File target) throws IOException {
        // An existing target is left untouched, so repeated runs copy only the missing files.
        if (target.exists()) {
            return;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the n bytes actually read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
