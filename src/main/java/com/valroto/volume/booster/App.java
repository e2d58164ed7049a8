package com.valroto.volume.booster;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.startup.InitializationProvider;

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
        // Starts the process lifecycle, which BillingManager observes, through the manifest's
        // InitializationProvider: a device's host installs it before this, Robolectric does not.
        try {
            new InitializationProvider().attachInfo(this, getPackageManager().getProviderInfo(
                    new ComponentName(this, InitializationProvider.class), PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        AdsHelper.start();
    }
}
