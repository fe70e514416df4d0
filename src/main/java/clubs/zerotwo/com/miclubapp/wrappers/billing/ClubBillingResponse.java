/*
 * Top level of the bills reply. Jackson fills the category list and the search flag, and
 * showSearchView turns the flag's "S" text into a boolean.
 */
package clubs.zerotwo.com.miclubapp.wrappers.billing;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The member's bills grouped by category, and whether the date search bar is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubBillingResponse {

    @JsonProperty("MostrarBuscador")
    public String showSearch;
    /**
     * Null when the reply has no "Categorias" key.
     */
    @JsonProperty("Categorias")
    public List<ClubBillingCategory> categories;

    /**
     * Only "S" in any case shows the search bar; null or empty hides it.
     */
    public boolean showSearchView() {
        if (TextUtils.isEmpty(showSearch)) return false;
        return showSearch.equalsIgnoreCase("S");
    }
}
