/** Stand-in for PictureSelector 2.x's PictureSelectionModel: collects the picker options and starts the picker. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class).putExtra(PictureSelectorActivity.MIME, mimeType);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(PictureSelectorActivity.THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        intent.putExtra(PictureSelectorActivity.GIF, isGif);
        return this;
    }

    /** There is no camera here, so the picker offers no "take a new one" entry. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /** The stand-in does not compress: LocalMedia.getCompressPath() stays empty. */
    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    /** The picker's rows are the preview. */
    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel videoMinSecond(int videoMinSecond) {
        intent.putExtra(PictureSelectorActivity.MIN_SECOND, videoMinSecond);
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.MODE, selectionMode);
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
