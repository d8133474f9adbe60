/*
 * Hosts the search screen inside the navigation drawer, where a radio group swaps the fragment
 * container between search by national number and search by criteria. The activity listens to all
 * three search fragments. Submitting criteria replaces the container with a result list built from
 * them. Tapping a certificate in either result view opens the details screen with that result's ID
 * and full name.
 */
package sa.zalvotor.efada.serach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.FragmentUtil;
import sa.zalvotor.efada.common.view.MyActionBarView;
import sa.zalvotor.efada.main.AbstractNavDrawerActivity;
import sa.zalvotor.efada.serach.details.SearchDetailsActivity;

public class SearchActivity extends AbstractNavDrawerActivity implements SearchByCriteriaFragment.SearchClickListener, SearchByNationalNumberFragment.CertificateItemClickListener, SearchByCriteriaResultListFragment.CriteriaResultClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after a restore the fragment manager brings back the
        // existing fragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new SearchByNationalNumberFragment())
                    .commit();
        }
        MyActionBarView actionBar = (MyActionBarView) findViewById(R.id.actionBar);
        actionBar.setTitle(getString(R.string.search));
        initTabs();
    }

    @Override
    protected NavDrawerConfig getNavDrawerConfig() {
        NavDrawerConfig navDrawerConfig = new NavDrawerConfig();
        navDrawerConfig.setLayoutResourceId(R.layout.activity_search);
        return navDrawerConfig;
    }

    private void initTabs() {

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment newFragment;
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                // The checked button's tag picks the fragment: exactly "SearchById" gives the
                // national-number search, and any other tag gives the criteria search.
                String tag = (String) radioButton.getTag();
                if (tag.equals("SearchById")) {
                    newFragment = new SearchByNationalNumberFragment();
                } else {
                    newFragment = new SearchByCriteriaFragment();
                }
                FragmentUtil.replaceFragment(SearchActivity.this, newFragment, R.id.fragmentContainer, false);

            }
        });
    }

    @Override
    public void onSearchByCriteriaClicked(SearchByCriteriaFragment.CriteriaSearchDto criteriaSearchDto) {
        Fragment fragment = new SearchByCriteriaResultListFragment();
        Bundle args = new Bundle();
        // The criteria go in as a serializable fragment argument under the key
        // "criteriaSearchDto", and fragment arguments are kept across re-creation.
        args.putSerializable("criteriaSearchDto", criteriaSearchDto);
        fragment.setArguments(args);
        // Unlike the tab switches, this replacement passes true as the final flag.
        FragmentUtil.replaceFragment(this, fragment, R.id.fragmentContainer, true);
    }

    @Override
    public void onCertificateClicked(Integer resultId, String fullName) {
        // The details screen receives the result ID under "id" and the name under "fullName"; the
        // criteria-result handler below sends the same two extras.
        Intent intent = new Intent(this, SearchDetailsActivity.class);
        intent.putExtra("id", resultId);
        intent.putExtra("fullName", fullName);
        startActivity(intent);
    }

    @Override
    public void onCriteriaResultClicked(Integer resultId, String fullName) {
        Intent intent = new Intent(this, SearchDetailsActivity.class);
        intent.putExtra("id", resultId);
        intent.putExtra("fullName", fullName);
        startActivity(intent);
    }
}
