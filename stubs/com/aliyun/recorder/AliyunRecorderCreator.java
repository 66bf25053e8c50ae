/**
 * Stand-in for the svideo SDK's AliyunRecorderCreator. There is no camera: the recorder it makes times the
 * clips on the main looper's clock (progress every 100 ms, a clip cut at the maximum), and on finish writes
 * a small QuickTime movie to the output path: one grey 16x16 uncompressed frame held for the recorded length.
 * All callbacks are posted to the main thread.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AliyunRecorderCreator {

    /**
     * The context is not used in this stub, whereas the SDK's recorder needs it to open the camera
     * and render the preview.
     */
    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new Recorder();
    }

    private static final class Recorder implements AliyunIRecorder, AliyunIClipManager, Runnable {
        private static final int TICK = 100;
        private static final int SIDE = 16;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private RecordCallback callback;
        private String outputPath;
        private boolean previewing;
        /** Uptime at which the current clip began; -1 while not recording. */
        private long clipStart = -1;
        private int recorded;
        private int minDuration;
        private int maxDuration = Integer.MAX_VALUE;

        @Override
        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return this;
        }

        @Override
        public void startPreview() {
            previewing = true;
        }

        @Override
        public void stopPreview() {
            stopRecording();
            previewing = false;
        }

        @Override
        public void startRecording() {
            if (previewing && clipStart < 0 && recorded < maxDuration) {
                clipStart = SystemClock.uptimeMillis();
                handler.postDelayed(this, TICK);
            }
        }

        /** One tick while recording. */
        @Override
        public void run() {
            long total = recorded + clipLength();
            report(() -> callback.onProgress(total));
            if (total >= maxDuration) {
                report(() -> callback.onMaxDuration());
                stopRecording();
            } else {
                handler.postDelayed(this, TICK);
            }
        }

        private int clipLength() {
            return (int) Math.min(SystemClock.uptimeMillis() - clipStart, maxDuration - recorded);
        }

        @Override
        public void stopRecording() {
            if (clipStart < 0) {
                return;
            }
            int clip = clipLength();
            recorded += clip;
            clipStart = -1;
            handler.removeCallbacks(this);
            report(() -> callback.onComplete(clip > 0, clip));
        }

        @Override
        public void finishRecording() {
            stopRecording();
            if (recorded == 0 || recorded < minDuration) {
                report(() -> callback.onError(-1));
                return;
            }
            try {
                writeMovie(outputPath, recorded);
                String path = outputPath;
                report(() -> callback.onFinish(path));
            } catch (IOException e) {
                report(() -> callback.onError(-2));
            }
        }

        @Override
        public void destroy() {
            handler.removeCallbacksAndMessages(null);
            clipStart = -1;
            callback = null;
        }

        @Override
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        @Override
        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        @Override
        public int getMinDuration() {
            return minDuration;
        }

        @Override
        public int getDuration() {
            return recorded;
        }

        @Override
        public void deleteAllPart() {
            // Only the counted length is reset, since this stub keeps no clip files, whereas the
            // SDK's clip manager also deletes the recorded part files.
            recorded = 0;
        }

        private void report(Runnable call) {
            handler.post(() -> {
                if (callback != null) {
                    call.run();
                }
            });
        }

        /** A QuickTime file: ftyp, mdat with the one frame, moov describing one video track of ms length. */
        private static void writeMovie(String path, int ms) throws IOException {
            byte[] frame = new byte[SIDE * SIDE * 3];
            Arrays.fill(frame, (byte) 0x80);
            byte[] matrix = ByteBuffer.allocate(36).putInt(0, 0x10000).putInt(16, 0x10000).putInt(32, 0x40000000).array();
            byte[] ftyp = box("ftyp", "qt  ", 0, "qt  ");
            byte[] stbl = box("stbl",
                    box("stsd", 0, 1, box("raw ", new byte[6], (short) 1, new byte[16], (short) SIDE, (short) SIDE,
                            0x480000, 0x480000, 0, (short) 1, new byte[32], (short) 24, (short) -1)),
                    box("stts", 0, 1, 1, ms),
                    box("stsc", 0, 1, 1, 1, 1),
                    box("stsz", 0, frame.length, 1),
                    box("stco", 0, 1, ftyp.length + 8));
            byte[] moov = box("moov",
                    box("mvhd", 0, 0, 0, 1000, ms, 0x10000, (short) 0x100, new byte[10], matrix, new byte[24], 2),
                    box("trak",
                            box("tkhd", 0xF, 0, 0, 1, 0, ms, new byte[16], matrix, SIDE << 16, SIDE << 16),
                            box("mdia",
                                    box("mdhd", 0, 0, 0, 1000, ms, 0),
                                    box("hdlr", 0, "mhlr", "vide", 0, 0, 0, new byte[1]),
                                    box("minf", box("vmhd", 1, new byte[8]),
                                            box("dinf", box("dref", 0, 1, box("alis", 1))), stbl))));
            // The movie holds just this one raw grey frame and no audio track, whereas the SDK
            // writes the camera's encoded picture and the recorded sound.
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(ftyp);
                out.write(box("mdat", frame));
                out.write(moov);
            }
        }

        /** An atom: its size, its type, then the parts (int, short, ASCII text or bytes) big-endian. */
        private static byte[] box(String type, Object... parts) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(0);
            out.writeBytes(type);
            for (Object part : parts) {
                if (part instanceof Integer) {
                    out.writeInt((Integer) part);
                } else if (part instanceof Short) {
                    out.writeShort((Short) part);
                } else if (part instanceof String) {
                    out.writeBytes((String) part);
                } else {
                    out.write((byte[]) part);
                }
            }
            byte[] box = bytes.toByteArray();
            ByteBuffer.wrap(box).putInt(box.length);
            return box;
        }
    }
}
