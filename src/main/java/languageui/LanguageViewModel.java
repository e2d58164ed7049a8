/*
 * Keeps the picker's language list. It is built once from two parallel string arrays, with the
 * entry at LanguageActivity.defaultPosition preselected, and republished through LiveData after
 * each select so observers redraw. Selection lives in each Language's mutable flag.
 */
package languageui;

import android.app.Application;
import android.content.res.Resources;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valroto.volume.booster.ui.language.LanguageActivity;

import java.util.ArrayList;
import java.util.List;

import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R;

public final class LanguageViewModel extends AndroidViewModel {
    public static final class Language {
        public final String code;
        public final String name;
        public boolean selected;

        Language(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public final MutableLiveData<List<Language>> languages = new MutableLiveData<>();

    public LanguageViewModel(Application application) {
        super(application);
        Resources resources = application.getResources();
        String[] codes = resources.getStringArray(R.array.language_codes);
        String[] names = resources.getStringArray(R.array.language_names);
        List<Language> list = new ArrayList<>();
        // Loops over codes, so names needs at least as many entries or this throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < codes.length; i++) {
            Language language = new Language(codes[i], names[i]);
            // If defaultPosition lies outside 0 to codes.length - 1, nothing starts selected and
            // getSelected returns null.
            language.selected = i == LanguageActivity.defaultPosition;
            list.add(language);
        }
        languages.setValue(list);
    }

    public void select(Language language) {
        List<Language> list = languages.getValue();
        for (Language item : list) {
            // Compares by identity, so only that exact instance becomes selected; a Language from
            // outside this list clears every flag.
            item.selected = item == language;
        }
        // Posts the same list again because its items changed in place; this fires the observers.
        languages.setValue(list);
    }

    public Language getSelected() {
        return languages.getValue().stream().filter(item -> item.selected).findFirst().orElse(null);
    }
}
