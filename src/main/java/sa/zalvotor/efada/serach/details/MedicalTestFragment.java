/*
 * Detail fragment for the medical side of a certificate taken from the hosting
 * SearchDetailsActivity. It lists warnings and restrictions, shows an overall fit or not-fit
 * badge, builds one row per test result, and offers approve and reject controls that forward to
 * the host through CertificateApproveListener. onAttach binds the listener and onCreateView looks
 * up the containers and fetches the certificate. onViewCreated then runs init, which fills the
 * buttons, warnings, fitness badge and test results in that order.
 */
package sa.zalvotor.efada.serach.details;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.serach.dto.CertificateDto;
import sa.zalvotor.efada.serach.dto.ItemsDto;
import sa.zalvotor.efada.serach.dto.WarningRestrictionItemDto;

public class MedicalTestFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach. The click handlers check it for null, so taps after
     * detach do nothing.
     */
    private CertificateApproveListener mListener;
    private ViewGroup mApproveButton;
    private ViewGroup mRejectButton;
    private TextView mFitnessStatusTextView;
    /**
     * Container that receives one inflated row plus one separator for each test result item.
     */
    private ViewGroup mMedicalResultViewGroup;
    private ViewGroup mCertificateStatusImageLayout;
    private ViewGroup mWarningViewGroup;
    private CertificateDto certificateDto;
    private View mRootView;

    public MedicalTestFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields below are looked up once here and reused by the fill methods, which run
        // only afterwards from onViewCreated.
        mRootView = inflater.inflate(R.layout.fragment_medical_test_details, container, false);
        mFitnessStatusTextView = (TextView) mRootView.findViewById(R.id.fitnessStatusTextView);
        mCertificateStatusImageLayout = (ViewGroup) mRootView.findViewById(R.id.certificateStatusImageLayout);
        mApproveButton = (ViewGroup) mRootView.findViewById(R.id.approveLayout);
        mRejectButton = (ViewGroup) mRootView.findViewById(R.id.rejectLayout);
        mMedicalResultViewGroup = (ViewGroup) mRootView.findViewById(R.id.medicalResultViewGroup);
        mWarningViewGroup = (ViewGroup) mRootView.findViewById(R.id.warningViewGroup);
        SearchDetailsActivity activity = (SearchDetailsActivity) getActivity();
        certificateDto = activity.getCertificateDetails();
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement the listener fails at once with an
        // exception rather than at the first click.
        if (activity instanceof CertificateApproveListener) {
            mListener = (CertificateApproveListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implement CertificateApproveListener.");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        initButtons();
        fillWarnings();
        fillFitnessStatus();
        fillTestResult();
    }

    private void initButtons() {
        mApproveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onApprove();
                }
            }
        });
        mRejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReject();
                }
            }
        });
        // The approve and reject bar is hidden when the status is 1 or 2. With a null or any other
        // status it keeps the visibility set in the layout.
        ViewGroup actionsButtonViewGroup = (ViewGroup) mRootView.findViewById(R.id.actionsButtonViewGroup);
        if (certificateDto.getStatus() != null && 
                ((certificateDto.getStatus() == 1 || (certificateDto.getStatus() == 2)))) {
            actionsButtonViewGroup.setVisibility(View.GONE);
        }
    }

    private void fillWarnings() {
        // Each warning item becomes one row, using its Arabic description under an Arabic locale
        // and its English description otherwise. A null or empty array instead reveals the
        // no-warnings text.
        if (certificateDto.getIncludedWarningsRestrictionsDto().getWarningRestrictionItemDtos() != null && certificateDto.getIncludedWarningsRestrictionsDto().getWarningRestrictionItemDtos().length > 0) {

            for (int i = 0; i < certificateDto.getIncludedWarningsRestrictionsDto().getWarningRestrictionItemDtos().length; i++) {
                WarningRestrictionItemDto warningRestrictionItemDto =  certificateDto.getIncludedWarningsRestrictionsDto().getWarningRestrictionItemDtos()[i];
                String desc = "";
                if(LocaleUtil.getCurrentConfigLocale(getActivity()) == LocaleUtil.Language.ARABIC) {
                    desc = warningRestrictionItemDto.getArabicDescription();
                }else {
                    desc = warningRestrictionItemDto.getEnglishDescription();
                }
                addWarningView(desc);
            }
        }else {
            // This view is looked up through the activity rather than through mRootView.
            getActivity().findViewById(R.id.noWarningTextView).setVisibility(View.VISIBLE);
        }
    }

    private void fillFitnessStatus() {
        // Only a result of exactly 1 shows the fit badge and text; null or any other value is
        // shown as not fit.
        if (certificateDto.getResult() != null && certificateDto.getResult() == 1) {
            mCertificateStatusImageLayout.setBackgroundResource(R.drawable.bg_certificate_fit_large);
            mFitnessStatusTextView.setText(R.string.fit);
        } else {
            mCertificateStatusImageLayout.setBackgroundResource(R.drawable.bg_certificate_not_fit_large);
            mFitnessStatusTextView.setText(R.string.not_fit);
        }
    }
    private void fillTestResult() {
        // Null test results, a null item array or an empty one add no rows at all.
        if(certificateDto.getIncludedTestsResultsDto()!= null) {
            ItemsDto[] itemsDto = certificateDto.getIncludedTestsResultsDto().getItemsDtos();
            if(itemsDto != null && itemsDto.length != 0) {
                for(ItemsDto itemDto:itemsDto) {
                    String resultName =  itemDto.getTestArabicName();
                    // Names default to Arabic and switch only for the English locale, so any other
                    // locale shows the Arabic name. This differs from the warnings, where every
                    // non-Arabic locale gets English.
                    if(LocaleUtil.getCurrentConfigLocale(getActivity()) ==
                            LocaleUtil.Language.ENGLISH) {
                        resultName = itemDto.getTestEnglishName();
                    }
                    // Items carrying a free number, free text or a value get a value row. Items
                    // with none of these get a plain name and status row.
                    if(!TextUtils.isEmpty(itemDto.getFreeNumber()) || !TextUtils.isEmpty(itemDto.getFreeText())
                            || !TextUtils.isEmpty(itemDto.getValue())) {
                        // Later sources overwrite earlier ones, so the shown text is the value
                        // description if a value exists, else the free text, else the free number.
                        // Example: free number "12" and free text "normal" with no value shows
                        // "normal".
                        String number = "";
                        if(!TextUtils.isEmpty(itemDto.getFreeNumber())) {
                            number = itemDto.getFreeNumber();
                        }
                        if(!TextUtils.isEmpty(itemDto.getFreeText())) {
                            number = itemDto.getFreeText();
                        }
                        if(!TextUtils.isEmpty(itemDto.getValue())) {
                            // A non-empty value displays its description rather than the raw
                            // value, in Arabic unless the locale is English.
                            number = itemDto.getValueDesc();
                            if(LocaleUtil.getCurrentConfigLocale(getActivity()) ==
                                    LocaleUtil.Language.ENGLISH) {
                                number = itemDto.getValueDescEnglish();
                            }
                        }
                        // A value row shows pass or fail only when the item has a result, with 1
                        // meaning passed. Without a result, the text goes into the free-result
                        // layout, which has no status.
                        if(itemDto.getResult() != null) {
                            addResultValueView(resultName,  itemDto.getResult() == 1,number);
                        }else {
                            addFreeTestResultView(resultName, number);
                        }
                    }else {
                        // With no value and no result, the row shows only the name. Otherwise
                        // result 1 marks the row passed and any other result marks it failed.
                        if(itemDto.getResult()  == null){
                            addMedicalResultView(resultName, null);
                        }else {
                            addMedicalResultView(resultName, itemDto.getResult() == 1);
                        }
                    }
                    // Every item, whichever row type it got, is followed by one separator line.
                    addSeparator();
                }
            }
        }
    }

    private void addSeparator() {
        // One density-independent pixel converted to physical pixels is used for both the line
        // height and its top and bottom margins. For example, 1dp at density 2.0 gives 2 px. The
        // int cast truncates, so a density below 1.0 yields 0 px.
        final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        View separatorView = new View(getActivity());
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
        param.setMargins(0, px, 0, px);
        separatorView.setLayoutParams(param);
        separatorView.setBackgroundColor(Color.parseColor("#E2E2E2"));
        mMedicalResultViewGroup.addView(separatorView);
    }

    /**
     * Uses a three-state status: null hides both the status text and icon, true shows the passed
     * icon and text, and false shows the failed icon and text in the failure color. The row is
     * inflated without a parent, so the container's default layout params apply when it is added.
     */
    private void addMedicalResultView(String medicalResultName, Boolean medialResultStatus) {

        View view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adapter_medical_result, null);
        TextView resultNameTextView = (TextView) view.findViewById(R.id.resultNameTextView);
        TextView resultStatusTextView = (TextView) view.findViewById(R.id.resultStatusTextView);
        ImageView resultStatusImageView = (ImageView) view.findViewById(R.id.resultStatusImageView);

        resultNameTextView.setText(medicalResultName);
        if (medialResultStatus == null) {
            resultStatusTextView.setVisibility(View.GONE);
            resultStatusImageView.setVisibility(View.GONE);
        } else if (medialResultStatus) {
            resultStatusImageView.setImageResource(R.drawable.ic_passed);
            resultStatusTextView.setText(R.string.passed);
        } else {
            resultStatusImageView.setImageResource(R.drawable.ic_failed);
            resultStatusTextView.setTextColor(Color.parseColor("#C4060D"));
            resultStatusTextView.setText(R.string.failed);
        }
        mMedicalResultViewGroup.addView(view);
    }
    /**
     * Same three-state status handling as addMedicalResultView, plus the value text beside the
     * name. Callers in this fragment always pass a non-null status, since they box a comparison
     * result.
     */
    private void addResultValueView(String medicalResultName, Boolean medialResultStatus, String value) {

        View view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adapter_result_value, null);
        TextView resultNameTextView = (TextView) view.findViewById(R.id.resultNameTextView);
        TextView valueTextView = (TextView) view.findViewById(R.id.valueTextView);
        TextView resultStatusTextView = (TextView) view.findViewById(R.id.resultStatusTextView);
        ImageView resultStatusImageView = (ImageView) view.findViewById(R.id.resultStatusImageView);

        resultNameTextView.setText(medicalResultName);
        valueTextView.setText(value);
        if (medialResultStatus == null) {
            resultStatusTextView.setVisibility(View.GONE);
            resultStatusImageView.setVisibility(View.GONE);
        } else if (medialResultStatus) {
            resultStatusImageView.setImageResource(R.drawable.ic_passed);
            resultStatusTextView.setText(R.string.passed);
        } else {
            resultStatusImageView.setImageResource(R.drawable.ic_failed);
            resultStatusTextView.setTextColor(Color.parseColor("#C4060D"));
            resultStatusTextView.setText(R.string.failed);
        }
        mMedicalResultViewGroup.addView(view);
    }
    /**
     * Shows only the name and the given text with no status icon. It is used for items that carry
     * a value but no result.
     */
    private void addFreeTestResultView(String medicalResultName, String freeNumber) {

        View view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adapter_free_number_result, null);
        TextView resultNameTextView = (TextView) view.findViewById(R.id.resultNameTextView);
        TextView resultStatusTextView = (TextView) view.findViewById(R.id.resultStatusTextView);
        resultNameTextView.setText(medicalResultName);
        resultStatusTextView.setText(freeNumber);
        mMedicalResultViewGroup.addView(view);
    }

    /**
     * Inflates one warning row with the given text and appends it to the warnings container, after
     * any rows already added.
     */
    private void addWarningView(String warning) {
        View view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adapter_warning, null);
        TextView wraningTextView = (TextView) view.findViewById(R.id.wraningTextView);
        wraningTextView.setText(warning);
        mWarningViewGroup.addView(view);
    }

    /**
     * Implemented by the host activity to receive taps on the approve and reject controls. This
     * fragment only forwards the taps and does not change the certificate itself.
     */
    public interface CertificateApproveListener {
        void onApprove();

        void onReject();
    }


}
