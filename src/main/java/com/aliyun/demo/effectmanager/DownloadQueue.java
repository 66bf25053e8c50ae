/*
 * Runs downloads one at a time from a FIFO list of DownloaderManager tasks. enqueue only builds a
 * task around an inner callback and queues it; startNext must be called to begin. When a task
 * finishes, the inner callback starts the next one, and the caller's onFinish fires only for the
 * last task. Progress sent to callers is rescaled into one combined percentage using the fields
 * baseProgress and taskCount, which all tasks share.
 */
package com.aliyun.demo.effectmanager;

import android.util.SparseArray;

import com.aliyun.downloader.DownloaderManager;
import com.aliyun.downloader.FileDownloaderCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.LinkedList;

public class DownloadQueue {

    private LinkedList<BaseDownloadTask> tasks = new LinkedList<>();
    private int progress = 0;
    private int baseProgress = 0;
    /**
     * Starts at 1 so the division in onProgress never divides by zero before a task is queued.
     */
    private int taskCount = 1;
    /**
     * Maps task id to the caller's callback; the inner callback looks up the caller by id on every
     * event.
     */
    private SparseArray<FileDownloaderCallback> listeners = new SparseArray<>();
    public DownloadQueue(){

    }

    public void enqueue(int taskId, final FileDownloaderCallback callback){
        listeners.put(taskId, callback);
        BaseDownloadTask task = DownloaderManager.getInstance().createTask(taskId, new FileDownloaderCallback() {
            @Override
            public void onStart(int taskId, long soFarBytes, long totalBytes, int percent) {
                super.onStart(taskId, soFarBytes, totalBytes, percent);
                if(listeners != null ){
                    listeners.get(taskId).onStart(taskId, soFarBytes, totalBytes, percent);
                }
            }

            @Override
            public void onProgress(int taskId, long soFarBytes, long totalBytes, long speed, int percent) {
                // Integer division splits 100 percent evenly over taskCount. Example with 2 tasks:
                // task one at 50% gives 0 + 25 = 25, and at 100% gives 50. After it finishes, task
                // two at 50% gives 50 + 25 = 75.
                super.onProgress(taskId, soFarBytes, totalBytes, speed, percent);
                // overall progress across all queued tasks
                progress = baseProgress + (percent / taskCount);
                if (listeners.get(taskId) != null) {
                    listeners.get(taskId).onProgress(taskId, soFarBytes, totalBytes, speed, progress);
                }
            }

            @Override
            public void onFinish(int taskId, String zipPath) {
                // Saving the progress before the next task starts lets that task's share add on
                // top of the finished ones.
                baseProgress = progress;
                super.onFinish(taskId, zipPath);
                // Finishes in the middle of the queue are not passed on; the caller hears onFinish
                // only when nothing is left to start.
                if(!startNext()){
                    if (listeners.get(taskId) != null) {
                        listeners.get(taskId).onFinish(taskId, zipPath);
                    }
                }
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                super.onError(task, e);
                // An error does not call startNext, so the tasks behind it stay queued.
                if(listeners.get(task.getDownloadId()) != null){
                    listeners.get(task.getDownloadId()).onError(task, e);
                }

            }
        });

        // A null task is not queued, but its callback stays in listeners.
        if(task != null){
            tasks.add(task);
        }
        // taskCount becomes the number of tasks still waiting; tasks already polled are not
        // counted.
        if(tasks.size() > 0){
            taskCount = tasks.size();
        }
    }

    /**
     * Takes the head off the list before starting it. Returns true only if a task was started.
     */
    public boolean startNext(){
        boolean startNext = false;
        if(!tasks.isEmpty()){
            tasks.poll().start();
            startNext = true;
        }
        return startNext;
    }



}
