/*
 * Wraps a recorder and its clip manager in a panel view. The host sets the listener and the
 * maximum and minimum times, then calls startPreview, stopPreview and destroy from its own
 * lifecycle. Button presses start and stop clips, and the recorder answers through RecordCallback.
 * In onComplete, isStopToCompleteDuration decides whether the parts are merged by finishRecording,
 * whose onFinish passes the file to the listener, or are kept for more recording. The local button
 * calls listener.onHide and the close button calls listener.onShow.
 */
package com.lormezo.customized.alivideoplay;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.lormezo.customized.R;
import com.lormezo.customized.alivideoplay.interf.MessageListener;

import java.io.File;
import java.util.Locale;

/**
 * Recording panel of the shoot screen: the camera preview, the recorded time, a record button (press to
 * start, press again to finish; reaching the maximum finishes too), a button for a local video and a close
 * button. Times are in milliseconds. A recording shorter than the minimum is refused with a message and
 * dropped; a finished one goes to the listener as showMessage(outputPath, duration).
 */
public class AliyunRecordingVideoView extends FrameLayout implements RecordCallback {
    private final AliyunIRecorder recorder;
    /**
     * The clip manager holds the recorded parts across clips and is the source of the total,
     * minimum and maximum durations used below.
     */
    private final AliyunIClipManager clipManager;
    private final TextView previewText;
    private final TextView timeText;
    private final Button recordButton;
    private MessageListener listener;
    private int maxRecordTime;
    /**
     * True only after startPreview has found the camera permission granted; it decides whether a
     * press can start a clip.
     */
    private boolean previewing;
    private boolean recording;
    /** Set when the user ends a clip to finish; a clip stopped for another reason (leaving) is only kept. */
    private boolean isStopToCompleteDuration;

    public AliyunRecordingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_aliyun_recording, this);
        previewText = findViewById(R.id.rec_preview);
        timeText = findViewById(R.id.rec_time);
        recordButton = findViewById(R.id.rec_record);
        recorder = AliyunRecorderCreator.getRecorderInstance(context);
        recorder.setRecordCallback(this);
        clipManager = recorder.getClipManager();
        // The button lambdas read listener when clicked, so setAliyunRecordingClickListener must
        // be called before the panel is used.
        recordButton.setOnClickListener(v -> onRecordClick());
        findViewById(R.id.rec_local).setOnClickListener(v -> listener.onHide());
        findViewById(R.id.rec_close).setOnClickListener(v -> handleBackPressed());
    }

    public void setAliyunRecordingClickListener(MessageListener listener) {
        this.listener = listener;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
        clipManager.setMaxDuration(maxRecordTime);
        // Redraws the label so the new maximum shows beside the current total.
        showTime(clipManager.getDuration());
    }

    public void setMinRecordTime(int minRecordTime) {
        clipManager.setMinDuration(minRecordTime);
    }

    public void setIsStopToCompleteDuration(boolean isStopToCompleteDuration) {
        this.isStopToCompleteDuration = isStopToCompleteDuration;
    }

    /** The preview runs only with the camera permission granted. */
    public void startPreview() {
        previewing = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (previewing) {
            recorder.startPreview();
        }
        previewText.setText(previewing ? R.string.rec_previewing : R.string.rec_no_camera);
    }

    /** Also stops a clip being recorded; the clip is kept for when recording goes on. */
    public void stopPreview() {
        recorder.stopPreview();
        previewing = false;
        previewText.setText(R.string.rec_no_camera);
    }

    public void destroy() {
        recorder.destroy();
    }

    public void handleBackPressed() {
        listener.onShow();
    }

    private void onRecordClick() {
        if (recording) {
            // Marks this stop as a finish; onComplete reads the flag and clears it.
            isStopToCompleteDuration = true;
            recorder.stopRecording();
        } else if (!previewing) {
            listener.showMessage(getContext().getString(R.string.rec_no_camera));
        } else {
            // A new output file is chosen only when no parts are held, so parts kept after
            // stopPreview continue into the same output.
            if (clipManager.getDuration() == 0) {
                recorder.setOutputPath(newOutputPath());
            }
            recorder.startRecording();
            recording = true;
            recordButton.setText(R.string.rec_finish);
        }
    }

    private String newOutputPath() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Falls back to the internal files folder when getExternalFilesDir returns null; the name
        // looks like record_<millis>.mov.
        return new File(dir == null ? getContext().getFilesDir() : dir, "record_" + System.currentTimeMillis() + ".mov").getPath();
    }

    private void showTime(long duration) {
        timeText.setText(format(duration) + " / " + format(maxRecordTime));
    }

    private static String format(long ms) {
        // Prints minutes and seconds, so 75500 ms gives 75500/60000 = 1 and 75500/1000 % 60 = 15,
        // that is "01:15".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void onProgress(long duration) {
        showTime(duration);
    }

    @Override
    public void onMaxDuration() {
        // Only sets the flag, so the next onComplete treats the clip as a finish, just as a second
        // press would.
        isStopToCompleteDuration = true;
    }

    @Override
    public void onComplete(boolean validClip, long clipDuration) {
        recording = false;
        recordButton.setText(R.string.rec_start);
        showTime(clipManager.getDuration());
        // A clip stopped by stopPreview leaves the flag false, so its parts are kept for further
        // recording.
        if (!isStopToCompleteDuration) {
            return;
        }
        isStopToCompleteDuration = false;
        // Compares the total of all parts, not just the last clip, with the minimum. For example,
        // a minimum of 3000 and a total of 2000 shows the message with 3 seconds and deletes every
        // part.
        if (clipManager.getDuration() < clipManager.getMinDuration()) {
            listener.showMessage(getContext().getString(R.string.rec_too_short, clipManager.getMinDuration() / 1000));
            clipManager.deleteAllPart();
            showTime(0);
        } else {
            recorder.finishRecording();
        }
    }

    @Override
    public void onFinish(String outputPath) {
        // The duration is read before deleteAllPart resets the parts, and the listener gets the
        // merged file with its length in ms.
        int duration = clipManager.getDuration();
        clipManager.deleteAllPart();
        showTime(0);
        listener.showMessage(outputPath, duration);
    }

    @Override
    public void onError(int errorCode) {
        // Only a generic failure message reaches the listener; the error code is not passed on.
        listener.showMessage(getContext().getString(R.string.rec_failed));
    }
}
