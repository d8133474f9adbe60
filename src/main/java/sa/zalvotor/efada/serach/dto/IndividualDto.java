/*
 * Person record nested in CertificateDto and filled by Gson. It holds the name parts that
 * getFullNameAr joins (first, father, family) and those that getFullNameEn joins (English first,
 * second, last), along with identity, nationality, profession and sponsor fields. The getters only
 * return what was parsed.
 */
package sa.zalvotor.efada.serach.dto;

import com.google.gson.annotations.SerializedName;

public class IndividualDto {

    @SerializedName("EnglishFirstName")
    private String mEnglishFirstName;

    @SerializedName("EnglishLastName")
    private String mEnglishLastName;

    @SerializedName("EnglishSecondName")
    private String mEnglishSecondName;

    @SerializedName("FamilyName")
    private String mFamilyName;

    @SerializedName("FatherName")
    private String mFatherName;

    @SerializedName("FirstName")
    private String mFirstName;

    /**
     * Parsed as Long. A missing key leaves null, and a JSON value that does not fit a long makes
     * Gson fail the whole parse.
     */
    @SerializedName("NationalID")
    private Long mNationalID;

    /**
     * Nationality holds only a number, and its readable text arrives separately under
     * NationalityDesc.
     */
    @SerializedName("Nationality")
    private Long mNationality;

    @SerializedName("NationalityDesc")
    private String mNationalityDesc;

    /**
     * Kept as a String, so any letters or leading zeros in the passport number are kept as they
     * are.
     */
    @SerializedName("PassportNumber")
    private String mPassportNumber;

    @SerializedName("ProfessionDesc")
    private String mProfessionDesc;

    @SerializedName("SponsorName")
    private String mSponsorName;

    public String getFirstName() {
        return mFirstName;
    }

    public String getFatherName() {
        return mFatherName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getEnglishFirstName() {
        return mEnglishFirstName;
    }

    public String getEnglishLastName() {
        return mEnglishLastName;
    }

    public String getEnglishSecondName() {
        return mEnglishSecondName;
    }

    public Long getNationalID() {
        return mNationalID;
    }

    public Long getNationality() {
        return mNationality;
    }

    public String getNationalityDesc() {
        return mNationalityDesc;
    }

    public String getPassportNumber() {
        return mPassportNumber;
    }

    public String getProfessionDesc() {
        return mProfessionDesc;
    }

    public String getSponsorName() {
        return mSponsorName;
    }
}
