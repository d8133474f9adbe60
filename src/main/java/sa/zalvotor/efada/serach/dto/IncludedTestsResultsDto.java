/*
 * List of the included test results: an ItemsDto array under "Items" and a count under "Total",
 * each left null when its key is absent.
 */
package sa.zalvotor.efada.serach.dto;

import com.google.gson.annotations.SerializedName;

public class IncludedTestsResultsDto {

    @SerializedName("Items")
    private ItemsDto[] mItemsDtos;

    @SerializedName("Total")
    private Integer mTotal;

    public ItemsDto[] getItemsDtos() {
        return mItemsDtos;
    }

    public Integer getTotal() {
        return mTotal;
    }
}
