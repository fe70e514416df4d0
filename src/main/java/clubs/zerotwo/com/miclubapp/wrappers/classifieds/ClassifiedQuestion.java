/*
 * Maps one question asked on a classified and shows it as a list cell. Its three texts are the
 * question, the member who asked it and the date. Unlike the other texts, the date can be replaced
 * through setText3 after parsing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.classifieds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

/**
 * A member's question on a classified, listed to the classified's owner: the question, who asked
 * it and when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassifiedQuestion implements ClubListable {

    @JsonProperty("IDPregunta")
    public String id;
    @JsonProperty("Pregunta")
    public String question;
    @JsonProperty("Socio")
    public String member;
    @JsonProperty("Fecha")
    public String date;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return question;
    }

    @Override
    public String getText2() {
        return member;
    }

    @Override
    public String getText3() {
        return date;
    }

    /**
     * Overwrites the parsed date itself and loses the original value, so formatting it twice works
     * on the already changed text.
     */
    @Override
    public void setText3(String text) {
        date = text;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    /**
     * Fixed cell type 0.
     */
    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int type) {

    }

    /**
     * Question cells have no second button.
     */
    @Override
    public boolean isButton2Available() {
        return false;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }
}
