/*
 * Backs a list view of certificate search results by holding CertificateDto items, inflating or
 * reusing a row layout, and filling each row from one item. getView caches a row's child views in
 * a ViewHolder stored as the row's tag, so a recycled row skips the findViewById lookups. Each row
 * shows the result ID and a status label and background chosen from the status code. It also shows
 * the certificate type, hospital and person name chosen by the configured locale, plus an issue
 * date only when one exists. append, clear and addAll change the held list directly, so the caller
 * must notify the list view afterwards.
 */
package sa.zalvotor.efada.serach;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sa.zalvotor.efada.R;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.serach.dto.CertificateDto;

public class CertificateAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list passed to the constructor is kept as is, not copied, so changes made here and
     * changes made by the caller affect the same list.
     */
    private List<CertificateDto> mItems;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call before
     * using it.
     */
    private ViewHolder mViewHolder;

    public CertificateAdapter(Context context, ArrayList<CertificateDto> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from the item's account ID rather than from its position in the list.
        return mItems.get(i).getAccountID();
    }

    /**
     * Adds to the end without notifying; the list view redraws only after notifyDataSetChanged.
     */
    public void append(List<CertificateDto> list) {
        mItems.addAll(list);
    }

    public void clear() {
        mItems.clear();
    }

    /**
     * Replaces the whole contents: clearing first means the list ends up holding only the given
     * items.
     */
    public void addAll(List<CertificateDto> list) {
        clear();
        mItems.addAll(list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // child views are looked up once here.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_certificate_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.setNameTextView((TextView) convertView.findViewById(R.id.nameTextView));
            mViewHolder.setCertificateIdTextView(
                    (TextView) convertView.findViewById(R.id.certificateIdTextView));
            mViewHolder.setHospitalNameTextView(
                    (TextView) convertView.findViewById(R.id.hospitalNameTextView));
            mViewHolder.setStatusTextView(
                    (TextView) convertView.findViewById(R.id.statusTextView));
            mViewHolder.setCertificateTypeTextView(
                    (TextView) convertView.findViewById(R.id.certificateTypeTextView));
            mViewHolder.setCertificateDateTextView(
                    (TextView) convertView.findViewById(R.id.certificateDateTextView));
            mViewHolder.setCertificateStatusImageLayout(
                    (ViewGroup) convertView.findViewById(R.id.certificateStatusImageLayout));
            mViewHolder.setIssueDateIcon((ImageView) convertView.findViewById(R.id.issueDateIcon));
            // Storing the holder as the tag lets any later reuse of this row take the else branch
            // and skip the lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        CertificateDto c = mItems.get(i);
        mViewHolder.getCertificateIdTextView().setText(String.valueOf(c.getResultID()));


        // Status 1 shows approved, 2 shows rejected, and any other value, including null, shows
        // pending; the null checks keep an absent boxed value from being unboxed.
        mViewHolder.getStatusTextView().setText(c.getStatus() != null && c.getStatus() == 1 ? mContext.getString(R.string.status_approved)
                : c.getStatus() != null && c.getStatus() == 2 ? mContext.getString(R.string.status_reject) : mContext.getString(R.string.status_pending));

        String name = "";
        if (LocaleUtil.getCurrentConfigLocale(mContext) == LocaleUtil.Language.ENGLISH) {
            mViewHolder.getCertificateTypeTextView().setText(c.getCertificateEnglishName());
            mViewHolder.getHospitalNameTextView().setText(c.getHospitalNameEN());

            // In English the English full name is used only when the individual's English first
            // name is present and non-empty; a null or empty English first name falls back to the
            // Arabic full name.
            if (c.getIndividual().getEnglishFirstName() != null && c.getIndividual().getEnglishFirstName().length() != 0) {
                name = c.getFullNameEn();
            } else {
                name = c.getFullNameAr();
            }

        } else {
            // Any locale other than English takes the Arabic type, hospital and name fields.
            mViewHolder.getCertificateTypeTextView().setText(c.getCertificateArabicName());
            mViewHolder.getHospitalNameTextView().setText(c.getHospitalNameAR());
            name = c.getFullNameAr();
        }
        mViewHolder.getNameTextView().setText(name);
        // A null or zero timestamp counts as no issue date.
        if (c.getIssueDateTimeStamp() != null && c.getIssueDateTimeStamp() != 0) {
            // The timestamp is in seconds and is scaled to the milliseconds Date expects, e.g.
            // 86400 becomes 86,400,000; the long literal keeps the product in long arithmetic.
            Date d = new Date(c.getIssueDateTimeStamp() * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String dateTxt = sdf.format(d);
            mViewHolder.getCertificateDateTextView().setText(dateTxt);
            mViewHolder.getIssueDateIcon().setVisibility(View.VISIBLE);
            mViewHolder.getCertificateDateTextView().setVisibility(View.VISIBLE);
        } else {
            // A recycled row keeps the date text and visibility of its previous item, so this
            // branch clears the text and hides both views, just as the other branch shows them.
            mViewHolder.getCertificateDateTextView().setText("");
            mViewHolder.getCertificateDateTextView().setVisibility(View.GONE);
            mViewHolder.getIssueDateIcon().setVisibility(View.GONE);
        }

        // The background follows the same mapping as the status label: 1 uses the fit drawable, 2
        // the rejected one, and anything else, including null, the pending one.
        if (c.getStatus() != null && c.getStatus() == 1) {
            mViewHolder.getNameTextView().setTextColor(Color.parseColor("#898989"));
            mViewHolder.getCertificateStatusImageLayout().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_certificate_fit));
        } else if (c.getStatus() != null && c.getStatus() == 2) {
            mViewHolder.getNameTextView().setTextColor(Color.parseColor("#898989"));
            mViewHolder.getCertificateStatusImageLayout().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_certificate_rejected));

        } else {
            mViewHolder.getNameTextView().setTextColor(Color.parseColor("#898989"));
            mViewHolder.getCertificateStatusImageLayout().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_certificate_pending));
        }
        return convertView;
    }

    /**
     * Caches one row's child views so that binding reads fields instead of searching the view
     * tree.
     */
    private static class ViewHolder {
        private TextView mNameTextView;
        private TextView mCertificateIdTextView;
        private TextView mHospitalNameTextView;
        private TextView mStatusTextView;
        private TextView mCertificateTypeTextView;
        private TextView mCertificateDateTextView;
        private ViewGroup mCertificateStatusImageLayout;
        private ImageView mIssueDateIcon;

        public ViewHolder() {
        }

        public TextView getNameTextView() {
            return mNameTextView;
        }

        public void setNameTextView(TextView nameTextView) {
            mNameTextView = nameTextView;
        }

        public TextView getCertificateIdTextView() {
            return mCertificateIdTextView;
        }

        public void setCertificateIdTextView(TextView certificateIdTextView) {
            mCertificateIdTextView = certificateIdTextView;
        }

        public TextView getHospitalNameTextView() {
            return mHospitalNameTextView;
        }

        public void setHospitalNameTextView(TextView hospitalNameTextView) {
            mHospitalNameTextView = hospitalNameTextView;
        }

        public TextView getStatusTextView() {
            return mStatusTextView;
        }

        public void setStatusTextView(TextView statusTextView) {
            mStatusTextView = statusTextView;
        }

        public TextView getCertificateTypeTextView() {
            return mCertificateTypeTextView;
        }

        public void setCertificateTypeTextView(TextView certificateTypeTextView) {
            mCertificateTypeTextView = certificateTypeTextView;
        }

        public TextView getCertificateDateTextView() {
            return mCertificateDateTextView;
        }

        public void setCertificateDateTextView(TextView certificateDateTextView) {
            mCertificateDateTextView = certificateDateTextView;
        }

        public ViewGroup getCertificateStatusImageLayout() {
            return mCertificateStatusImageLayout;
        }

        public void setCertificateStatusImageLayout(ViewGroup certificateStatusImageLayout) {
            mCertificateStatusImageLayout = certificateStatusImageLayout;
        }

        public ImageView getIssueDateIcon() {
            return mIssueDateIcon;
        }

        public void setIssueDateIcon(ImageView issueDateIcon) {
            mIssueDateIcon = issueDateIcon;
        }
    }
}
