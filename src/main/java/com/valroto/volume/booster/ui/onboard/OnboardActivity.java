/*
 * Runs an onboarding pager whose pages come from OnboardPagerAdapter, with a dots indicator, next
 * and back buttons and a back-press handler. For non-premium users it also shows a banner driven
 * by ad state. The paywall result launcher is registered in the constructor, page changes go to
 * OnboardPageCallback from setupListeners, and button and back events go to OnboardActions,
 * MultiClickListener and OnboardBackClickListener, which are built with integer selectors.
 * createBinding checks six child views and fails on the first one missing.
 */
package com.valroto.volume.booster.ui.onboard;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.viewpager2.widget.ViewPager2;

import ads.AdsHelper;

import base.BaseActivity;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import databinding.ActivityOnboardBinding;
import databinding.IncludeLargeBannerBinding;

import kotlin.jvm.internal.Intrinsics;

import layoutbinding.LayoutBinding;

import listeners.MultiClickListener;

import observe.LambdaObserver;

import onboarding.OnboardActions;
import onboarding.OnboardBackClickListener;
import onboarding.OnboardPageCallback;
import onboarding.OnboardPagerAdapter;
import onboarding.PaywallResultCallback;

import util.AppExtensions;

import views.ViewFinder;

import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R;

public final class OnboardActivity extends BaseActivity {
    public static final int startPage = 0;
    /**
     * Starts at 0 by Java default, matching startPage.
     */
    public int currentPage;

    public AdsHelper adsHelper;
    public final ActivityResultLauncher resultLauncher;

    public OnboardActivity() {
        // Registered during construction because the Activity Result API refuses registration once
        // the activity is STARTED; PaywallResultCallback with selector 7 receives the result.
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PaywallResultCallback(this, 7));
    }

    /**
     * Nothing is observed here; ad state is observed in setupViews, and only for non-premium
     * users.
     */
    @Override
    public final void observeData() {
    }

    @Override
    public final void setupListeners() {
        ActivityOnboardBinding binding = (ActivityOnboardBinding) getBinding();
        // The callback is told of each page selection and scroll on the pager set up in
        // setupViews.
        binding.vpLayoutHeader.registerOnPageChangeCallback(new OnboardPageCallback(this));
    }

    @Override
    public final void setupViews() {
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackPressedDispatcher, "<get-onBackPressedDispatcher>(...)");
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, null, true, new OnboardActions(this, 0));

        ActivityOnboardBinding binding = (ActivityOnboardBinding) getBinding();
        // Stops the pager from saving and restoring its own state, so a recreated activity
        // rebuilds the pager rather than restoring a saved position.
        binding.vpLayoutHeader.setSaveEnabled(false);

        ViewPager2 viewPager = binding.vpLayoutHeader;
        viewPager.setAdapter(new OnboardPagerAdapter(this));

        // Linked after setAdapter, so the indicator reads the page count from an adapter already
        // in place.
        binding.dotsIndicator.setViewPager2(viewPager);

        // MultiClickListener gets selector 5 and the binding; the back button gets selector 2.
        binding.ivNext.setOnClickListener(new MultiClickListener(5, binding, this));
        binding.ivBack.setOnClickListener(new OnboardBackClickListener(this, 2));

        // Premium state is read once here. For premium users the banner is hidden
        // and ad state is never observed. A change to premium while on this screen is not
        // reflected.
        if (AppExtensions.getPremiumState().isPremium()) {
            View cstLargeBanner = binding.iclLargeBanner.cstLargeBannerAds;
            Intrinsics.checkNotNullExpressionValue(cstLargeBanner, "cstLargeBannerAds");
            // GONE removes the banner from layout so it takes no space, unlike INVISIBLE.
            cstLargeBanner.setVisibility(View.GONE);
        } else {
            // The LiveData conversion limits collection to when the activity is active; selector 1
            // handles each ad state.
            FlowLiveDataConversions.asLiveData(adsState.getValue()).observe(this, new LambdaObserver(3, new OnboardActions(this, 1)));
        }
    }

    @Override
    public final LayoutBinding createBinding() {
        // The root is a LinearLayout; cslBody must be present but is not stored in the binding.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_onboard, null, false);
        int id = R.id.cslBody;
        ConstraintLayout cslBody = (ConstraintLayout) ViewFinder.findChildViewById(R.id.cslBody, inflate);
        if (cslBody != null) {
            id = R.id.dots_indicator;
            DotsIndicator dotsIndicator = (DotsIndicator) ViewFinder.findChildViewById(R.id.dots_indicator, inflate);
            if (dotsIndicator != null) {
                id = R.id.iclLargeBanner;
                View bannerView = ViewFinder.findChildViewById(R.id.iclLargeBanner, inflate);
                if (bannerView != null) {
                    IncludeLargeBannerBinding banner = IncludeLargeBannerBinding.bind(bannerView);
                    id = R.id.ivBack;
                    ImageView ivBack = (ImageView) ViewFinder.findChildViewById(R.id.ivBack, inflate);
                    if (ivBack != null) {
                        id = R.id.ivNext;
                        ImageView ivNext = (ImageView) ViewFinder.findChildViewById(R.id.ivNext, inflate);
                        if (ivNext != null) {
                            id = R.id.vpLayoutHeader;
                            ViewPager2 vpLayoutHeader = (ViewPager2) ViewFinder.findChildViewById(R.id.vpLayoutHeader, inflate);
                            if (vpLayoutHeader != null) {
                                return new ActivityOnboardBinding((LinearLayout) inflate, dotsIndicator, banner, ivBack, ivNext, vpLayoutHeader);
                            }
                        }
                    }
                }
            }
        }
        // id holds the lookup that failed, so the message names the first missing view, e.g. one
        // ending in id/ivNext.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
