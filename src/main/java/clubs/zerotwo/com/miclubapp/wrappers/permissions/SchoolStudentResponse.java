/*
 * Jackson target for the students answer; students is null when the key is missing, and other keys
 * are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.permissions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Data of the school students request; the students come inside this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolStudentResponse {

    @JsonProperty("Estudiantes")
    public List<SchoolStudent> students;
}
