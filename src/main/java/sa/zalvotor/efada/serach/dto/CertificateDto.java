/*
 * Certificate record from the details service, filled by Gson from the JSON key named in each
 * @SerializedName. Apart from the two full-name builders, the getters only return what was parsed.
 * Nested objects carry the person, the included test results and the warnings and restrictions.
 */
package sa.zalvotor.efada.serach.dto;

import com.google.gson.annotations.SerializedName;

public class CertificateDto {

    /**
     * Numbers are boxed as Long or Integer, so a missing JSON key leaves null instead of 0.
     */
    @SerializedName("AccountID")
    private Long mAccountID;

    @SerializedName("CertificateArabicName")
    private String mCertificateArabicName;

    @SerializedName("CertificateEnglishName")
    private String mCertificateEnglishName;

    @SerializedName("ClientID")
    private Long mClientID;

    @SerializedName("HospitalNameAR")
    private String mHospitalNameAR;

    @SerializedName("HospitalNameEN")
    private String mHospitalNameEN;

    @SerializedName("NotificationNumber")
    private Long mNotificationNumber;

    @SerializedName("Result")
    private Long mResult;

    @SerializedName("ResultID")
    private Integer mResultID;

    @SerializedName("Status")
    private Integer mStatus;

    @SerializedName("StatusAsString")
    private String mStatusAsString;

    /**
     * The JSON key has an underscore that the field name drops. Only the annotation string has to
     * match the service.
     */
    @SerializedName("ExpiryDate_TimeStamp")
    private Long mExpiryDateTimeStamp;

    @SerializedName("IncludedTestsResults")
    private IncludedTestsResultsDto mIncludedTestsResultsDto;

    @SerializedName("IncludedWarningsRestrictions")
    private IncludedWarningsRestrictionsDto mIncludedWarningsRestrictionsDto;

    @SerializedName("IssueDate_TimeStamp")
    private Long mIssueDateTimeStamp;

    @SerializedName("Individual")
    private IndividualDto mIndividual;

    /**
     * Joins first, father and family name with single spaces; for example "A", "B", "C" gives "A B
     * C". A null part appears as the text "null", and a missing Individual throws a
     * NullPointerException.
     */
    public String getFullNameAr() {
        return getIndividual().getFirstName()
                + " "
                + getIndividual().getFatherName()
                + " "
                + getIndividual().getFamilyName();
    }

    /**
     * The English name in the order first, second, last, joined the same way as getFullNameAr and
     * with the same null behaviour.
     */
    public String getFullNameEn() {
        return getIndividual().getEnglishFirstName()
                + " "
                + getIndividual().getEnglishSecondName()
                + " "
                + getIndividual().getEnglishLastName();
    }

    public Long getAccountID() {
        return mAccountID;
    }

    public String getCertificateArabicName() {
        return mCertificateArabicName;
    }

    public String getCertificateEnglishName() {
        return mCertificateEnglishName;
    }

    public Long getClientID() {
        return mClientID;
    }

    public String getHospitalNameAR() {
        return mHospitalNameAR;
    }

    public String getHospitalNameEN() {
        return mHospitalNameEN;
    }

    public Long getNotificationNumber() {
        return mNotificationNumber;
    }

    public Long getResult() {
        return mResult;
    }

    /**
     * Boxed Integer, and the value that SearchDetailsActivity sends to the accept and reject
     * calls.
     */
    public Integer getResultID() {
        return mResultID;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public String getStatusAsString() {
        return mStatusAsString;
    }

    public Long getExpiryDateTimeStamp() {
        return mExpiryDateTimeStamp;
    }

    public Long getIssueDateTimeStamp() {
        return mIssueDateTimeStamp;
    }

    public IndividualDto getIndividual() {
        return mIndividual;
    }

    public IncludedTestsResultsDto getIncludedTestsResultsDto() {
        return mIncludedTestsResultsDto;
    }

    public IncludedWarningsRestrictionsDto getIncludedWarningsRestrictionsDto() {
        return mIncludedWarningsRestrictionsDto;
    }
}
