/*
 * List of the warnings and restrictions: a WarningRestrictionItemDto array under "Items" and a
 * record count.
 */
package sa.zalvotor.efada.serach.dto;

import com.google.gson.annotations.SerializedName;

public class IncludedWarningsRestrictionsDto {

    @SerializedName("Items")
    private WarningRestrictionItemDto[] mWarningRestrictionItemDtos;

    /**
     * The angle brackets and the k__BackingField suffix are part of the key text, and Gson matches
     * it exactly, so the string must stay as the service sends it.
     */
    @SerializedName("<TotalRecords>k__BackingField")
    private Integer mTotalRecords;

    public WarningRestrictionItemDto[] getWarningRestrictionItemDtos() {
        return mWarningRestrictionItemDtos;
    }

    public Integer getTotalRecords() {
        return mTotalRecords;
    }
}
