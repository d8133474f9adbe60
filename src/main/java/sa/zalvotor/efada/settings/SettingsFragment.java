/*
 * Lets the user pick the app language and hands the choice to the hosting activity. The view is
 * inflated first, then the spinner is filled from the language resource array and preset to the
 * stored language. Clicking the save area maps the spinner position to a language code and passes
 * it to the host through SaveClickListener, which onAttach requires the activity to implement.
 */
package sa.zalvotor.efada.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.LocaleUtil;

public class SettingsFragment extends Fragment {
    private View mRootView;
    private Spinner mLanguageSpinner;

    private SaveClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here rather than in onCreateView because init looks up views under mRootView and
        // expects them to exist.
        init();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the listener makes attach fail at once, so a save click
        // can never go unanswered.
        if (activity instanceof SaveClickListener) {
            mListener = (SaveClickListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implement SaveClickListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference avoids keeping a detached activity alive, and the click handler
        // skips the callback while it is null.
        mListener = null;
    }

    private void init() {
        initSpinner();
        initSaveButton();
    }

    private void initSpinner() {
        mLanguageSpinner = (Spinner) mRootView.findViewById(R.id.languageSpinner);
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.language_array, R.layout.adapter_spinner_item);
        mLanguageSpinner.setAdapter(languageAdapter);

        // Stored language to position: ENGLISH gives 1, ARABIC gives 2, and null or anything else
        // leaves 0, the system-default entry.
        int index = 0;
        LocaleUtil.Language language = LocaleUtil.getAppLanguage(getActivity());
        if (language != null && language == LocaleUtil.Language.ENGLISH) {
            index = 1;
        } else if (language != null && language == LocaleUtil.Language.ARABIC) {
            index = 2;
        }
        mLanguageSpinner.setSelection(index);
    }

    private void initSaveButton() {
        ViewGroup searchLayout = (ViewGroup) mRootView.findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinner positions: 0 = system default, 1 = English, 2 = Arabic
                int index = mLanguageSpinner.getSelectedItemPosition();
                // Example: position 2 gives "ar", position 1 gives "en", and position 0 or any
                // other position gives "default".
                String language = "default";
                if (index == 1) {
                    language = "en";
                } else if (index == 2) {
                    language = "ar";
                }

                // The listener is null after detach, so a click at that point is ignored.
                if (mListener != null) {
                    mListener.onSaveClicked(language);
                }
            }
        });
    }

    /**
     * Implemented by the hosting activity, which receives "default", "en" or "ar".
     */
    public interface SaveClickListener {
        void onSaveClicked(String language);
    }
}
