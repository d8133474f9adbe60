/*
 * Read-only fragment that fills in the personal details of the certificate holder from the
 * certificate held by the hosting SearchDetailsActivity. It shows the national ID, name,
 * nationality, passport, sponsor, profession and notification number. Each optional text field
 * falls back to the same " -- " placeholder when empty. The certificate is fetched in onCreateView
 * and displayed in onViewCreated.
 */
package sa.zalvotor.efada.serach.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.widget.StyledTextView;
import sa.zalvotor.efada.serach.dto.CertificateDto;

public class PersonalFragment extends Fragment {
    private CertificateDto certificateDto;
    private View mRootView;

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_personal_details, container, false);
        // The host must be a SearchDetailsActivity, since any other activity fails this cast.
        SearchDetailsActivity activity = (SearchDetailsActivity) getActivity();
        certificateDto = activity.getCertificateDetails();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillView();
    }

    private void fillView() {
        StyledTextView personIDTextView = (StyledTextView) mRootView.findViewById(R.id.personID);
        // Converting the ID to a String sends it to the text overload of setText, so a numeric ID
        // is never read as a string resource ID.
        personIDTextView.setText(String.valueOf(certificateDto.getIndividual().getNationalID()));

        StyledTextView personNameTextView = (StyledTextView) mRootView.findViewById(R.id.person_name);
        // The Arabic locale always shows the Arabic full name. Other locales show the English full
        // name only when the English first name is non-null and non-empty, and otherwise fall back
        // to the Arabic name.
        if(LocaleUtil.getCurrentConfigLocale(getActivity()) == LocaleUtil.Language.ARABIC) {
            personNameTextView.setText(certificateDto.getFullNameAr());
        }else  if(certificateDto.getIndividual().getEnglishFirstName() != null
                && certificateDto.getIndividual().getEnglishFirstName().length() != 0) {
            personNameTextView.setText(certificateDto.getFullNameEn());
        }else {
            personNameTextView.setText(certificateDto.getFullNameAr());
        }



        StyledTextView nationalityTextView = (StyledTextView) mRootView.findViewById(R.id.nashonality);
        // Shared placeholder for every missing field below. TextUtils.isEmpty treats both null and
        // "" as empty, so either one shows the placeholder.
        String empty =  " -- ";
        if(!TextUtils.isEmpty(certificateDto.getIndividual().getNationalityDesc())) {
            nationalityTextView.setText(certificateDto.getIndividual().getNationalityDesc());
        }else {
            nationalityTextView.setText(empty);
        }


        StyledTextView passportTextView = (StyledTextView) mRootView.findViewById(R.id.passport_number);
        if(!TextUtils.isEmpty(certificateDto.getIndividual().getPassportNumber())) {
            passportTextView.setText(certificateDto.getIndividual().getPassportNumber());
        }else {
            passportTextView.setText(empty);
        }


        StyledTextView sponserTextView = (StyledTextView) mRootView.findViewById(R.id.sponsor_name);
        if(!TextUtils.isEmpty(certificateDto.getIndividual().getSponsorName())) {
            sponserTextView.setText(certificateDto.getIndividual().getSponsorName());
        }else {
            sponserTextView.setText(empty);
        }


        StyledTextView jobTextView = (StyledTextView) mRootView.findViewById(R.id.job);
        if(!TextUtils.isEmpty(certificateDto.getIndividual().getProfessionDesc())) {
            jobTextView.setText(certificateDto.getIndividual().getProfessionDesc());
        }else {
            jobTextView.setText(empty);
        }

        TextView notificatoinMobileTextView = (TextView) mRootView.findViewById(R.id.notificatoinMobileTextView);
        // Only a null notification number gets the placeholder; any other value, including zero,
        // is shown. Converting it with String.valueOf displays the number as text rather than
        // passing it to a setText overload that takes a resource ID.
        if(certificateDto.getNotificationNumber() != null) {
            notificatoinMobileTextView.setText(String.valueOf(certificateDto.getNotificationNumber()));
        }else {
            notificatoinMobileTextView.setText(empty);
        }


    }




}
