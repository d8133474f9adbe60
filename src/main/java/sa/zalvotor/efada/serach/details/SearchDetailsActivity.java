/*
 * Fetches one certificate's details by the "id" intent extra and shows them on three swipeable
 * pages with a radio-button tab strip above them. onCreate sets up the stateful view and the
 * action bar, then getDetailsData loads a CertificateDto. The tabs and the pager are built only
 * after a non-null response, so certificateDetails is already set when the pages are created, and
 * getCertificateDetails returns it. onApprove and onReject open AcceptRejectActivity for a result,
 * and a RESULT_OK returned through onActivityResult sends the matching accept or reject request
 * for the stored result id. Each request is made only when the network is on, and service messages
 * are shown as toasts in Arabic or English according to the current locale.
 */
package sa.zalvotor.efada.serach.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.utils.NetworkStateUtil;
import sa.zalvotor.efada.common.view.MyActionBarView;
import sa.zalvotor.efada.common.widget.StatefulView;
import sa.zalvotor.efada.serach.dto.CertificateDto;
import sa.zalvotor.efada.serach.dto.ServiceErrorResultCode;

/**
 * the activity that is shown after get search details data.
 *
 * @see {@link MedicalTestFragment.CertificateApproveListener}
 */
public class SearchDetailsActivity extends FragmentActivity implements MedicalTestFragment.CertificateApproveListener {

    /**
     * Request codes that let onActivityResult tell an approve confirmation from a reject one, so
     * the two values must differ.
     */
    private static final int APPROVE_REQUEST_CODE = 1;
    private static final int REJECT_REQUEST_CODE = 2;

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private MyPagerAdapter mPagerAdapter;
    private StatefulView mStatefulView;
    /**
     * Details from the last successful load: null until a non-null response arrives, and read by
     * approveCertificate and rejectCertificate for the result id.
     */
    private CertificateDto certificateDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No page fragment is restored: the pages are built again once the details have arrived.
        super.onCreate(null);
        setContentView(R.layout.activity_search_details);
        // The "id" extra defaults to 0 when absent. The retry handler reads it again from the
        // intent instead of using this local.
        final Integer certificateResultId = getIntent().getIntExtra("id", 0);
        final String fullName = getIntent().getStringExtra("fullName");
        // Must run before getDetailsData, which switches mStatefulView to the progress state and
        // so needs the view already found.
        initStatefulView();
        initActionBar(fullName);
        getDetailsData(certificateResultId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from AcceptRejectActivity sends a request. A cancel or any other result
        // code does nothing, and unknown request codes are ignored.
        if (requestCode == APPROVE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                approveCertificate();
            }
        } else if (requestCode == REJECT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                rejectCertificate();
            }
        }
    }

    /**
     * initialize the {@link StatefulView} object and its retry listener.
     */
    private void initStatefulView() {
        mStatefulView = (StatefulView) findViewById(R.id.statefulView);
        mStatefulView.setOnTryAgainListener(new StatefulView.TryAgainClickListener() {
            @Override
            public void onTryAgainClicked() {
                // Retries the load with the same "id" extra and the same 0 default as onCreate.
                getDetailsData(getIntent().getIntExtra("id", 0));
            }
        });
    }

    /**
     * initialize the activity action bar.
     */
    private void initActionBar(String patientFullName) {
        MyActionBarView actionBar = (MyActionBarView) findViewById(R.id.actionBar);
        actionBar.setTitle(patientFullName);
        actionBar.setOnSlideMenuClickListener(new MyActionBarView.OnSlideMenuClickListener() {
            @Override
            public void onClicked() {
                // The action bar's slide-menu button is used here as a back button and simply
                // closes this screen.
                finish();
            }
        });
    }

    /**
     * initialize tabs and theirs listeners
     */
    private void initTabs() {
        // Runs only after details have loaded. Maps a checked button's tag to a page: "Personal"
        // to 0, "Certificate" to 1, and any other tag to 2.
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                RadioButton radioButton = (RadioButton) findViewById(id);
                // The tag is cast to String and equals is called on it, so every radio button in
                // the group needs a string tag or this throws.
                String tag = (String) radioButton.getTag();
                int currentPosition;
                if (tag.equals("Personal"))
                    currentPosition = 0;
                else if (tag.equals("Certificate"))
                    currentPosition = 1;
                else
                    currentPosition = 2;
                // mViewPager is set by initPages in the same response handler, before the user can
                // check a button. When onPageSelected checks a button and this runs again, the
                // page asked for is already current, so the pager does not call back and the two
                // listeners do not loop.
                mViewPager.setCurrentItem(currentPosition);
            }
        });
    }

    /**
     * initialize the {@link ViewPager} with its {@link MyPagerAdapter}
     */
    private void initPages() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count (3), so once the pages are created all of them stay
        // alive and switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The reverse of the mapping in initTabs: page 0 checks "Personal", page 1 checks
                // "Certificate", and any other index checks "TestResult". Each tag must exist in
                // the group, or findViewWithTag returns null and setChecked throws.
                if (i == 0) {
                    RadioButton rb = (RadioButton) mRadioGroup.findViewWithTag("Personal");
                    rb.setChecked(true);
                } else if (i == 1) {
                    RadioButton rb = (RadioButton) mRadioGroup.findViewWithTag("Certificate");
                    rb.setChecked(true);
                } else {
                    RadioButton rb = (RadioButton) mRadioGroup.findViewWithTag("TestResult");
                    rb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onApprove() {
        // The "type" extra tells AcceptRejectActivity which action to confirm, and its result
        // comes back under APPROVE_REQUEST_CODE.
        Intent intent = new Intent(this, AcceptRejectActivity.class);
        intent.putExtra("type", "accept");
        startActivityForResult(intent, APPROVE_REQUEST_CODE);
    }

    @Override
    public void onReject() {
        // Same as onApprove, but with type "reject", and the result comes back under
        // REJECT_REQUEST_CODE.
        Intent intent = new Intent(this, AcceptRejectActivity.class);
        intent.putExtra("type", "reject");
        startActivityForResult(intent, REJECT_REQUEST_CODE);
    }

    /**
     * Returns null while the details are still loading or after an empty response.
     */
    public CertificateDto getCertificateDetails() {
        return certificateDetails;
    }

    /**
     * Static, so the adapter holds no reference to the activity. Each page fragment is created
     * with no arguments.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment frag = null;
            // Position 0 is the personal page, 1 the certificate page and 2 the medical test page.
            // Any other position falls back to the personal page, although getCount keeps
            // positions in the range 0 to 2.
            switch (pos) {
                case 0:
                    frag = new PersonalFragment();
                    break;
                case 1:
                    frag = new CertificateFragment();
                    break;
                case 2:
                    frag = new MedicalTestFragment();
                    break;
                default:
                    frag = new PersonalFragment();
            }
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and the three radio tags that onPageSelected looks
            // up.
            return 3;
        }
    }

    /**
     * gets details data from service and fill its fragments with this data
     */
    private void getDetailsData(Integer resultId) {
        // With no connection only a toast is shown, and the stateful view keeps whatever state it
        // had.
        if (!NetworkStateUtil.isNetworkOn(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // The progress state stays until either the success listener or the error listener
            // switches it.
            mStatefulView.goToState(StatefulView.State.PROGRESS_STATE);
            DetailsApi detailsApi = new DetailsApi(this);
            detailsApi.searchDetalis(resultId, new Response.Listener<CertificateDto>() {
                @Override
                public void onResponse(CertificateDto response) {
                    // An empty body switches to the no-item state and leaves the tabs and pages
                    // unbuilt, so certificateDetails stays as it was.
                    if (response == null)
                        mStatefulView.goToState(StatefulView.State.NO_ITEM_FOUND_STATE);
                    else {
                        mStatefulView.goToState(StatefulView.State.NORMAL_STATE);
                        // Assigned before initPages, so the fragments the adapter creates can
                        // already get the details from getCertificateDetails.
                        certificateDetails = response;
                        initTabs();
                        initPages();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure shows the same generic server-error toast, whatever the
                    // status code.
                    Toast.makeText(SearchDetailsActivity.this
                            , SearchDetailsActivity.this.getString(R.string.internal_server_error)
                            , Toast.LENGTH_SHORT).show();
                    mStatefulView.goToState(StatefulView.State.ERROR_STATE);
                }
            }, "");
        }
    }

    /**
     * call service to accept select certificate
     */
    private void approveCertificate() {
        // Runs only after AcceptRejectActivity returns RESULT_OK for an approval. Without a
        // connection the approval is dropped, and the user must confirm again.
        if (!NetworkStateUtil.isNetworkOn(this)) {
            Toast.makeText(this
                    , SearchDetailsActivity.this.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
        } else {
            DetailsApi detailsApi = new DetailsApi(this);
            detailsApi.acceptCertificateResult(certificateDetails.getResultID()
                    , new Response.Listener<ServiceErrorResultCode>() {
                        @Override
                        public void onResponse(ServiceErrorResultCode response) {
                            // A null success body shows nothing, so the user gets no feedback in
                            // that case.
                            if (response != null) {
                                String msg;
                                // The Arabic message is chosen when the configured locale is
                                // Arabic, and the English message for any other locale.
                                if (LocaleUtil.getCurrentConfigLocale(SearchDetailsActivity.this) == LocaleUtil.Language.ARABIC)
                                    msg = response.getResultMessageAr();
                                else
                                    msg = response.getResultMessageEn();
                                Toast.makeText(SearchDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Gson gson = new Gson();
                            ServiceErrorResultCode errorResultCode;
                            try {
                                // The error's message text is parsed as a ServiceErrorResultCode
                                // JSON. Malformed text throws and is caught, and Gson returns null
                                // for a null message; either way the generic server-error toast is
                                // shown.
                                errorResultCode = gson.fromJson(volleyError.getMessage()
                                        , ServiceErrorResultCode.class);
                            } catch (JsonSyntaxException e) {
                                errorResultCode = null;
                            }
                            if (errorResultCode != null) {
                                String msg;
                                if (LocaleUtil.getCurrentConfigLocale(SearchDetailsActivity.this) == LocaleUtil.Language.ARABIC)
                                    msg = errorResultCode.getResultMessageAr();
                                else
                                    msg = errorResultCode.getResultMessageEn();
                                Toast.makeText(SearchDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SearchDetailsActivity.this
                                        , SearchDetailsActivity.this.getString(R.string.internal_server_error)
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, "");
        }
    }

    /**
     * call service to reject select certificate
     */
    private void rejectCertificate() {
        // Mirrors approveCertificate, but calls rejectCertificateResult, and it is entered through
        // REJECT_REQUEST_CODE.
        if (!NetworkStateUtil.isNetworkOn(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            DetailsApi detailsApi = new DetailsApi(this);
            detailsApi.rejectCertificateResult(certificateDetails.getResultID()
                    , new Response.Listener<ServiceErrorResultCode>() {
                        @Override
                        public void onResponse(ServiceErrorResultCode response) {
                            if (response != null) {
                                String msg;
                                if (LocaleUtil.getCurrentConfigLocale(SearchDetailsActivity.this) == LocaleUtil.Language.ARABIC)
                                    msg = response.getResultMessageAr();
                                else
                                    msg = response.getResultMessageEn();
                                Toast.makeText(SearchDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Gson gson = new Gson();
                    ServiceErrorResultCode errorResultCode;
                    try {
                        // Same parsing and fallback as in approveCertificate: the server's message
                        // is shown when it parses, and the generic server-error text otherwise.
                        errorResultCode = gson.fromJson(volleyError.getMessage()
                                , ServiceErrorResultCode.class);
                    } catch (JsonSyntaxException e) {
                        errorResultCode = null;
                    }
                    if (errorResultCode != null) {
                        String msg;
                        if (LocaleUtil.getCurrentConfigLocale(SearchDetailsActivity.this) == LocaleUtil.Language.ARABIC)
                            msg = errorResultCode.getResultMessageAr();
                        else
                            msg = errorResultCode.getResultMessageEn();
                        Toast.makeText(SearchDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SearchDetailsActivity.this
                                , SearchDetailsActivity.this.getString(R.string.internal_server_error)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }, "");
        }
    }
}
