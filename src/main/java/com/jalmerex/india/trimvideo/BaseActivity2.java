package com.jalmerex.india.trimvideo;

import android.os.Bundle;

import com.jalmerex.india.Camera.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Template screen: sets the layout of getLayoutId(), runs init() and then initView(), and disposes
 * every subscription handed to subscribe() when it is destroyed.
 */
public abstract class BaseActivity2 extends BaseActivity {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public abstract int getLayoutId();

    /**
     * Reads the intent and starts the work; runs before initView().
     */
    public abstract void init();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
        initView();
    }

    public void subscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }
}
