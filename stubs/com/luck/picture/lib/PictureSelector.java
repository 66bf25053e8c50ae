/** Stand-in for PictureSelector 2.x's entry point: opens the stand-in picker screen for a result and reads its answer. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String RESULT = "extra_result_media";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only an activity is taken; PictureSelector also offers create(Fragment).
     */
    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(RESULT);
        return result == null ? new ArrayList<>() : result;
    }
}
