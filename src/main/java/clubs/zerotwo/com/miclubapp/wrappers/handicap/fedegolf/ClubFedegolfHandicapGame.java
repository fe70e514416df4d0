/*
 * Holds one game's values, all as strings, which Jackson reads from the key on each field; unknown
 * keys are ignored. Its getText1, getText2 and getText3 mirror the ClubListable method names
 * without implementing that interface. They return the score, the date and a text3 that only
 * setText3 fills.
 */
package clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One game of the user's handicap history. The score identifies the game when its detail is
 * requested, and scoreColor tints its row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfHandicapGame {

    @JsonProperty("Score")
    public String score;
    @JsonProperty("ColorScore")
    public String scoreColor;
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("Club")
    public String club;
    @JsonProperty("Cancha")
    public String course;
    @JsonProperty("Registro")
    public String record;
    @JsonProperty("ScoreAjustado")
    public String scoreAdjust;
    @JsonProperty("Diferencial")
    public String diff;
    @JsonProperty("Curva")
    public String curvePattern;
    @JsonProperty("PatronCancha")
    public String fieldPattern;
    /**
     * Row description built by the list screen; it has no JSON key.
     */
    private String text3;

    public ClubFedegolfHandicapGame() {
    }

    /**
     * The row's first text is the score, not the club or the course.
     */
    public String getText1() {
        return this.score;
    }

    public String getText2() {
        return this.date;
    }

    /**
     * Null until setText3 is called with a value.
     */
    public String getText3() {
        return this.text3;
    }

    public void setText3(String text) {
        this.text3 = text;
    }
}
