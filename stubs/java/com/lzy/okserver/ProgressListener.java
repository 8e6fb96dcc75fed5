// Stand-in for com.lzy.okserver.ProgressListener of the okserver download library (not served by
// any registry): what a task reports, on the main thread; T is what a finished task hands over.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;

public interface ProgressListener<T> {

    void onStart(Progress progress);

    void onProgress(Progress progress);

    void onError(Progress progress);

    void onFinish(T t, Progress progress);

    void onRemove(Progress progress);
}
