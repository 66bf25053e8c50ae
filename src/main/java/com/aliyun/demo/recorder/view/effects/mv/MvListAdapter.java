/*
 * Binds sticker items to grid cells in four looks chosen by getItemViewType: the 'none' tile at
 * index 0, a downloaded item, one that needs downloading or a retry after failure, and one being
 * downloaded. The constructor seeds the list with an empty form, so position 0 exists before
 * replaceItems merges loaded items after it. Cell clicks go to OnItemActionListener, which gets
 * either a selection or a download request depending on the item's downloaded flag, and they move
 * the highlight, which is kept as a form id. The download-state methods are driven by the
 * fragment's downloader callbacks and trigger the row rebind that shows the new state.
 */
package com.aliyun.demo.recorder.view.effects.mv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.demo.R;
import com.aliyun.demo.recorder.view.effects.PasterItem;
import com.aliyun.svideo.base.widget.CircleProgressBar;
import com.aliyun.svideo.base.widget.CircularImageView;
import com.aliyun.svideo.sdk.external.struct.form.PreviewPasterForm;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class MvListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Position 0 holds the 'none' tile and loaded items follow it.
     */
    private List<PasterItem<PreviewPasterForm>> items = new ArrayList<>();
    private OnItemActionListener listener;
    /**
     * Forms whose download has started, so a second start for the same form does not add it again
     * or reset its flags.
     */
    private ArrayList<PreviewPasterForm> downloading = new ArrayList<>();
    private static final String TAG = MvListAdapter.class.getName();
    /**
     * Id of the highlighted form, matched against each bound item's id.
     */
    private int selectedId = -1;

    public MvListAdapter(Context context){
        this.context = context;
        PreviewPasterForm noPaster = new PreviewPasterForm();
        items.add(0, new PasterItem<PreviewPasterForm>(noPaster, true));
    }

    public void setOnItemActionListener(OnItemActionListener listener){
        this.listener = listener;
    }

    public MvViewHolder createMvViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.alivc_svideo_item_effect_mv, parent, false);
        return new MvViewHolder(view);
    }

    class MvViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private CircularImageView image;
        private ImageView downloadIcon;
        private CircleProgressBar progressBar;
        private PasterItem<PreviewPasterForm> item;
        private SimpleTarget<Drawable> target;
        private int position;

        /**
         * Stores item and position for the click handler and updateProgress, then loads the icon
         * into the holder's single target; Glide clears an earlier request on the same target, so
         * a recycled holder does not receive an old icon.
         */
        public void bind(int position, PasterItem<PreviewPasterForm> item) {
            this.item = item;
            this.position = position;
            PreviewPasterForm paster = item.getData();

            Glide.with(image.getContext())
                    .load(paster.getIcon())
                    .into(target);
        }

        public MvViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.resource_image);
            image = itemView.findViewById(R.id.resource_image_view);
            downloadIcon = (ImageView) itemView.findViewById(R.id.iv_download_icon);
            progressBar = (CircleProgressBar) itemView.findViewById(R.id.download_progress);
            progressBar.setFilled(true);

            target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    showDrawable(resource, transition);
                }

                public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                    // The icon is shown through its bitmap, so the loaded drawable has to be a
                    // BitmapDrawable.
                    BitmapDrawable resource = (BitmapDrawable) drawable;
                    Bitmap bitmap = resource.getBitmap();
                    image.setImageBitmap(bitmap);
                }
            };
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position and item are the fields set at the last bind, so the click acts
                        // on what this cell currently shows.
                        if (item.isDownloaded()){
                            listener.onItemSelected(position, item);
                        } else {
                           listener.onDownloadRequested(position, item);
                        }
                        // Rebind the previously highlighted row, switch the id, then rebind the
                        // new row; if no row has the old id, findSelectedPosition yields 0 and the
                        // 'none' tile is refreshed instead.
                        notifyItemChanged(findSelectedPosition());
                        selectedId = item.getData().getId();
                        notifyItemChanged(findSelectedPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MvViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return createMvViewHolder(parent, viewType);
    }

    public void bindItem(MvViewHolder holder, int position) {
        // Type 0 is the 'none' tile, 1 downloaded, 2 needs downloading and 3 downloading; each
        // case sets the icon and progress visibility for that state.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                // The 'none' tile skips bind and its Glide load, but still sets the fields the
                // click handler reads.
                holder.position = position;
                holder.item = items.get(position);
                holder.image.setImageResource(R.drawable.alivc_svideo_effect_none);
                break;
            case 1: // 已经下载
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.bind(position, items.get(position));
                break;
            case 2: // 需要下载
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // An item whose download failed returns to this type and shows the retry icon
                // instead of the download icon.
                if (items.get(position).isDownloadFailed()) {
                    holder.downloadIcon.setImageResource(R.mipmap.alivc_svideo_icon_replay);
                } else {
                    holder.downloadIcon.setImageResource(R.mipmap.alivc_svideo_icon_download);
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.bind(position, items.get(position));
                break;
            case 3: // 正在下载
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.downloadIcon.setImageResource(R.mipmap.aliyun_svideo_icon_magic_light);
                holder.bind(position, items.get(position));
                break;
        }
        // The highlight is matched by id, so it follows the form even when positions change.
        if (selectedId == items.get(position).getData().getId()) {
            holder.image.setSelected(true);
        } else {
            holder.image.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemViewType(int pos) {
        if (pos == 0){
            // "无“选项
            return 0;
        }else if (pos > 0 && pos < items.size()){
            PasterItem<PreviewPasterForm> item = items.get(pos);
            // Downloaded is checked before downloading: an item with both flags shows as 1,
            // downloading alone gives 3, and neither gives 2.
            return item.isDownloaded() ? 1 : item.isDownloading() ? 3 : 2;
        }
        // Positions outside the list fall back to the 'none' type.
        return 0;
    }

    /**
     * 项目开始进入下载状态，更新状态
     */
    public void updateDownloadState(PasterItem<PreviewPasterForm> item) {
        // No notify here: the progress bar appears through updateProgress on the next progress
        // event, and any later rebind uses type 3.
        if (!downloading.contains(item.getData())) {
            downloading.add(item.getData());
            item.setDownloading(true);
        }
    }

    /**
     * 任务下载结束（成功或失败）后调用，更新下载状态
     */
    public synchronized void updateDownloadState(PasterItem<PreviewPasterForm> item, int position, boolean error) {
        item.setDownloaded(true);
        item.setDownloading(false);
        downloading.remove(item.getData());

        // The end state decides the next bind: on error downloaded is false and failed is true, so
        // the row returns to type 2 with the retry icon; on success it becomes type 1.
        if (error) {
            item.setDownloaded(false);
            item.setDownloading(false);
            item.setDownloadFailed(true);

        } else {
            item.setDownloaded(true);
            item.setDownloading(false);
        }
        notifyItemChanged(position);
    }

    /**
     * 刷新下载进度，这里需要判断 holder 当前绑定的位置，防止在滑动过程中由于 holder 复用导致进度显示错位。
     */
    public void updateProgress(MvViewHolder holder, int progress, int position) {
        if (holder == null || holder.position != position) {
            return;
        }
        // Changes the holder's views directly instead of rebinding, so frequent progress events do
        // not reload the icon.
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(progress);
    }


    /**
     * Merges by equals: current items found in newItems are removed, then each new item not yet
     * present is appended, so items absent from newItems, such as the 'none' tile, stay in front.
     * Example: [none, A] with [A, B] becomes [none], then [none, A, B]. A null list changes
     * nothing.
     */
    public synchronized void replaceItems(List<PasterItem<PreviewPasterForm>> newItems) {
        if (newItems != null) {
            ArrayList<PasterItem<PreviewPasterForm>> obsolete = new ArrayList<>(); // 过时
            for (PasterItem<PreviewPasterForm> item : items) {
                if (newItems.contains(item)) {
                    obsolete.add(item);
                }
            }
            items.removeAll(obsolete);
            for (PasterItem<PreviewPasterForm> item : newItems) {
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Implemented by the host to act on taps; the adapter calls one of the two methods depending
     * on the item's downloaded flag.
     */
    interface OnItemActionListener{
        void onItemSelected(int position, PasterItem<PreviewPasterForm> item);
        void onDownloadRequested(int position, PasterItem<PreviewPasterForm> item);
    }

    /**
     * Linear scan for the first item whose form id equals selectedId; returns 0 when none matches.
     */
    private int findSelectedPosition() {
        int size = items.size();
        for (int index = 0; index < size; index++){
            if (items.get(index).getData().getId() == selectedId){
                return index;
            }
        }
        return 0;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Returns the live list, not a copy; the fragment reads the 'none' tile from index 0.
     */
    public List<PasterItem<PreviewPasterForm>> getItems() {
        return items;
    }
}
