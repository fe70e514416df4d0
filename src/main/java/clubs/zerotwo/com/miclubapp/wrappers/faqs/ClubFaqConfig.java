/*
 * Holds the FAQ settings that Jackson reads from LabelUtil, LabelNoUtil and PermiteCrearPregunta,
 * and turns the text flag into a boolean.
 */
package clubs.zerotwo.com.miclubapp.wrappers.faqs;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * FAQ settings: the labels of the "useful / not useful" answer buttons and whether members may
 * send a new question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFaqConfig {

    @JsonProperty("LabelUtil")
    public String likeThumbailQuestion;
    @JsonProperty("LabelNoUtil")
    public String unlikeThumbailQuestion;
    @JsonProperty("PermiteCrearPregunta")
    public String allowShowCreateQuestion;

    /**
     * Only "S" in any case shows the send-question form; null or empty hides it.
     */
    public boolean isAllowShowCreateQuestion() {
        // The empty check runs first, so a missing flag gives false instead of a
        // NullPointerException from equalsIgnoreCase. The match is exact apart from case: "Si"
        // gives false.
        if (TextUtils.isEmpty(allowShowCreateQuestion)) return false;
        return allowShowCreateQuestion.equalsIgnoreCase("S");
    }
}
