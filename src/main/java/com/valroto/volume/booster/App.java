package com.valroto.volume.booster;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;

import ads.AdsHelper;

import base.BaseProviders;

import d5.PrefsBase;

import timber.log.Timber;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefsBase.context = this;
        BaseProviders.context = this;
        Timber.plant(new Timber.DebugTree());
        // No manifest provider starts the process lifecycle here; the billing manager observes it.
        AppInitializer.getInstance(this).initializeComponent(ProcessLifecycleInitializer.class);
        AdsHelper.start();
    }
}
