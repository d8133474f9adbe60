/*
 * One test result row inside IncludedTestsResultsDto. It holds the test name in Arabic and
 * English, the result and its id, free-text and free-number fields, and a value with descriptions
 * in two languages.
 */
package sa.zalvotor.efada.serach.dto;

import com.google.gson.annotations.SerializedName;

public class ItemsDto {

    /**
     * Kept as text despite the name, so Gson stores whatever string the service sends.
     */
    @SerializedName("FreeNumber")
    private String mFreeNumber;

    @SerializedName("FreeText")
    private String mFreeText;

    /**
     * Parsed as Integer here, while the "Result" key in CertificateDto is parsed as Long.
     */
    @SerializedName("Result")
    private Integer mResult;

    @SerializedName("ResultID")
    private Integer mResultID;

    @SerializedName("TestArabicName")
    private String mTestArabicName;

    @SerializedName("TestEnglishName")
    private String mTestEnglishName;

    @SerializedName("Value")
    private String mValue;

    /**
     * ValueDesc carries no language suffix, and the English description comes under its own key,
     * ValueDescEnglish.
     */
    @SerializedName("ValueDesc")
    private String mValueDesc;

    @SerializedName("ValueDescEnglish")
    private String mValueDescEnglish;

    public String getTestArabicName() {
        return mTestArabicName;
    }

    public String getTestEnglishName() {
        return mTestEnglishName;
    }

    public Integer getResult() {
        return mResult;
    }

    public String getFreeText() {
        return mFreeText;
    }

    public String getFreeNumber() {
        return mFreeNumber;
    }

    public String getValue() {
        return mValue;
    }

    public String getValueDesc() {
        return mValueDesc;
    }

    public String getValueDescEnglish() {
        return mValueDescEnglish;
    }

    public Integer getResultID() {
        return mResultID;
    }
}
