/*
 * Jackson-mapped settings for the votings list: the results url, two labels and a raw flag that
 * isAllowShowResults turns into a boolean.
 */
package clubs.zerotwo.com.miclubapp.wrappers.poll;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuration of the votings list: labels of its buttons and where the results are shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubVotingConfig {

    @JsonProperty("URLResultados")
    public String urlResults;

    @JsonProperty("LabelResultados")
    public String labelResults;

    @JsonProperty("LabelActualizar")
    public String labelRefresh;

    @JsonProperty("MostrarResultados")
    public String allowShowResults;

    /**
     * Only "S" in any case shows the results button.
     */
    public boolean isAllowShowResults() {
        // A missing or empty flag returns false before the comparison, so the results button stays
        // hidden by default.
        if (TextUtils.isEmpty(allowShowResults)) {
            return false;
        }
        return allowShowResults.equalsIgnoreCase("S");
    }
}
