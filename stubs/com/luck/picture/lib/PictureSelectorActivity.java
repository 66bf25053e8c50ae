/**
 * Stand-in for PictureSelector 2.x's picker screen: lists the images or videos found under the shared
 * DCIM, Pictures and Movies folders, newest first (videos shorter than videoMinSecond left out when their
 * length can be told), and returns the chosen ones as LocalMedia. One tap picks in SINGLE mode; in MULTIPLE
 * mode rows are ticked (up to maxSelectNum) and 完成 returns them.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String MIME = "mime";
    static final String THEME = "theme";
    static final String GIF = "gif";
    static final String MAX = "max";
    static final String MIN_SECOND = "minSecond";
    static final String MODE = "mode";

    private final ArrayList<LocalMedia> media = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(THEME, 0) != 0) {
            setTheme(intent.getIntExtra(THEME, 0));
        }
        super.onCreate(savedInstanceState);
        int mimeType = intent.getIntExtra(MIME, PictureMimeType.ofImage());
        boolean video = mimeType == PictureMimeType.ofVideo();
        List<File> files = new ArrayList<>();
        // Walks only the shared DCIM, Pictures and Movies folders, where PictureSelector queries
        // MediaStore, so media saved elsewhere is not listed.
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files);
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> rows = new ArrayList<>();
        for (File file : files) {
            // The kind is guessed from the file name's extension, not taken from the media store's
            // mime type column as in the library.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type == null || !type.startsWith(video ? "video/" : "image/")
                    || type.equals("image/gif") && !intent.getBooleanExtra(GIF, false)) {
                continue;
            }
            long duration = video ? duration(file.getPath()) : 0;
            if (duration > 0 && duration < intent.getIntExtra(MIN_SECOND, 0) * 1000L) {
                continue;
            }
            media.add(new LocalMedia(file.getPath(), duration, mimeType, type));
            rows.add(file.getName() + (duration > 0 ? "  " + duration / 1000 + "秒" : ""));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(video ? "选择视频" : "选择图片");
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        TextView empty = new TextView(this);
        empty.setText(video ? "没有找到视频" : "没有找到图片");
        empty.setPadding(24, 24, 24, 24);
        root.addView(empty);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        boolean single = intent.getIntExtra(MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        // Rows are plain file names in a list, not the library's thumbnail grid.
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, rows));
        if (single) {
            list.setOnItemClickListener((parent, view, position, id) -> finishWith(Collections.singletonList(media.get(position))));
        } else {
            int max = intent.getIntExtra(MAX, 9);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setOnItemClickListener((parent, view, position, id) -> {
                // A tap beyond maxSelectNum just unticks the row without a word, whereas the
                // library refuses it with a toast.
                if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                }
            });
            Button done = new Button(this);
            done.setId(android.R.id.button1);
            done.setText("完成");
            done.setOnClickListener(v -> {
                List<LocalMedia> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < media.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(media.get(i));
                    }
                }
                finishWith(chosen);
            });
            root.addView(done);
        }
        setContentView(root);
    }

    private void finishWith(List<LocalMedia> chosen) {
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.RESULT, new ArrayList<>(chosen)));
        finish();
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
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
