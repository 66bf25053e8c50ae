/*
 * Lists iMV effects wrapped in EffectBody. getItemViewType picks one of three display states from
 * each item's flags: downloaded, downloading or not downloaded. The row button and the finish icon
 * call OnItemActionListener to download or cancel, and tapping a row opens a preview dialog when
 * the item has a preview MP4. updateItems merges a new list into the current one and sorts it with
 * ItemComparator. markDownloading and markStopped change the flags, and updateProgress draws
 * progress on one holder.
 */
package com.aliyun.demo.effectmanager;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.demo.editor.R;
import com.aliyun.svideo.sdk.external.struct.form.IMVForm;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IMVListAdapter extends RecyclerView.Adapter<IMVListAdapter.ImvViewHolder> {

    private static final String TAG = IMVListAdapter.class.getName();
    private List<EffectBody<IMVForm>> items = new ArrayList<>();
    /**
     * Records the forms already marked as downloading, compared with equals, so markDownloading
     * sets the flag only once per form.
     */
    private ArrayList<IMVForm> downloadingForms = new ArrayList<>();
    private Comparator<EffectBody<IMVForm>> comparator = new ItemComparator();
    private IMVListAdapter.OnItemActionListener itemActionListener;
    private Context context;

    public IMVListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The codes are 1 for downloaded, 3 for downloading and 2 otherwise. A position out of range
     * gives 0. An item that is both downloaded and downloading is shown as downloaded.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = 0;
        if (position >= 0 && position < items.size()) {
            EffectBody<IMVForm> item = items.get(position);
            if (item.isDownloaded()) {
                viewType = 1;
            } else if (item.isDownloading()){
                viewType = 3;
            } else {
                viewType = 2;
            }
        }
        return viewType;
    }

    @Override
    public IMVListAdapter.ImvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All states share one layout; onBindViewHolder applies the differences.
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.aliyun_svideo_layout_effect_manager_list_item, parent, false);
        return new IMVListAdapter.ImvViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IMVListAdapter.ImvViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // 对不同状态的holder 做不同的处理
        holder.actionButton.setVisibility(View.VISIBLE);
        // Recycled holders may carry settings from another state, so the button and the progress
        // bar are reset before the switch.
        holder.progressBar.setVisibility(View.GONE);
        switch (viewType) {
            case 1: {
                // INVISIBLE keeps the button's space in the row while the finish icon takes its
                // place.
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.finishView.setVisibility(View.VISIBLE);
                holder.bind(position, items.get(position));
            }
            break;
            case 2: {
                holder.actionButton.setBackgroundResource(R.drawable.aliyun_svideo_shape_caption_manager_bg);
                holder.bind(position, items.get(position));
            }
            break;
            case 3: {
                // Replaces the download label that the constructor set.
                holder.actionButton.setText(context.getResources().getString(R.string.downloading_effect_edit));
                holder.bind(position, items.get(position));

            }
            break;
            // Type 0 only occurs for a position out of range, and nothing is bound for it.
            default:
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImvViewHolder extends RecyclerView.ViewHolder {

        private EffectBody<IMVForm> item;
        private ImageView iconView;
        private TextView actionButton;
        private TextView nameView, descView;
        private ProgressBar progressBar;
        private ImageView finishView;

        /**
         * Set by bind. The click handlers pass it to the listener, and updateProgress compares it
         * with the task id.
         */
        private int position;

        public void bind(int position, EffectBody<IMVForm> item) {

            this.item = item;
            this.position = position;
            IMVForm form = item.getData();
            nameView.setText(form.getName());
            descView.setText(form.getTag());
            Glide.with(iconView.getContext())
                       .load(form.getIcon())
                       .into(iconView);
        }

        public ImvViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            finishView = (ImageView) itemView.findViewById(R.id.iv_download_finish);
            progressBar = (ProgressBar) itemView.findViewById(R.id.download_progress);
            actionButton = (TextView) itemView.findViewById(R.id.tv_right_button);
            actionButton.setText(context.getResources().getString(R.string.download_effect_edit));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        // Downloaded items go to onCancel, all others to onDownload.
                        if (item.isDownloaded()) {
                            itemActionListener.onCancel(position, item);
                        } else {
                            itemActionListener.onDownload(position, item);
                        }
                    }
                }
            });

            finishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onCancel(position, item);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to be built with a MoreMVActivity context; the
                    // dialog opens only for a non-null, non-empty preview MP4.
                    if(item.getData().getPreviewMp4() != null && !"".equals(item.getData().getPreviewMp4())){
                        com.aliyun.demo.effects.imv.ImvPreviewDialog
                                .newInstance(item.getData().getPreviewMp4(), item.getData().getPreviewPic())
                                .show(((MoreMVActivity)context).getSupportFragmentManager(), "iMV");
                    }
                }
            });
        }

    }

    /**
     * Only the holder bound to a position equal to taskId changes, so callers pass the item's
     * position as the task id. For example, a holder at position 4 updates only when taskId is 4.
     */
    public void updateProgress(IMVListAdapter.ImvViewHolder holder, int progress, int taskId) {
        if (holder != null && holder.position == taskId) {
            holder.actionButton.setBackgroundColor(Color.TRANSPARENT);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(progress);
        }
    }


    /**
     * Does not refresh the list; the downloading row appears on the next bind.
     */
    public void markDownloading(EffectBody<IMVForm> item) {
        if (!downloadingForms.contains(item.getData())) {
            downloadingForms.add(item.getData());
            item.setDownloading(true);
        }
    }

    /**
     * Marks the item as downloaded and no longer downloading, then refreshes every row, so it
     * rebinds as type 1.
     */
    public synchronized void markStopped(EffectBody<IMVForm> item, int position) {
        item.setDownloaded(true);
        item.setDownloading(false);
        downloadingForms.remove(item.getData());
        notifyDataSetChanged();
    }


    /**
     * A null list changes nothing. Items not in the new list are removed and new ones are
     * appended, both by equals. Items found in both lists keep their current objects, so their
     * flags survive. Example: current [A, B] and new [B, C] give [B, C], with the old B kept.
     */
    public synchronized void updateItems(List<EffectBody<IMVForm>> list) {
        if (list == null) {
            return;
        }
        ArrayList<EffectBody<IMVForm>> removeList = new ArrayList<>();
        for (EffectBody<IMVForm> item : items) {
            if (!list.contains(item)) {
                removeList.add(item);
            }
        }
        items.removeAll(removeList);

        for (EffectBody<IMVForm> item : list) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }


        // Sorting happens before the full refresh, so positions bound after it follow the sorted
        // order.
        Collections.sort(items, comparator);
        notifyDataSetChanged();
    }

    interface OnItemActionListener {
        void onDownload(int position, EffectBody<IMVForm> item);

        void onCancel(int position, EffectBody<IMVForm> item);
    }


    public void setItemActionListener(IMVListAdapter.OnItemActionListener actionListener) {
        this.itemActionListener = actionListener;
    }

    /**
     * Orders null items first, then downloaded before not downloaded, then items with null data
     * first, then by ascending form id. Example: a downloaded item with id 9 comes before a
     * not-downloaded item with id 2.
     */
    class ItemComparator implements Comparator<EffectBody<IMVForm>> {
        @Override
        public int compare(EffectBody<IMVForm> o1, EffectBody<IMVForm> o2) {
            int res = 0;
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null && o2 != null) {
                return -1;
            } else if (o1 != null && o2 == null) {
                return 1;
            } else if (o1.isDownloaded() && !o2.isDownloaded()) {
                return -1;
            } else if (!o1.isDownloaded() && o2.isDownloaded()) {
                return 1;
            } else if (o1.getData() == null && o2.getData() == null) {
                return 0;
            } else if (o1.getData() != null && o2.getData() == null) {
                return 1;
            } else if (o1.getData() == null && o2.getData() != null) {
                return -1;
            }

            IMVForm form1 = o1.getData();
            IMVForm form2 = o2.getData();

            // ascending by form id
            if (form1.getId() < form2.getId()) {
                res = -1;
            } else if (form1.getId() == form2.getId()) {
                res = 0;
            } else {
                res = 1;
            }


            return res;
        }

    }

}
