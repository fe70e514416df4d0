/*
 * Keeps the state of one hotel booking in progress in a shared singleton: the chosen room, dates,
 * configuration, a mixed guest list of ClubMember and ClubHotelGuess objects, and the
 * extra-service flags. initReservation or setupForEditRes must run first, because they create the
 * guest list and set the room capacity. After that, setClubObjReservation admits guests until
 * calcaulateCapacity reports the room full, and getFormatGuests writes them out as a JSON array
 * string. A CountDownTimer started by startTimer limits the booking turn; when it runs out it
 * either sends the turn activity back to the main screen or asks it to stop the current
 * reservation.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.annotation.Nullable;

import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.hotel.HotelReservationTurnActivity;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.util.ArrayList;
import java.util.List;

public class HotelManager {

    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards, so
     * booking state carries over until the next initReservation or setupForEditRes resets it.
     */
    private static HotelManager instance;
    private ClubRoom room;
    private String sEntryDate, sExitDate;

    // Datos de configuracion del hotel.
    private ClubHotelConfiguration configHotel;

    // Invitados de la reserva.
    private List<Object> guests;

    //Determina si se permite u invitado adicional que no seal socio principal o su invitado real.
    private boolean bAditionalGuest;
    // Determina si se adiciona el permiso de ninera.
    private boolean bNanny;
    // Determina si se adiciona el corral de bebes.
    private boolean bCrib;
    // Capacidad maxima de la habitacion.
    private int maxNumInRoom;
    //Parametros base de configuracion.
    private ClubHotelConfParams params;
    //Cabeaza de la reserva para mostrar.
    private Object headerReservation;
    // Temporizador del turno de reserva.
    private CountDownTimer mTimer;
    //Milisegundos que demora contando.
    private long countTick = 1000;
    // Milisegundos restantes del turno.
    private long currentTime;

    /**
     * Non-null once a reservation exists; the timer's onFinish uses it to choose between leaving
     * the screen and stopping that reservation.
     */
    private ClubHotelReservation currReservation;

    HotelReservationTurnActivity turnActivity;

    // Allowed guest on reservation.
    public static final String MEMBER_GEST = "Socio";
    public static final String EXTERNT_GEST = "Externo";

    protected HotelManager() {

    }

    public int getMaxNumInRoom() {
        return maxNumInRoom;
    }
    public static HotelManager getInstance() {
        if (instance == null) {
            instance = new HotelManager();
        }
        return instance;
    }

    /**
     * Stores the room, dates and params and makes an empty guest list. Capacity comes from
     * room.size: a size of 4 gives 4, while a missing or non-numeric size leaves 0, and then
     * calcaulateCapacity refuses every guest. The guest flags, the header and the current
     * reservation are not reset here.
     */
    public void initReservation(ClubRoom room, String sEntryDate, String sExitDate, ClubHotelConfParams params){
        this.room = room;
        this.sEntryDate = sEntryDate;
        this.sExitDate = sExitDate;
        this.params = params;
        guests = new ArrayList<>();
        maxNumInRoom = 0 ;
        try {
            maxNumInRoom = Integer.parseInt(room.size);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Used in place of initReservation when editing: capacity and the additional-guest flag are
     * given directly, and the guest list restarts empty; room, dates and params keep their earlier
     * values.
     */
    public void setupForEditRes(int max, boolean aditional){
        maxNumInRoom = max;
        bAditionalGuest = aditional;
        guests = new ArrayList<>();
    }

    public void setTurnTimerActivity(HotelReservationTurnActivity turnActivity) {
        this.turnActivity = turnActivity;
    }

    /**
     * Any running timer is cancelled first so that only one countdown is active. Each tick stores
     * the remaining milliseconds, at a 1000 ms interval. At the end currentTime becomes 0, and if
     * a turn activity is registered, one of two things happens. With no reservation, the activity
     * returns to the main screen; otherwise it is asked to stop the reservation by id, and
     * currReservation is cleared.
     */
    public void startTimer(long timeMseg){
        if(mTimer != null) {
            stopTimer();
        }
        mTimer = new CountDownTimer(timeMseg, countTick){
            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                currentTime = 0;
                if(turnActivity != null ) {
                    if(currReservation == null) {
                        cleanBackStack(turnActivity);
                    }
                    else
                    {
                        String idReservation = currReservation.id;
                        turnActivity.stopReservationHotel(idReservation);
                        currReservation = null;
                    }
                }
            }
        }.start();
    }

    /**
     * The two flags are distinct bits, so adding them equals combining them with OR. CLEAR_TOP
     * removes activities above an existing main screen, and the turn activity is also finished
     * explicitly.
     */
    public void cleanBackStack(HotelReservationTurnActivity turnActivity){
        // Return to the main screen showing the reservation time-out dialog
        Intent intent = new Intent(turnActivity, ClubMainNavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.DIALOG_HOTEL_RESERVATION_TIME_OUT);
        turnActivity.startActivity(intent);
        turnActivity.finish();
    }

    /**
     * Cancels without clearing mTimer or currentTime, so getCurrentTime keeps the last value from
     * a tick.
     */
    public void stopTimer(){
        if(mTimer != null)
            mTimer.cancel();
    }

    public ClubRoom getRoom() {
        return room;
    }

    public String getsEntryDate() {
        return sEntryDate;
    }

    public String getsExitDate() {
        return sExitDate;
    }

    public ClubHotelConfParams getParams() {
        return params;
    }

    public synchronized long getCurrentTime() {
        return currentTime;
    }

    public void setHeaderReservation(Object headerReservation) {
        this.headerReservation = headerReservation;
    }

    /**
     * Intenta agregar la reserva, al ser positivo retorna positivo, de lo contrario negativo.
     */
    public boolean setClubObjReservation(Object object){
        // A guest is added only while there is room and no entry with the same id is listed; a
        // full room and a duplicate both return false.
        if(calcaulateCapacity())
        {
            // Check duplicate
            if(containsGuest(object) == null)
            {
                guests.add(object);
                return  true;
            }
            else
                return  false;
        }
        return false;
    }

    /**
     * The main member takes one place and the additional option adds one back. With maxNumInRoom
     * 4, up to 3 guests fit, or 4 when bAditionalGuest is set, since the check is size below that
     * limit.
     */
    public boolean calcaulateCapacity(){
        //Capacidad maxima menos el socio principal mas aditional guest
        int maxCapcity = (maxNumInRoom - 1)  + (bAditionalGuest ? 1 : 0);
        return guests.size() < maxCapcity;
    }

    /**
     * Members match by idMember and hotel guests by getId(), and a member never matches a hotel
     * guest. On a match the argument itself is returned, not the stored element; null means no
     * match.
     */
    @Nullable
    private Object containsGuest(Object object) {
        if(object instanceof ClubMember) {
            ClubMember member = (ClubMember) object;
            for (Object o : guests) {
                if (o instanceof ClubMember) {
                     ClubMember cmp = (ClubMember) o;
                    if(member != null) {
                        if (member.idMember.equals(cmp.idMember))
                            return member;
                    }
                }
            }
        }
        if(object instanceof  ClubHotelGuess)
        {
            ClubHotelGuess guess = (ClubHotelGuess) object;
            for (Object o : guests) {
                if (o instanceof ClubHotelGuess) {
                    ClubHotelGuess cmp = (ClubHotelGuess) o;
                    if (guess.getId().equals( cmp.getId()))
                        return  guess;
                }

            }
        }
        return null;
    }

    /**
     * Removes the first element equal to the argument by its equals method, not by the id
     * comparison that containsGuest uses.
     */
    public void removeObjReservation(Object object){
        guests.remove(object);
    }

    public boolean isbAditionalGuest() {
        return bAditionalGuest;
    }

    /**
     * Si no esta marcado asdicionar un invitado se borra el ultimo que estuviese.
     */
    public void setbAditionalGuest(boolean bAditionalGuest) {
        // With maxNumInRoom 4, turning the option off while 4 guests are listed drops the one
        // added last, leaving the 3 that fit without it.
        this.bAditionalGuest = bAditionalGuest;
        if(!this.bAditionalGuest){
            if(guests.size() >= maxNumInRoom){
                guests.remove(guests.size()-1);
            }
        }
    }

    public Object getHeaderReservation() {
        return headerReservation;
    }

    public boolean isbCrib() {
        return bCrib;
    }

    public void setbCrib(boolean bCrib) {
        this.bCrib = bCrib;
    }

    public boolean isbNanny() {
        return bNanny;
    }

    public void setbNanny(boolean bNanny) {
        this.bNanny = bNanny;
    }

    /**
     * Leaves guests null, so initReservation or setupForEditRes must run before guests are added
     * or capacity is checked again; getFormatGuests still returns [] in the meantime.
     */
    public void cleanGuests(){
        if(guests != null)
        {
            guests.clear();
            guests = null;
        }
    }

    public List<Object> getGuests() {
        return guests;
    }

    // Escapes backslashes and quotes so values can be embedded in a JSON string literal.
    private static String escapeJson(String value) {
        if (value == null)
            return null;
        // Backslashes are doubled before quotes are escaped, so the backslash added before each
        // quote is not doubled again. A null value comes back as null and appears as the text null
        // in the output.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds the guest list by hand as a JSON array string. A member fills IDSocio and leaves
     * IDInvitado empty, a hotel guest does the reverse, and a comma separates entries. Two entries
     * give [{...},{...}], and a null or empty list gives [].
     */
    public String getFormatGuests(){
        String formatGuests = null;
        if(guests != null){
            if(guests.size() != 0)
            {
                formatGuests = "[";
                for(int i=0; i < guests.size(); i++) {
                    Object obj = guests.get(i);
                    if(obj instanceof ClubMember)
                    {
                        ClubMember socio = (ClubMember) obj;
                        formatGuests+= "{\"IDSocio\":\""+ escapeJson(socio.idMember) + "\",\"IDInvitado\":\"\",\"Nombre\":\"" + escapeJson(socio.memberName) + "\"}";
                    }
                    if(obj instanceof  ClubHotelGuess)
                    {
                        ClubHotelGuess invitado = (ClubHotelGuess) obj;
                        formatGuests+= "{\"IDSocio\":\"\",\"IDInvitado\":\"" + escapeJson(invitado.id) + "\",\"Nombre\":\"" + escapeJson(invitado.name) + "\"}";
                    }

                    if(i != guests.size()-1)
                        formatGuests+= ",";
                }
                formatGuests += "]";
            }
            else{
                formatGuests = "[]";
            }
        }
        else
            formatGuests = "[]";
        return formatGuests;
    }

    /**
     * Uses the same entry format for a single header object: a member or hotel guest gives a
     * one-entry array, while null or any other type gives [].
     */
    public String getFormatGuests(Object headerReservation){
        String formatGuests = null;
        if(headerReservation == null){
            return "[]";

        }
        else{
            formatGuests = "[";
            if(headerReservation instanceof ClubMember)
            {
                ClubMember socio = (ClubMember) headerReservation;
                formatGuests = formatGuests + "{\"IDSocio\":\""+ escapeJson(socio.idMember) + "\",\"IDInvitado\":\"\",\"Nombre\":\"" + escapeJson(socio.memberName) + "\"}";
            }
            if(headerReservation instanceof  ClubHotelGuess)
            {
                ClubHotelGuess invitado = (ClubHotelGuess) headerReservation;
                formatGuests+= "{\"IDSocio\":\"\",\"IDInvitado\":\"" + escapeJson(invitado.id) + "\",\"Nombre\":\"" + escapeJson(invitado.name) + "\"}";
            }
            formatGuests+="]";
        }

        return formatGuests;
    }

    public ClubHotelReservation getCurrReservation() {
        return currReservation;
    }

    public void setCurrReservation(ClubHotelReservation currReservation) {
        this.currReservation = currReservation;
    }

    public void setConfigHotel(ClubHotelConfiguration configHotel) {
        this.configHotel = configHotel;
    }

    public ClubHotelConfiguration getConfigHotel() {
        return configHotel;
    }
}
