/*
 * Holds a question and its answer from the keys IDPregunta, Pregunta and Respuesta, and presents
 * the question through ClubListable as text1. The list methods never return the answer or the id,
 * so anything that shows them must read the public fields. The image, tag and other texts are
 * null, availability and button 2 are always true, and the cell type is always 0. The setters
 * ignore their arguments, and the class has no Parcel support.
 */
package clubs.zerotwo.com.miclubapp.wrappers.faqs;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A frequently asked question with its answer; the list shows the question and a tap opens the
 * answer dialog.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFaqQuestion implements ClubListable {

    @JsonProperty("IDPregunta")
    public String id;
    @JsonProperty("Pregunta")
    public String question;
    @JsonProperty("Respuesta")
    public String answer;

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
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String text) {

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
     * Fixed at 0; setListCellType below cannot change it.
     */
    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }
}
