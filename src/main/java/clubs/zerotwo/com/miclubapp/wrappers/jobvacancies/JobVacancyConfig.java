/*
 * Receives the job module configuration from JSON as two option lists. Each item is a JobValue
 * carrying an id and the text shown to the member.
 */
package clubs.zerotwo.com.miclubapp.wrappers.jobvacancies;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Configuration of the job offers module: the options offered when publishing an offer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobVacancyConfig {

    @JsonProperty("Industrias")
    public List<JobValue> industries;

    @JsonProperty("TiposContrato")
    public List<JobValue> contractType;
}
