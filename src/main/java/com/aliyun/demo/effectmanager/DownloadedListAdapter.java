/*
 * Shows downloaded files (FileDownloaderModel) in a RecyclerView. Each row has a name, a
 * description, an icon loaded with Glide and a delete button. Pressing delete removes the model
 * from the list, refreshes every row and asks DownloaderManager to delete the task with that id.
 * Because it extends ToggleAdapter, an AdapterSwitcher can push state changes to it.
 */
package com.aliyun.demo.effectmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.demo.editor.R;
import com.aliyun.downloader.DownloaderManager;
import com.aliyun.downloader.FileDownloaderModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class DownloadedListAdapter extends AdapterSwitcher.ToggleAdapter<DownloadedListAdapter.DownloadedViewHolder> {


    /**
     * Keeps the caller's list itself, not a copy, so deletes made here also shrink the caller's
     * list.
     */
    private List<FileDownloaderModel> downloads;
    private Context context;
    public DownloadedListAdapter(Context context, List<FileDownloaderModel> items){
        this.downloads = items;
        this.context = context;
    }

    @Override
    public DownloadedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the view type is ignored.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aliyun_svideo_layout_effect_manager_list_item, parent, false);
        return new DownloadedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DownloadedViewHolder holder, int position) {
        holder.bind(position, downloads.get(position));
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's context, downloads
     * and notifyDataSetChanged.
     */
    class DownloadedViewHolder extends RecyclerView.ViewHolder{

        private FileDownloaderModel download;
        /**
         * Saved on each bind and read later by the delete click, so it must match the row's
         * current index in downloads.
         */
        private int position;
        private ImageView iconView;
        private TextView nameView, descView;
        private ProgressBar progressBar;
        private TextView deleteButton;

        /**
         * Holders are reused, so every bind overwrites the model, the position and all displayed
         * content.
         */
        public void bind(int position, FileDownloaderModel downloaderModel){
            this.download = downloaderModel;
            this.position = position;
            nameView.setText(download.getName());
            descView.setText(download.getDescription());
            Glide.with(iconView.getContext())
                    .load(download.getIcon())
                    .into(iconView);
        }

        public DownloadedViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            progressBar = (ProgressBar) itemView.findViewById(R.id.download_progress);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_right_button);
            iconView =  (ImageView) itemView.findViewById(R.id.iv_icon);
            // The button is set up once per holder here, not in bind, because its label,
            // background and listener are the same for every row.
            deleteButton.setText(context.getResources().getString(R.string.delete_effect_manager));
            deleteButton.setBackgroundResource(R.drawable.aliyun_svideo_shape_effect_manager_delete_bg);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the saved position. The full refresh then rebinds every visible
                    // row, so later rows get their shifted positions. For example, after deleting
                    // row 1 of 3, the old row 2 is rebound as position 1.
                    FileDownloaderModel model = downloads.remove(position);
                    DownloadedListAdapter.this.notifyDataSetChanged();
                    DownloaderManager.getInstance().deleteTask(model.getId());
                }
            });

            // Downloaded items never show progress, so the bar is hidden and only the delete
            // button is shown.
            progressBar.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }

    }

}
