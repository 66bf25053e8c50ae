/*
 * A bottom-anchored, full-width dialog holding one SeekBar that reports the chosen volume to a
 * VolumeListener. The listener is told only when the user lets go of the bar, not on each step
 * while dragging.
 */
package com.lormezo.customized.alivideoplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.lormezo.customized.R;

/**
 * 阿里云视频播放音量调节窗口
 */

public class VolumeDialog extends Dialog {
    private SeekBar seekBar;
    private Context context;
    private VolumeListener listener;

    public VolumeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setCanceledOnTouchOutside(true);
        // The view is inflated with no parent, so its own size is used as-is and setContentView
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_volume_size, null);
        setContentView(view);
        seekBar = view.findViewById(R.id.sb_open_persentage);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Fires once per drag, when the finger is lifted, so a drag from 20 to 60 gives one
            // callback with 60 rather than one per step. The null check lets the dialog be used
            // before any listener is set.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onVolumeChanged(seekBar.getProgress());
            }
        });
        // The window attributes are changed after setContentView. Width MATCH_PARENT plus
        // Gravity.BOTTOM pins the dialog across the bottom edge of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * The field is read only when a drag ends, so a listener set after construction still gets
     * every later release.
     */
    public void setVolumeListener(VolumeListener volumeListener) {
        this.listener = volumeListener;
    }

    public interface VolumeListener {
        public void onVolumeChanged(int volume);
    }
}
