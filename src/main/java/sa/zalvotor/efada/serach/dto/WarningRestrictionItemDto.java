/*
 * One warning or restriction entry: Arabic and English name and description, an ID, a status and a
 * type. Gson fills it from keys written in angle brackets with a k__BackingField suffix.
 */
package sa.zalvotor.efada.serach.dto;

import com.google.gson.annotations.SerializedName;

public class WarningRestrictionItemDto {

    /**
     * Gson matches these key strings exactly. The Java field names can change freely, but each
     * annotation string must stay as the service writes it.
     */
    @SerializedName("<ArabicDescription>k__BackingField")
    private String mArabicDescription;

    @SerializedName("<ArabicName>k__BackingField")
    private String mArabicName;

    @SerializedName("<EnglishDescription>k__BackingField")
    private String mEnglishDescription;

    @SerializedName("<EnglishName>k__BackingField")
    private String mEnglishName;

    /**
     * ID, Status and Type are boxed Integers, so each stays null when its key is missing.
     */
    @SerializedName("<ID>k__BackingField")
    private Integer mID;

    @SerializedName("<Status>k__BackingField")
    private Integer mStatus;

    @SerializedName("<Type>k__BackingField")
    private Integer mType;

    public String getArabicDescription() {
        return mArabicDescription;
    }

    public String getArabicName() {
        return mArabicName;
    }

    public String getEnglishDescription() {
        return mEnglishDescription;
    }

    public String getEnglishName() {
        return mEnglishName;
    }

    public Integer getID() {
        return mID;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public Integer getType() {
        return mType;
    }
}
