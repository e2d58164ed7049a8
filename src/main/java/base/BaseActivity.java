package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdsHelper;

import core.LazyHolder;
import core.LazyValue;

import layoutbinding.LayoutBinding;

/**
 * Base of the app's screens: inflates the binding, then sets up views, listeners and observers.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final LazyValue adsState = new LazyHolder(() -> AdsHelper.adsState);

    private LayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding();
        setContentView(binding.getRoot());
        setupViews();
        setupListeners();
        observeData();
    }

    public LayoutBinding getBinding() {
        return binding;
    }

    public abstract LayoutBinding createBinding();

    public abstract void setupViews();

    public abstract void setupListeners();

    public abstract void observeData();
}
