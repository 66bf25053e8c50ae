/**
 * Stand-in for the Aliyun svideo demo's crop screen. It shows the chosen video (extra video_path) with its
 * length and the length it keeps (the first max_crop_duration ms, the real screen's default range); 完成
 * copies the file (no transcoding, so the copy is the whole file) to the app's movies folder and returns
 * crop_path and duration (ms). A video known to be shorter than min_crop_duration is refused; 取消 cancels.
 */
package com.aliyun.demo.crop;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AliyunVideoCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        File source = new File(intent.getStringExtra("video_path"));
        int min = intent.getIntExtra("min_crop_duration", 0);
        long full = duration(source.getPath());
        long length = Math.min(full, intent.getIntExtra("max_crop_duration", Integer.MAX_VALUE));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        TextView info = new TextView(this);
        info.setText("视频：" + source.getName() + "\n时长：" + full / 1000 + "秒\n裁剪后：" + length / 1000 + "秒");
        root.addView(info);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(v -> {
            if (length > 0 && length < min) {
                Toast.makeText(this, "视频时长不能少于" + min / 1000 + "秒", Toast.LENGTH_SHORT).show();
                return;
            }
            File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            String name = source.getName();
            File output = new File(dir == null ? getFilesDir() : dir, "crop_" + System.currentTimeMillis() + name.substring(Math.max(0, name.lastIndexOf('.'))));
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("crop_path", output.getPath()).putExtra("duration", length));
            finish();
        });
        root.addView(done);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        setContentView(root);
    }

    /** Length in ms as the platform's retriever tells it, 0 when it cannot. */
    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
