/*
 * Builds the request payload for a golf booking as a multi-value map of form keys. It extends the
 * general reservation with the chosen course and reads state held by the parent: server key and
 * action, service id, date, hour, the selected tee element and the two guest lists. That state
 * should be set before getServerDataReservation is called. Every optional value falls back to an
 * empty string, so each key is present on every call. clean() clears the course after the parent's
 * own reset.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.golf;

import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResField;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResTurnType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.GuestParam;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ClubGolfReservation extends ClubReservation {
    /**
     * Supplies the course id sent as IDCampo; it may stay null, which sends an empty IDCampo.
     */
    public ClubGolfCourseResElement courseSelected; //selected golf course

    /**
     * Every argument is passed through unchanged, so golf adds no constructor state and
     * courseSelected starts null.
     */
    public ClubGolfReservation(String key, String action, List<ClubResField> fields, String id, String title, String description, String dateSelected, String hourSelected, String minutes, String extraA, String status, String minuteStep, String maximumReserves, String extraB, List<ClubResTurnType> types, String extraC, boolean blockSection, String extraD, ClubGeoInfo extraE, boolean extraF, String extraG, boolean guest, boolean cashReservation, boolean turn, String extraH, List<PayType> payTypes, boolean tax, ClubMember extraI, boolean extraJ, String extraK, String extraL, boolean extraM, String extraN, boolean extraO, String extraP, String extraQ, String extraR, String extraS, boolean needAuthForCancel, String extraT, String extraU, boolean extraW, String extraX) {
        super(key, action, fields, id, title, description, dateSelected, hourSelected, minutes, extraA, status, minuteStep, maximumReserves, extraB, types, extraC, blockSection, extraD, extraE, extraF, extraG, guest, cashReservation, turn, extraH, payTypes, tax, extraI, extraJ, extraK, extraL, extraM, extraN, extraO, extraP, extraQ, extraR, extraS, needAuthForCancel, extraT, extraU, extraW, extraX);
    }

    @Override
    public MultiValueMap<String, Object> getServerDataReservation(ClubContext context) {
        MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
        data.add("key", serverKey); //key
        data.add("action", serverAction); //action
        data.add("IDSocio", context.getMemberInfo(null).idMember); //member id

        // The parent's selected element is cast to the tee-time type, so holding an element of any
        // other type throws ClassCastException here; a null element passes the cast and the Tee
        // check below sends an empty value.
        ClubGolResHourTeeElement myItem = (ClubGolResHourTeeElement) elementSelected;
        //append service id
        if (!TextUtils.isEmpty(id)) {
            data.add("IDServicio", id);
        } else {
            data.add("IDServicio", "");
        }

        //append course id from the course selected
        if (courseSelected != null && !TextUtils.isEmpty(courseSelected.idCourse)) {
            data.add("IDCampo", courseSelected.idCourse);
        } else {
            data.add("IDCampo", "");
        }

        //append tee section
        if (myItem != null && !TextUtils.isEmpty(myItem.tee)) {
            data.add("Tee", myItem.tee);
        } else {
            data.add("Tee", "");
        }

        //append date selected
        if (!TextUtils.isEmpty(dateSelected)) {
            data.add("Fecha", dateSelected);
        } else {
            data.add("Fecha", "");
        }

        //append hour selected
        if (hourSelected != null && !TextUtils.isEmpty(hourSelected.hour)) {
            data.add("Hora", hourSelected.hour);
        } else {
            data.add("Hora", "");
        }

        //create guest list
        List<GuestParam> guestParamList = new ArrayList<>();
        if (guestExternList != null) {
            for (int i = 0; i < guestExternList.size(); i++) {
                String guest = guestExternList.get(i);
                GuestParam guestParam = new GuestParam("", guest);
                guestParamList.add(guestParam);
            }
        }

        if (guestMemberList != null) {
            for (int i = 0; i < guestMemberList.size(); i++) {
                ClubMember member = guestMemberList.get(i);
                GuestParam guestParam = new GuestParam(member.idMember, member.memberName);
                guestParamList.add(guestParam);
            }
        }

        if (guestParamList.size() > 0) {
            // The list is sent as text from List.toString, so the server receives each
            // GuestParam's own toString joined inside brackets, e.g. two guests give "[g1, g2]".
            data.add("Jugadores", guestParamList.toString());
        } else {
            data.add("Jugadores", "[]"); //empty list when there are no players
        }

        return data;
    }

    @Override
    public void clean() {
        // The parent reset runs first, then the course is cleared, since only this class knows
        // about it.
        super.clean();
        courseSelected = null;
    }
}
