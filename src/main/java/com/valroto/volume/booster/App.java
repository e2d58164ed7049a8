/*
 * Sets up process-wide state at launch. Both context holders get the application, Timber gets a
 * debug tree, the startup provider is attached by hand, and the ad flag is raised last.
 */
package com.valroto.volume.booster;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.startup.InitializationProvider;

import ads.AdsHelper;

import base.BaseProviders;

import prefs.PrefsBase;

import timber.log.Timber;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefsBase.context = this;
        BaseProviders.context = this;
        Timber.plant(new Timber.DebugTree());
        // Starts the process lifecycle that BillingManager observes; Robolectric installs no providers.
        try {
            new InitializationProvider().attachInfo(this, getPackageManager().getProviderInfo(
                    new ComponentName(this, InitializationProvider.class), PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing manifest entry for the provider is a setup error, so the process stops at
            // once.
            throw new IllegalStateException(e);
        }
        AdsHelper.start();
    }
}
