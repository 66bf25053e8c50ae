/*
 * Declares storage operations for ThreadInfo records grouped by url, where thread_id picks one
 * record within a url.
 */
package com.lormezo.customized.db;

import com.lormezo.customized.service.ThreadInfo;

import java.util.List;

public interface ThreadDAO {
    void insertThread(ThreadInfo threadInfo);

    void deleteThread(String url);

    void updateThread(String url, int thread_id, int finished);

    List<ThreadInfo> queryThreads(String url);

    boolean isExists(String url, int thread_id);
}
