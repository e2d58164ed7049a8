/*
 * Shows a list of languages in a RecyclerView, filled from the view model's languages LiveData,
 * with a continue button, a back-press handler and a banner ad area. createBinding inflates the
 * layout and checks each required child view. setupViews assigns the adapter that the list uses.
 * Every user and data event goes to a LanguageActions instance built with this activity and an
 * integer selector from 0 to 4, so each handler's behavior lives in that class.
 */
package com.valroto.volume.booster.ui.language;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import ads.AdsHelper;

import base.BaseActivity;

import databinding.ActivityLanguageBinding;
import databinding.IncludeLargeBannerBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import languageui.LanguageActions;
import languageui.LanguageAdapter;
import languageui.LanguageViewModel;
import languageui.LanguageViewModelInitializer;

import layoutbinding.LayoutBinding;

import observe.LambdaObserver;

import util.AppExtensions;

import views.ViewFinder;

import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R;

public final class LanguageActivity extends BaseActivity {
    public static final int defaultPosition = 0;
    /**
     * Built on the first getValue and then cached; SYNCHRONIZED mode takes a lock, so concurrent
     * first reads still create only one view model.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LanguageViewModelInitializer(this, 0));

    /**
     * Assigned only in setupViews and null until then.
     */
    public LanguageAdapter languageAdapter;

    public AdsHelper tracker;

    /**
     * The observation is bound to this activity's lifecycle, so LanguageActions selector 0
     * receives language lists only while the activity is active and is removed on destroy.
     */
    @Override
    public final void observeData() {
        ((LanguageViewModel) viewModel.getValue()).languages.observe(this, new LambdaObserver(1, new LanguageActions(this, 0)));
    }

    @Override
    public final void setupListeners() {
        TextView tvContinue = ((ActivityLanguageBinding) getBinding()).tvContinue;
        Intrinsics.checkNotNullExpressionValue(tvContinue, "tvContinue");
        AppExtensions.setOnSingleClickListener(tvContinue, new LanguageActions(this, 1));

        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackPressedDispatcher, "<get-onBackPressedDispatcher>(...)");
        // With a null lifecycle owner the callback is added without lifecycle binding, and enabled
        // true means it takes every back press from the start instead of the default finish.
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, null, true, new LanguageActions(this, 2));
    }

    @Override
    public final void setupViews() {
        this.languageAdapter = new LanguageAdapter(new LanguageActions(this, 3));

        // The ad-state Flow is turned into LiveData so it is collected only while this activity is
        // active; selector 4 reacts to each state.
        FlowLiveDataConversions.asLiveData(adsState.getValue()).observe(this, new LambdaObserver(1, new LanguageActions(this, 4)));

        RecyclerView recyclerView = ((ActivityLanguageBinding) getBinding()).rvLanguage;
        // Tells the RecyclerView that its size does not depend on adapter contents, so item
        // changes need no full relayout.
        recyclerView.setHasFixedSize(true);
        LanguageAdapter adapter = this.languageAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("languageAdapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final LayoutBinding createBinding() {
        // Inflated with no parent and attachToRoot false; the root becomes the binding's
        // ConstraintLayout.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_language, null, false);
        // Each lookup records its id so the error names the first missing view.
        int id = R.id.iclLargeBanner;
        View bannerView = ViewFinder.findChildViewById(R.id.iclLargeBanner, view);
        if (bannerView != null) {
            IncludeLargeBannerBinding banner = IncludeLargeBannerBinding.bind(bannerView);
            id = R.id.rvLanguage;
            RecyclerView rvLanguage = (RecyclerView) ViewFinder.findChildViewById(R.id.rvLanguage, view);
            if (rvLanguage != null) {
                id = R.id.tbTheme;
                // The toolbar must be present but is not kept in the binding.
                if ((MaterialToolbar) ViewFinder.findChildViewById(R.id.tbTheme, view) != null) {
                    id = R.id.tvContinue;
                    TextView tvContinue = (TextView) ViewFinder.findChildViewById(R.id.tvContinue, view);
                    if (tvContinue != null) {
                        return new ActivityLanguageBinding((ConstraintLayout) view, banner, rvLanguage, tvContinue);
                    }
                }
            }
        }
        // getResourceName gives the full resource name, e.g. a missing list yields a message
        // ending in id/rvLanguage.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
