/*
 * Read-only fragment that renders the certificate held by the hosting SearchDetailsActivity. It
 * shows the certificate name in the current locale's language, a status label colored by status
 * code, and issue and expiry dates split into day, month and time fields. The certificate is
 * fetched in onCreateView and the views are filled in onViewCreated, so fillView needs both the
 * inflated root and the fetched certificate.
 */
package sa.zalvotor.efada.serach.details;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.widget.StyledTextView;
import sa.zalvotor.efada.serach.dto.CertificateDto;

public class CertificateFragment extends Fragment {
    private View mRootView;
    private CertificateDto certificateDto;
    public CertificateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_certificate_details, container, false);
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
        TextView certificateNameTextView = (TextView) mRootView.findViewById(R.id.certificateNameTextView);
        TextView certificateStatusTextView = (TextView) mRootView.findViewById(R.id.certificateStatusTextView);
        ImageView certificateStatusImageView = (ImageView) mRootView.findViewById(R.id.certificateStatusImageView);
        // Only the Arabic locale selects the Arabic name; every other locale shows the English
        // name.
        if(LocaleUtil.getCurrentConfigLocale(getActivity()) == LocaleUtil.Language.ARABIC){
            certificateNameTextView.setText(certificateDto.getCertificateArabicName());
        }else {
            certificateNameTextView.setText(certificateDto.getCertificateEnglishName());
        }
        certificateStatusTextView.setText(certificateDto.getStatusAsString());


        // Status 1 and status 2 each get their own text color, and null or any other value falls
        // to the third color. The status image is cleared in all three branches.
        if(certificateDto.getStatus() != null && certificateDto.getStatus() == 1){
            certificateStatusImageView.setImageDrawable(null);
            certificateStatusTextView.setTextColor(Color.parseColor("#78AC3A"));
        }else if(certificateDto.getStatus() != null && certificateDto.getStatus() == 2){
            certificateStatusImageView.setImageDrawable(null);
            certificateStatusTextView.setTextColor(Color.parseColor("#C4060D"));
        }else{
            certificateStatusImageView.setImageDrawable(null);
            certificateStatusTextView.setTextColor(Color.parseColor("#FFAC4A"));
        }

        StyledTextView issueDateDayTextView = (StyledTextView) mRootView.findViewById(R.id.fromDayTextView);
        StyledTextView issueDateMonthTextView = (StyledTextView) mRootView.findViewById(R.id.fromMonthTextView);
        StyledTextView issueDateTimeTextView = (StyledTextView) mRootView.findViewById(R.id.fromTimeTextView);

        StyledTextView expireDateDayTextView = (StyledTextView) mRootView.findViewById(R.id.toDayTextView);
        StyledTextView expireDateMonthTextView = (StyledTextView) mRootView.findViewById(R.id.toMonthTextView);
        StyledTextView expireDateTimeTextView = (StyledTextView) mRootView.findViewById(R.id.toTimeTextView);

        // Timestamps are in seconds and Date expects milliseconds, so they are scaled by 1000L,
        // which also keeps the product in long arithmetic. For example, 1500000000 seconds becomes
        // 1500000000000 ms.
        Date issuedDate = new Date(certificateDto.getIssueDateTimeStamp() * 1000L);
        Date expiryDate = new Date(certificateDto.getExpiryDateTimeStamp() * 1000L);

        // Each pattern is formatted with the device's default locale and time zone. "dd" gives a
        // two-digit day, "MMM" a short month name and "HH:mm:ss" a 24-hour time.
        issueDateDayTextView.setText(new SimpleDateFormat("dd").format(issuedDate));
        issueDateMonthTextView.setText(new SimpleDateFormat("MMM").format(issuedDate));
        issueDateTimeTextView.setText(new SimpleDateFormat("HH:mm:ss").format(issuedDate));

        expireDateDayTextView.setText(new SimpleDateFormat("dd").format(expiryDate));
        expireDateMonthTextView.setText(new SimpleDateFormat("MMM").format(expiryDate));
        expireDateTimeTextView.setText(new SimpleDateFormat("HH:mm:ss").format(expiryDate));

    }



}
