/*
 * Backs a RecyclerView list of music tracks in which one row is the current selection and, if its
 * item is also flagged selected, expands into a horizontally scrollable waveform for picking a
 * start time. setMusicList fills the adapter: it copies the caller's list, inserts a blank "no
 * music" entry at position 0, sizes the per-row scroll offset array and reports the initial
 * selection. onBindViewHolder picks one of four layouts from getItemViewType. For the expanded row
 * it attaches a scroll listener that stores the offset, updates the start and end time labels and
 * reports the offset in milliseconds through OnMusicSelectedListener. Row clicks move
 * selectedPosition and redraw the list, while startDownload, updateProgress and finishDownload
 * carry an item through the downloading state into the selected state.
 */
package com.aliyun.apsaravideo.music.music;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.apsaravideo.music.R;
import com.aliyun.svideo.base.widget.CircleProgressBar;
import com.aliyun.svideo.base.widget.MusicHorizontalScrollView;
import com.aliyun.svideo.base.widget.MusicWaveView;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order; after setMusicList, index 0 is the blank entry, so the caller's list
     * starts at index 1.
     */
    private List<SelectableItem<MusicInfo>> items = new ArrayList<>();
    /**
     * Horizontal scroll offset in pixels for each row, indexed by adapter position; recreated by
     * setMusicList, cleared for a row when it is clicked, and restored when the row is rebound.
     */
    private int[] scrollPositions;
    /**
     * Length of the visible window in milliseconds, 10 s by default; used for the wave view and
     * added to the start time for the end label.
     */
    private int displayTime = 10 * 1000;
    /**
     * Adapter position of the current selection; 0 means the blank entry.
     */
    private int selectedPosition = 0;
    /**
     * Prevents a second startDownload for the same track; MusicInfo does not override equals, so
     * contains and remove match by instance.
     */
    private ArrayList<MusicInfo> downloadingMusic = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, and onBindViewHolder shows or hides its parts
        // per type.
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aliyun_svideo_layout_music_item, parent, false));
    }

    /**
     * onMusicSelected fires from setMusicList and from row clicks; onScrollProgress receives the
     * chosen start time in milliseconds.
     */
    public interface OnMusicSelectedListener {
        void onMusicSelected(int position, SelectableItem<MusicInfo> item);

        void onScrollProgress(long timeMs);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MusicViewHolder) holder).bind(position, items.get(position));
        int type = getItemViewType(position);
        SelectableItem<MusicInfo> selectableItem = items.get(position);
        MusicInfo music = selectableItem.getData();

        switch (type) {
            // Blank entry: its name comes from a string resource, and the listener is cleared so a
            // recycled holder no longer writes into another row's offset slot.
            case 0:
                ((MusicViewHolder) holder).nameView.setText(R.string.aliyun_empty_music);
                ((MusicViewHolder) holder).iconView.setVisibility(View.GONE);
                ((MusicViewHolder) holder).artistView.setVisibility(View.GONE);
                ((MusicViewHolder) holder).infoLayout.setVisibility(View.GONE);
                ((MusicViewHolder) holder).scrollBar.setScrollViewListener(null);
                if (selectedPosition == 0) {
                    ((MusicViewHolder) holder).nameView.setSelected(true);
                    ((MusicViewHolder) holder).artistView.setSelected(true);
                } else {
                    ((MusicViewHolder) holder).nameView.setSelected(false);
                    ((MusicViewHolder) holder).artistView.setSelected(false);
                }
                break;
            case 1:  //已经选中
                ((MusicViewHolder) holder).progressBar.setVisibility(View.GONE);
                // Expands only when this row is also selectedPosition; an item flagged selected
                // that is not the current selection stays collapsed.
                if (position == selectedPosition) {
                    ((MusicViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                    ((MusicViewHolder) holder).nameView.setSelected(true);
                    ((MusicViewHolder) holder).artistView.setSelected(true);
                    ((MusicViewHolder) holder).nameView.setText(music.getName());

                    // Unlike bind, the expanded row shows the artist without the "- " prefix.
                    if (music.artist != null && !music.artist.isEmpty()) {
                        ((MusicViewHolder) holder).artistView.setVisibility(View.VISIBLE);
                        ((MusicViewHolder) holder).artistView.setText(music.artist);
                    } else {
                        ((MusicViewHolder) holder).artistView.setVisibility(View.GONE);
                    }
                    ((MusicViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);
                    ((MusicViewHolder) holder).waveView.setDisplayTime(displayTime);
                    ((MusicViewHolder) holder).waveView.setTotalTime(music.duration);
                    ((MusicViewHolder) holder).waveView.a();
                    ((MusicViewHolder) holder).scrollBar.setScrollViewListener(new MusicHorizontalScrollView.a() {
                        @Override
                        public void a(HorizontalScrollView view, int x, int y, int oldx, int oldy) {
                            // position is the bound position captured here, and the length check
                            // keeps the write inside the offset array.
                            if (position < scrollPositions.length) {
                                scrollPositions[position] = x;
                                updateTimeLabels((MusicViewHolder) holder, x, music.duration);
                            }
                        }

                        @Override
                        public void a() {
                            if (listener != null && position < scrollPositions.length) {
                                // Maps the offset onto the track length, e.g. offset 150 px over a
                                // 600 px wave layout of a 200000 ms track gives 0.25 × 200000 =
                                // 50000 ms.
                                int timeMs = (int) ((float) scrollPositions[position] / ((MusicViewHolder) holder).waveView.getMusicLayoutWidth() * (float) music.duration);
                                listener.onScrollProgress(timeMs);
                            }
                        }
                    });
                    ((MusicViewHolder) holder).scrollBar.scrollTo(scrollPositions[position], 0);
                } else {
                    ((MusicViewHolder) holder).iconView.setVisibility(View.GONE);
                    ((MusicViewHolder) holder).infoLayout.setVisibility(View.GONE);
                    ((MusicViewHolder) holder).scrollBar.setScrollViewListener(null);
                    ((MusicViewHolder) holder).nameView.setSelected(false);
                    ((MusicViewHolder) holder).artistView.setSelected(false);
                }
                break;
            case 2:  //非选中  未下载
                ((MusicViewHolder) holder).iconView.setVisibility(View.GONE);
                ((MusicViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((MusicViewHolder) holder).infoLayout.setVisibility(View.GONE);
                ((MusicViewHolder) holder).scrollBar.setScrollViewListener(null);
                ((MusicViewHolder) holder).nameView.setSelected(false);
                ((MusicViewHolder) holder).artistView.setSelected(false);

                // Only the name and artist highlighting marks the selection here; types 2 and 3
                // never expand, even when they are the current selection.
                if (selectedPosition == position) {
                    ((MusicViewHolder) holder).nameView.setSelected(true);
                    ((MusicViewHolder) holder).artistView.setSelected(true);
                } else {
                    ((MusicViewHolder) holder).nameView.setSelected(false);
                    ((MusicViewHolder) holder).artistView.setSelected(false);
                }
                break;
            // Shows the progress bar, whose value updateProgress sets while the download runs.
            case 3:  //下载中
                ((MusicViewHolder) holder).iconView.setVisibility(View.GONE);
                ((MusicViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                ((MusicViewHolder) holder).infoLayout.setVisibility(View.GONE);
                ((MusicViewHolder) holder).scrollBar.setScrollViewListener(null);
                ((MusicViewHolder) holder).nameView.setSelected(false);
                ((MusicViewHolder) holder).artistView.setSelected(false);

                if (selectedPosition == position) {
                    ((MusicViewHolder) holder).nameView.setSelected(true);
                    ((MusicViewHolder) holder).artistView.setSelected(true);
                } else {
                    ((MusicViewHolder) holder).nameView.setSelected(false);
                    ((MusicViewHolder) holder).artistView.setSelected(false);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * selected indexes the new list, which includes the blank entry, so the caller's item k is at
     * selected k + 1; an index outside the list makes items.get throw.
     */
    public void setMusicList(ArrayList<SelectableItem<MusicInfo>> mList, int selected) {
        items.clear();
        items.addAll(mList);
        MusicInfo emptyItem = new MusicInfo();
        SelectableItem empty = new SelectableItem(emptyItem, true);
        // Created with selected true, but getItemViewType treats position 0 as type 0 whatever its
        // flags say.
        items.add(0, empty);
        this.scrollPositions = new int[items.size()];
        this.selectedPosition = selected;
        if (listener != null) {
            // The listener hears of the initial selection before the rows are redrawn.
            listener.onMusicSelected(selected, items.get(selected));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and any out-of-range position map to the blank layout.
        if (position > 0 && position < items.size()) {
            SelectableItem<MusicInfo> item = items.get(position);
            // Order of precedence: a selected flag wins over downloading, so an item with both
            // flags set gets type 1.
            return item.getSelected() ? 1 : item.isDownloading() ? 3 : 2;
        } else {
            return 0;
        }
    }

    /**
     * position and item are refreshed by bind and read by the click handler and updateProgress to
     * tell which row this recycled holder currently shows.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView artistView;
        public MusicWaveView waveView;
        public LinearLayout infoLayout;
        public LinearLayout nameLayout;
        public MusicHorizontalScrollView scrollBar;
        public TextView startText;
        public TextView endText;
        public ImageView iconView;
        private CircleProgressBar progressBar;
        private SelectableItem<MusicInfo> item;
        private int position;

        /**
         * Called first in each onBindViewHolder, so the click handler always acts on the row last
         * bound to this holder.
         */
        public void bind(int position, SelectableItem<MusicInfo> item) {
            this.item = item;
            this.position = position;
            MusicInfo music = item.getData();
            this.nameView.setText(music.name);

            if (music.artist != null && !music.artist.isEmpty()) {
                this.artistView.setVisibility(View.VISIBLE);
                this.artistView.setText("- " + music.artist);
            } else {
                this.artistView.setVisibility(View.GONE);
            }
        }

        public MusicViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.aliyun_music_name);
            artistView = (TextView) view.findViewById(R.id.aliyun_music_artist);
            waveView = (MusicWaveView) view.findViewById(R.id.aliyun_wave_view);
            infoLayout = (LinearLayout) view.findViewById(R.id.aliyun_music_info_layout);
            nameLayout = (LinearLayout) view.findViewById(R.id.aliyun_music_name_layout);
            scrollBar = (MusicHorizontalScrollView) view.findViewById(R.id.aliyun_scroll_bar);
            startText = (TextView) view.findViewById(R.id.aliyun_music_start_txt);
            endText = (TextView) view.findViewById(R.id.aliyun_music_end_txt);
            iconView = view.findViewById(R.id.alivc_record_local_iv);
            progressBar = view.findViewById(R.id.download_progress);
            progressBar.a(true);

            // With offset 0 and duration 0 the start label shows 00:00 and the end label shows the
            // display time, 00:10 by default.
            updateTimeLabels(this, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already selected does nothing; otherwise the
                    // listener is told before selectedPosition changes.
                    if (selectedPosition != position) {
                        if (listener != null) {
                            listener.onMusicSelected(position, item);
                        }
                        selectedPosition = position;
                        // Resets the new row's offset and redraws all rows, so the old selection
                        // collapses and the new one can expand.
                        if (selectedPosition < scrollPositions.length) {
                            scrollPositions[selectedPosition] = 0;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * May be null; every use checks it first.
     */
    private OnMusicSelectedListener listener;

    public void startDownload(SelectableItem<MusicInfo> selectableItem) {
        // Sets the flag without notifying the adapter, so the row shows type 3 only once it is
        // rebound.
        if (!downloadingMusic.contains(selectableItem.getData())) {
            downloadingMusic.add(selectableItem.getData());
            selectableItem.setDownloading(true);
        }
    }

    /**
     * Flagging the item selected turns it into type 1; only its own row is redrawn.
     */
    public synchronized void finishDownload(SelectableItem<MusicInfo> selectableItem, int position) {
        selectableItem.setSelected(true);
        selectableItem.setDownloading(false);
        downloadingMusic.remove(selectableItem.getData());
        notifyItemChanged(position);
    }

    public void updateProgress(MusicAdapter.MusicViewHolder holder, int progress, int position) {
        if (holder != null) {
            // The holder may have been recycled for another row, so progress is drawn only if it
            // still shows the given position.
            if (holder.position == position) {
                holder.iconView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(progress);
            }

        }
    }

    private void updateTimeLabels(MusicViewHolder holder, int scrollX, int musicDuration) {
        // Same mapping as the scroll callback, e.g. 150 px of a 600 px layout on a 200000 ms track
        // gives a start of 50000 ms.
        int startMillisecond = (int) ((float) scrollX / holder.waveView.getMusicLayoutWidth() * (float) musicDuration);
        // With the default 10000 ms window, a start of 50000 ms gives an end of 60000 ms, so the
        // labels read 00:50 and 01:00.
        int endMilliSecond = displayTime + startMillisecond;
        int startSecond = startMillisecond / 1000;
        // The leftover seconds. For example, 75000 ms gives 75 s, shown as 01:15.
        int extraSecond = startSecond % 60;
        holder.startText.setText(String.format("%1$02d:%2$02d", startSecond / 60, extraSecond));
        int endSecond = endMilliSecond / 1000;
        extraSecond = endSecond % 60;
        holder.endText.setText(String.format("%1$02d:%2$02d", endSecond / 60, extraSecond));
    }

    /**
     * Takes effect for rows bound afterwards; existing rows keep their labels until rebound.
     */
    public void setDisplayTime(int milli) {
        this.displayTime = milli;
    }

    public void setListener(OnMusicSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the blank entry, so 0 means no track is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
