package com.lormezo.customized.alivideoplay;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;

/**
 * The video SDK's asset folder on external storage, as the home feed checks and fills it (see
 * AssetCopier).
 */
public class AliyunAssets {

    /**
     * Only builds the path under the external storage root. It does not create the folder or check
     * whether it exists.
     */
    public static File getTargetDir() {
        return new File(Environment.getExternalStorageDirectory(), AssetCopier.FOLDER);
    }

    public static void copyFrom(AssetManager assets) {
        AssetCopier.copy(assets);
    }
}
