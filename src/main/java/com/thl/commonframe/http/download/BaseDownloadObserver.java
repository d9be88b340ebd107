package com.thl.commonframe.http.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Observer of a download: the saved result goes to onDownloadSuccess, an error to onDownloadError. */
public abstract class BaseDownloadObserver<T> implements Observer<T> {

    protected abstract void onDownloadSuccess(T t);

    protected abstract void onDownloadError(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onDownloadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownloadError(e);
    }

    @Override
    public void onComplete() {
    }
}
