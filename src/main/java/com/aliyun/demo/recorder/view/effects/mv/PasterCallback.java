/*
 * Receives each sticker form the selection grid reports, including the empty 'none' form.
 */
package com.aliyun.demo.recorder.view.effects.mv;

import com.aliyun.svideo.sdk.external.struct.form.PreviewPasterForm;

public interface PasterCallback {
    void onPasterSelected(PreviewPasterForm paster);
}
