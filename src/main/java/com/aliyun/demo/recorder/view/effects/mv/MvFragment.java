/*
 * Shows a five-column grid of animated stickers for the recorder, loads the list from a repository
 * once the view exists, and passes the chosen sticker to a PasterCallback set through setCallback.
 * Taps reach it through the adapter's listener. A downloaded item is reported at once, while one
 * not yet downloaded is fetched first and reported when the download finishes. selectedId holds
 * the latest choice, so a download that completes after the user picked something else is not
 * applied. destroyed stops such reports once the fragment is gone.
 */
package com.aliyun.demo.recorder.view.effects.mv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.common.global.AppInfo;
import com.aliyun.demo.R;
import com.aliyun.demo.recorder.view.tab.TabPage;
import com.aliyun.demo.recorder.view.effects.PasterItem;
import com.aliyun.demo.recorder.view.effects.paster.PasterRepository;
import com.aliyun.downloader.FileDownloaderCallback;
import com.aliyun.svideo.sdk.external.struct.form.PreviewPasterForm;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.List;

public class MvFragment extends Fragment implements TabPage, MvListAdapter.OnItemActionListener {
    private static final String TAG = MvFragment.class.getSimpleName();
    private MvListAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<PreviewPasterForm> pasters;
    private PasterRepository repository;
    private PasterCallback listener;
    /**
     * Id of the most recent pick or download request, -1 until the user chooses; onFinish compares
     * against it to drop stale downloads.
     */
    private int selectedId = -1;
    /**
     * Set in onDestroy so download callbacks arriving later do not report a selection.
     */
    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alivc_mv_choose_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView =  view.findViewById(R.id.rv_mv_chooser);
        adapter = new MvListAdapter(getActivity());
        adapter.setOnItemActionListener(this);
        // Fields outlive the view, so a recreated view gets its highlight back from the fragment's
        // last choice.
        adapter.setSelectedId(selectedId);
        recyclerView.setAdapter(adapter);
        repository = new PasterRepository(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        loadPasters();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadPasters() {
        // Results arrive in one callback carrying an optional cache list, a remote list and an
        // error; a null list is skipped, so both null yields an empty list.
        repository.loadPasterList(AppInfo.getInstance().obtainAppSignature(getActivity().getApplicationContext()), new PasterRepository.PasterLoadCallback<PreviewPasterForm>() {
            @Override
            public void onPastersLoaded(List<PreviewPasterForm> cache, List<PreviewPasterForm> pasters, Throwable e) {
                List<PasterItem<PreviewPasterForm>> list = new ArrayList<>();
                List<PasterItem<PreviewPasterForm>> preList = new ArrayList<>();

                if (cache != null){
                    for (PreviewPasterForm paster : cache){
                        preList.add(new PasterItem<>(paster, true));
                    }
                }
                if (pasters != null){
                    for (PreviewPasterForm paster : pasters){
                        list.add(new PasterItem<>(paster, false));
                    }
                }
                // Cached forms go in front of remote ones, for example cache [C] and remote [R]
                // give [C, R]; replaceItems then appends them after the adapter's 'none' tile.
                list.addAll(0, preList);

                adapter.replaceItems(list);
                MvFragment.this.pasters = new ArrayList<>(list.size());
            }
        });

    }

    @Override
    public String getTitle() {
        return "动图";
    }

    @Override
    public int getIconResId() {
        return R.mipmap.alivc_svideo_icon_tab_gif;
    }

    @Override
    public void onDownloadRequested(int position, PasterItem<PreviewPasterForm> item) {
        if (listener != null) { // 下载时取消效果
            // Index 0 is the empty form the adapter constructor inserts, so the host is told to
            // show no effect while the download runs.
            listener.onPasterSelected(adapter.getItems().get(0).getData());
        }
        final PreviewPasterForm form = item.getData();
        // Set before downloading so onFinish can tell whether this is still the latest request.
        selectedId = form.getId();

        this.repository.downloadPaster(form, new FileDownloaderCallback() {
            @Override
            public void onStart(int taskId, long currentOffset, long totalSize, int progress) {
                super.onStart(taskId, currentOffset, totalSize, progress);

                /**
                 * 项目开始进入下载状态，更新状态
                 */
                adapter.updateDownloadState(item);

            }

            @Override
            public void onProgress(int taskId, long currentOffset, long totalSize, long tempSpeedPerSecond, int progress) {
                // The holder lookup returns null for an off-screen row, and updateProgress then
                // ignores the update.
                adapter.updateProgress((MvListAdapter.MvViewHolder) recyclerView.findViewHolderForAdapterPosition(position), progress, position);

            }

            /**
             * 任务下载完成
             * @param taskId
             * @param path 下载存放的路径
             */
            @Override
            public void onFinish(int taskId, String path) {
                // Report only if nothing else was picked or requested since and the fragment still
                // exists; the row's state is updated either way.
                if (listener != null && selectedId == form.getId() && !destroyed) {
                    listener.onPasterSelected(item.getData());

                }
                adapter.updateDownloadState(item, position, false);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable error) {
                super.onError(task, error);
                // Marks the item failed, so the rebound row shows the retry icon.
                adapter.updateDownloadState(item, position, true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onItemSelected(int position, PasterItem<PreviewPasterForm> item) {
        // Record the id so a pending download started earlier will not override this choice when
        // it finishes.
        selectedId = item.getData().getId();
        if (listener != null) {
            listener.onPasterSelected(item.getData());
        }
    }

    /**
     * 设置贴纸选择回调接口
     *
     * @param listener
     */
    public void setCallback(PasterCallback listener) {
        this.listener = listener;
    }
}
