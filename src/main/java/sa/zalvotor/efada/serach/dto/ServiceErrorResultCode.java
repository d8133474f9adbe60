/*
 * Service outcome with a result code and an Arabic and an English message. SearchDetailsActivity
 * fills it through Gson, or reads it from the error text, and shows whichever message matches the
 * locale.
 */
package sa.zalvotor.efada.serach.dto;

import com.google.gson.annotations.SerializedName;

public class ServiceErrorResultCode {

    /**
     * Primitive int, so a missing "ServiceResultCode" key reads as 0.
     */
    @SerializedName("ServiceResultCode")
    private int mResultCode;

    @SerializedName("ServiceResultMessage_Ar")
    private String mResultMessageAr;

    @SerializedName("ServiceResultMessage_En")
    private String mResultMessageEn;

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultMessageAr() {
        return mResultMessageAr;
    }

    public String getResultMessageEn() {
        return mResultMessageEn;
    }
}
