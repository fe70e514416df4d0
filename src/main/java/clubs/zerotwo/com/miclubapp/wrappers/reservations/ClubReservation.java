/*
 * Holds one reservation service's settings as parsed from server data, together with the user's
 * current choices (element, date, hour, guests, assistants, mode, turn type, beneficiary). It
 * turns those choices into a request map or a readable summary. The constructor converts numeric
 * strings into ints with fallback values. UI code then fills the selection fields,
 * getGenericDataReservation turns them into a MultiValueMap whose list entries are JSON-style
 * strings, and getLongDescriptor builds display text from string resources. The guest helpers
 * create their lists on first use, clean() clears the per-visit selections, and member guests
 * added through addGuestMemberReservation are capped by membersNumber and kept unique by idMember.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.content.res.Resources;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.modes.ClubReservationMode;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ClubReservation {

    public String name;
    public List<ClubResField> fields;
    public String id;
    /**
     * Kept as text; getMembersNumber parses it, and a missing or non-numeric value counts as 0,
     * which makes addGuestMemberReservation refuse every member guest.
     */
    public String membersNumber;
    /**
     * Parsed on demand by getGuestsNumber, with 0 for missing or non-numeric text.
     */
    public String guestNumber;
    public String serverKey;
    /**
     * Action name that getServerDataReservation sends under the "action" key.
     */
    public String serverAction;
    public String logoReservation;
    public String labelGuess; // etiqueta invitado
    public String legacyText;

    public String GMT; // zona horaria
    public List<ClubResTurnType> turnTypes;

    // beneficiarios
    public boolean allowBeneficiaries;
    public String labelBeneficiaries;
    public ClubReservationBeneficiary beneficiarySelected;

    // Geo localizacion
    public ClubGeoInfo geoInfo;

    // Mas parametros
    public int minDays;
    public int maxDays;
    /**
     * Falls back to 2, not 0, when the constructor cannot parse its input.
     */
    public int turnMinutes;
    public int maxNumberOfTurns;
    /**
     * Number of turns picked by the user; it is sent as NumeroTurnos and shown in the summary only
     * when greater than 0, so the default 0 leaves it out.
     */
    public int userSetMaxTurns;
    public String dateTransactionPay;
    public String transactionMessage;

    // Reservas repetidas.
    public String repeatReservation; // "S" si se permite repetir la reserva.
    public String idRepeatReservation;

    // Reservas con invitados.
    public String idGuestReservation;
    public String guestedBy; // texto con el nombre de la persona que sera anfitrion.
    public String idReservation;

    // Variables internas.
    public ClubResElement elementSelected;
    public ClubResHour hourSelected;
    public String dateSelected;
    public List<String> guestExternList;
    public List<ClubMember> guestMemberList;
    public boolean bIsDoubleElement = false;
    public ClubResTurnType mTurnTypeSelected;

    public List<ClubMyReservation> associatedReservations; // reservaciones asociadas.
    // asistentes de la reserva.
    public List<ClubReservationAssistant> mSelectedAssistant;
    // modo de la reserva.
    public ClubReservationMode mSelectedMode;

    public boolean bAllowShowMapImage = false;
    public String imageSrcHeader; // La url de la imagen.

    public boolean isAllowPay;
    public List<PayType> payTypes;
    public String messagePay;

    // texto para identificar el selector de fechas múltiples.
    public String labelMultipleText;
    public String textMapOpen;
    public boolean allowExpandList;
    /**
     * The constructor stores the negation of its isAllowSelectDateMultiple argument here, so true
     * means the incoming flag was false.
     */
    public boolean bAllowSelectDateMultiple = false;

    public boolean isAllowButtonSearchDate;

    // maximo de invitados configurado en el servicio de reservaciones.
    public int maxCountGuestPlace;
    // numero de invitados salon seleccionado.
    public int maxCountGuestPlaceSelected;

    // para manejar varios asistentes en cada reservación.
    public boolean isAllowMultipleAssistant;
    public boolean isAllowWaitingList; // para saber si se permite o no agregar a la lista de espera.
    public boolean allowEditAssistant;
    public String assistantLabel;

    public boolean isInGroup;

    public boolean isAllowAddGroup;
    // miembro que crea la reservación.
    public ClubMember memberReservation;

    public boolean isAllowOpenExpandList;

    // colores de las horas habilitadas.
    public String hourTextColor;
    public String hourBgColor;
    public boolean allowHourTextBold;

    public String turnTypesLabel;

    public boolean allowWaitinglistAssistans;

    // labels dialogo invitados.
    public String labelMemberGuestRes;
    public String labelExternalGuestRes;

    // labels del encabezado de invitados y beneficiarios.
    public String labelGuestHeader;
    public String labelBenefitHeader;

    /**
     * Leaves ints at 0, booleans false and lists null; the guest add methods create their lists on
     * first use.
     */
    public ClubReservation() {}

    /**
     * Parameter order differs from field order, for example maxDays comes before minDays, so call
     * sites must match positions exactly. Numeric settings arrive as strings and are parsed here;
     * the selection fields start empty.
     */
    public ClubReservation(String id, String name, List<ClubResField> fields, String membersNumber, String guestNumber, String serverKey, String serverAction, String logoReservation,
                           String maxDays, String minDays, String labelGuess, String legacyText, String turnMinutes, String GMT, List<ClubResTurnType> turnTypes, String maxNumberOfTurns,
                           boolean allowBeneficiaries, String labelBeneficiaries, ClubGeoInfo clubGeoInfo, boolean isAllowButtonSearchDate, String maxCountGuestPlace, boolean isAllowMultipleAssistant, boolean isAllowWaitingList,
                           boolean isAllowPay, String messagePay, List<PayType> payTypes, boolean isAllowAddGroup, ClubMember memberReservation, boolean isAllowOpenExpandList, String hourTextColor, String hourBgColor, boolean allowHourTextBold, String turnTypesLabel,
                           boolean allowWaitinglistAssistans, String labelMemberGuestRes, String labelExternalGuestRes, String labelGuestHeader, String labelBenefitHeader, boolean bAllowShowMapImage, String imageSrcHeader, String textMapOpen, boolean isAllowSelectDateMultiple, String labelMultipleText) {
        this.name = name;
        this.fields = fields;
        this.id = id;
        this.membersNumber = membersNumber;
        this.guestNumber = guestNumber;
        this.serverKey = serverKey;
        this.serverAction = serverAction;
        this.logoReservation = logoReservation;
        this.labelGuess = labelGuess;
        this.legacyText = legacyText;
        this.GMT = GMT;
        this.turnTypes = turnTypes;
        this.geoInfo = clubGeoInfo;

        // Parametros que pueden ser nulos o numericos.
        try {
            this.minDays = Integer.parseInt(minDays);
        } catch (Exception e) {
            this.minDays = 0;
        }
        try {
            this.maxDays = Integer.parseInt(maxDays);
        } catch (Exception e) {
            this.maxDays = 0;
        }
        try {
            this.turnMinutes = Integer.parseInt(turnMinutes);
        } catch (Exception e) {
            this.turnMinutes = 2;
        }
        try {
            this.maxNumberOfTurns = Integer.parseInt(maxNumberOfTurns);
        } catch (Exception e) {
            this.maxNumberOfTurns = 0;
        }

        this.allowBeneficiaries = allowBeneficiaries;
        this.labelBeneficiaries = labelBeneficiaries;

        this.isAllowButtonSearchDate = isAllowButtonSearchDate;

        try {
            this.maxCountGuestPlace = Integer.parseInt(maxCountGuestPlace);
        } catch (Exception e) {
            this.maxCountGuestPlace = 0;
        }

        this.isAllowMultipleAssistant = isAllowMultipleAssistant;
        this.isAllowWaitingList = isAllowWaitingList;

        this.isAllowPay = isAllowPay;
        this.messagePay = messagePay;
        this.payTypes = payTypes;
        this.isAllowAddGroup = isAllowAddGroup;
        this.memberReservation = memberReservation;

        this.isAllowOpenExpandList = isAllowOpenExpandList;
        this.hourTextColor = hourTextColor;
        this.hourBgColor = hourBgColor;
        this.allowHourTextBold = allowHourTextBold;
        this.turnTypesLabel = turnTypesLabel;
        this.allowWaitinglistAssistans = allowWaitinglistAssistans;

        this.labelMemberGuestRes = labelMemberGuestRes;
        this.labelExternalGuestRes = labelExternalGuestRes;

        this.labelGuestHeader = labelGuestHeader;
        this.labelBenefitHeader = labelBenefitHeader;

        this.bAllowShowMapImage = bAllowShowMapImage;
        this.imageSrcHeader = imageSrcHeader;
        this.textMapOpen = textMapOpen;
        // Inverted on purpose in storage: an argument of false gives true here.
        this.bAllowSelectDateMultiple = !isAllowSelectDateMultiple;
        this.labelMultipleText = labelMultipleText;
    }

    /**
     * Same map as getGenericDataReservation, using the action configured for this service.
     */
    public MultiValueMap<String, Object> getServerDataReservation(ClubContext context) {
        MultiValueMap<String, Object> map = getGenericDataReservation(serverAction, context);
        return map;
    }

    /**
     * Builds a form map for the reservation call from the current selections. IDServicio, Fecha,
     * Hora, Campos and Invitados are always present and fall back to "" or "[]", while the other
     * keys appear only when their selection is set. The returned type is a raw MultiValueMap.
     */
    public MultiValueMap getGenericDataReservation(String action, ClubContext context) {
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
        // Without a logged-in member the map is returned empty, with no action key at all.
        if (context.getMemberInfo(null) == null) {
            return map;
        }
        map.add("action", action);
        // An employee books on behalf of memberReservation: IDSocio is that member (only if it has
        // an id), and IDUsuario is the logged-in employee. Other user types send their own id as
        // IDSocio.
        if (context.getUserType().equalsIgnoreCase("Empleado")) {
            if (memberReservation != null && !TextUtils.isEmpty(memberReservation.idMember)) {
                map.add("IDSocio", memberReservation.idMember);
            }
            map.add("IDUsuario", context.getMemberInfo(null).idMember);
        } else
            map.add("IDSocio", context.getMemberInfo(null).idMember);
        if (!TextUtils.isEmpty(id))
            map.add("IDServicio", id);
        else
            map.add("IDServicio", "");
        if (elementSelected != null && !TextUtils.isEmpty(elementSelected.id))
            map.add("IDElemento", elementSelected.id);
        if (!TextUtils.isEmpty(dateSelected))
            map.add("Fecha", dateSelected);
        else
            map.add("Fecha", "");
        if (hourSelected != null && !TextUtils.isEmpty(hourSelected.hour))
            map.add("Hora", hourSelected.hour);
        else
            map.add("Hora", "");
        // The single counter i is reset by each for loop below.
        int i = 0;
        List<FieldParam> arr = new ArrayList<>();
        if (fields != null) {
            for (i = 0; i < fields.size(); i++) {

                ClubResField field = fields.get(i);

                arr.add(new FieldParam(field.id, field.name, field.valueSelected));
            }
            // ArrayList.toString joins the elements' own toString results as "[a, b]", so the text
            // sent depends on FieldParam.toString.
            map.add("Campos", arr.toString());
        } else {
            map.add("Campos", "[]");
        }
        // External guests come first with an empty IDSocio, then member guests with their ids. For
        // example, one external "X" and member 7 "Y" give [{"IDSocio":"","Nombre":"X"},
        // {"IDSocio":"7","Nombre":"Y"}].
        List<GuestParam> guests = new ArrayList<>();
        if (guestExternList != null) {
            for (i = 0; i < guestExternList.size(); i++) {
                String guest = guestExternList.get(i);
                guests.add(new GuestParam("", guest));
            }
        }
        if (guestMemberList != null) {
            for (i = 0; i < guestMemberList.size(); i++) {
                ClubMember guest = guestMemberList.get(i);
                guests.add(new GuestParam(guest.idMember, guest.memberName));
            }
        }
        if (guests.size() > 0) {
            map.add("Invitados", guests.toString());
        } else {
            map.add("Invitados", "[]");
        }
        if (elementSelected != null && !TextUtils.isEmpty(elementSelected.tee)) {
            map.add("Tee", elementSelected.tee);
        }

        // si existen auxiliares seleccionados.
        if (mSelectedAssistant != null && mSelectedAssistant.size() > 0) {
            // Assistants are joined by hand from each toJson() with commas only between items; two
            // assistants a and b give "[a,b]".
            String asistente = "[";
            for (i = 0; i < mSelectedAssistant.size(); i++) {
                asistente += mSelectedAssistant.get(i).toJson();
                if ((i != mSelectedAssistant.size() - 1)) {
                    asistente += ",";
                }
            }
            asistente += "]";
            map.add("ListaAuxiliar", asistente);
        }
        // si existe un modo definido.
        if (mSelectedMode != null && !TextUtils.isEmpty(mSelectedMode.id)) {
            map.add("IDTipoModalidad", mSelectedMode.id);
        }

        // si existe un turnType seleccionado.
        if (mTurnTypeSelected != null && !TextUtils.isEmpty(mTurnTypeSelected.id)) {
            map.add("IDTipoReserva", mTurnTypeSelected.id);
        }

        // numero de turnos elegido por el usuario.
        if (userSetMaxTurns > 0) {
            map.add("NumeroTurnos", "" + userSetMaxTurns);
        }

        // si existe un beneficiario seleccionado.
        if (beneficiarySelected != null) {
            // The "" + concatenation turns id and type into text, so a null value is sent as the
            // text "null".
            map.add("IDBeneficiario", "" + beneficiarySelected.id);
            map.add("TipoBeneficiario", "" + beneficiarySelected.type);
        }

        // si existe un numero de invitados al salon seleccionado.
        if (maxCountGuestPlaceSelected > 0) {
            map.add("CantidadInvitadoSalon", "" + maxCountGuestPlaceSelected);
        }

        // datos de geolocalizacion
        if (geoInfo != null && geoInfo.userLatitude != 0.0d && geoInfo.userLongitude != 0.0d) {
            map.add("Altitud", "" + geoInfo.userLatitude);
            map.add("Longitud", "" + geoInfo.userLongitude);
        }
        return map;
    }

    /**
     * Passes an empty active user, so the member line uses the formatId template.
     */
    public String getLongDescriptor(ClubContext clubContext, Resources resources, int formatId) {
        return getLongDescriptor(clubContext, resources, formatId, "");
    }

    /**
     * Builds a multi-line summary, each item prefixed by a string resource and added only when its
     * data is present. The order is legacy text, booking member, type, date, hour, element, host,
     * associated reservations, assistants, mode, guests, fields, turns, beneficiary, guest count,
     * then payment data.
     */
    public String getLongDescriptor(ClubContext clubContext, Resources resources, int formatId, String activeUser) {
        String text = "";
        if (!TextUtils.isEmpty(legacyText))
            text = legacyText + "\n\n";

        // el miembro que reserva.
        if (memberReservation != null && !TextUtils.isEmpty(memberReservation.memberName) && !TextUtils.isEmpty(name)) {

            // formatId must hold two format slots, filled with the member name and then the
            // service name; a non-empty activeUser instead gives three plain lines.
            if (TextUtils.isEmpty(activeUser))
                text += String.format(resources.getString(formatId), memberReservation.memberName, name) + "\n";
            else
                text += memberReservation.memberName + "\n" + activeUser + "\n" + name + "\n";
        }

        // tipo de reservación.
        if (mTurnTypeSelected != null) {
            text += resources.getString(R.string.reservation_type) + mTurnTypeSelected.name + "\n";
        }

        if (!TextUtils.isEmpty(dateSelected)) {
            text += resources.getString(R.string.reservation_date) + dateSelected + "\n";
        }

        if (hourSelected != null && !TextUtils.isEmpty(hourSelected.hour)) {
            text += resources.getString(R.string.reservation_hour) + hourSelected.hour + "\n";
        }

        if (elementSelected != null) {
            text += resources.getString(R.string.reservation_name) + elementSelected.getSummaryDescrition() + "\n";
        }

        if (!TextUtils.isEmpty(guestedBy)) {
            text += resources.getString(R.string.guested_by) + guestedBy + "\n";
        }

        // reservas asociadas.
        if (associatedReservations != null && associatedReservations.size() > 0) {
            // Each associated reservation adds its element name, date and hour, each only when not
            // empty, and all of it goes under one header.
            String aux = "";

            for (ClubMyReservation eachRes : associatedReservations) {

                if (!TextUtils.isEmpty(eachRes.nameElement))
                    aux += resources.getString(R.string.reservation_name) + eachRes.nameElement;

                if (!TextUtils.isEmpty(eachRes.date))
                    aux += "\n" + resources.getString(R.string.reservation_date) + eachRes.date;

                if (!TextUtils.isEmpty(eachRes.hour))
                    aux += "\n" + resources.getString(R.string.reservation_hour) + eachRes.hour;
            }

            text += resources.getString(R.string.reservation_associated_elements) + "\n" + aux + "\n";
        }

        // si tiene asistentes.
        if (mSelectedAssistant != null && mSelectedAssistant.size() > 0) {
            for (ClubReservationAssistant eachAssistant : mSelectedAssistant) {
                text += resources.getString(R.string.reservation_assistant) + eachAssistant.name + "\n";
            }
        }

        // si tiene modo de reserva.
        if (mSelectedMode != null) {
            text += resources.getString(R.string.reservation_mode) + mSelectedMode.name + "\n";
        }

        // Listado de invitados externos.
        String guestExterns = "";
        if (guestExternList != null && guestExternList.size() > 0) {
            // One line per external guest name, under the external-guests header.
            for (String invitado : guestExternList) {
                guestExterns += invitado + "\n";
            }
            text += resources.getString(R.string.reservation_guests_extern) + "\n" + guestExterns;
        }

        // Listado de invitados socios.
        String guestMembers = "";
        if (guestMemberList != null && guestMemberList.size() > 0) {
            for (ClubMember invitado : guestMemberList) {
                guestMembers += invitado.memberName + "\n";
            }
            text += resources.getString(R.string.reservation_guests_club) + "\n" + guestMembers;
        }
        // concatenacion de los campos de formulario.
        String fieldsString = "";
        if (fields != null && fields.size() > 0) {
            for (ClubResField section : fields) {
                // Each form field becomes "name:value" on its own line; a value that was never set
                // is shown as "null".
                fieldsString += section.name + ":" + section.valueSelected + "\n";
            }
            text += resources.getString(R.string.reservation_fields) + fieldsString + "\n";
        }

        // numero de turnos elegido por el usuario.
        if (userSetMaxTurns > 0) {
            text += resources.getString(R.string.reservation_turns_group) + userSetMaxTurns + "\n";
        }

        if (mTurnTypeSelected != null) {
            text += resources.getString(R.string.reservation_type) + mTurnTypeSelected.name + "\n";
        }

        // si se selecciono un beneficiario.
        if (beneficiarySelected != null) {
            text += resources.getString(R.string.beneficiary_text) + beneficiarySelected.name + " " + beneficiarySelected.type + "\n";
        }

        // si se selecciono un numero de invitados al lugar de la reservación.
        if (maxCountGuestPlaceSelected > 0) {
            text += resources.getString(R.string.reservation_max_count_place) + maxCountGuestPlaceSelected + "\n";
        }

        // si existe un mensaje relacionado al pago.
        if (!TextUtils.isEmpty(transactionMessage)) {
            // A pay status wraps the whole text built so far: a newline goes before it and the
            // status line goes after it.
            text = "\n" + text + resources.getString(R.string.status_pay) + transactionMessage + "\n";
        }

        // si existe una fecha de pago.
        if (!TextUtils.isEmpty(dateTransactionPay)) {
            text += resources.getString(R.string.date_transaction_pay) + dateTransactionPay + "\n";
        }
        return text;
    }

    /**
     * Counts external guests only; a null list counts as 0.
     */
    public int getGuessNumberRegistered() {
        if (guestExternList != null) {
            return guestExternList.size();
        }
        return 0;
    }

    /**
     * Counts member guests only; a null list counts as 0.
     */
    public int getMembersNumberRegistered() {
        if (guestMemberList != null) {
            return guestMemberList.size();
        }
        return 0;
    }

    /**
     * Appends with no limit or duplicate check, creating the list when it is null.
     */
    public void addGuestExternReservation(String guestExternParam) {
        if (guestExternList == null) {
            guestExternList = new ArrayList<>();
        }
        guestExternList.add(guestExternParam);
    }

    // ambos agregan a sus listas sin importar el limite de invitados.
    public void addGuestMemberForDescription(ClubMember miembro) {
        if (guestMemberList == null) {
            guestMemberList = new ArrayList<>();
        }
        guestMemberList.add(miembro);
    }

    public void addGuestExternalForDescription(String tempText) {
        if (guestExternList == null) {
            guestExternList = new ArrayList<>();
        }
        guestExternList.add(tempText);
    }

    // para agregar un socio a la lista de invitados.
    public boolean addGuestMemberReservation(ClubMember member) {

        // Adds only while the count is below getMembersNumber and no guest shares the idMember.
        // For example, with membersNumber "2" and two guests already added, a third returns false;
        // re-adding id 7 also returns false.
        boolean result = false;

        if (getMembersNumberRegistered() < getMembersNumber()) {

            if (guestMemberList == null) {
                guestMemberList = new ArrayList<>();
            }

            ClubMember existe = findMemberGuessid(member.idMember);
            if (existe == null) {
                guestMemberList.add(member);
                result = true;
            }
        }
        return result;
    }

    // para borrar un socio del listado de invitados.
    public boolean removeGuesMemberReservation(ClubMember guestM) {

        boolean result = false;
        // The lookup returns the stored instance, so List.remove(Object) removes that exact entry;
        // a null or missing list gives false.
        ClubMember existe = findMemberGuessid(guestM.idMember);

        if (existe != null) {
            guestMemberList.remove(findMemberGuessid(guestM.idMember));
            result = true;
        }
        return result;
    }

    // para eliminar un asistente de la lista de asistentes.
    public boolean removeAssistant(ClubReservationAssistant assistant) {

        boolean result = false;

        // A null assistant list makes the lookup return null, so the result is false and nothing
        // is changed.
        ClubReservationAssistant assistantTemp = findReservationAssistant(assistant.id);
        if (assistantTemp != null) {
            mSelectedAssistant.remove(assistantTemp);
            result = true;
        }
        return result;
    }

    /**
     * Returns the first assistant whose id equals idAsis, or null when none matches or the list is
     * null.
     */
    public ClubReservationAssistant findReservationAssistant(String idAsis) {
        ClubReservationAssistant mSelectedAsistent = null;
        if (mSelectedAssistant != null) {
            for (int i = 0; i < mSelectedAssistant.size(); i++) {
                if (idAsis.equals(mSelectedAssistant.get(i).id)) {
                    mSelectedAsistent = mSelectedAssistant.get(i);
                    break;
                }
            }
        }
        return mSelectedAsistent;
    }

    /**
     * Returns the first member guest whose idMember equals the argument, or null when none matches
     * or the list is null.
     */
    public ClubMember findMemberGuessid(String idMember) {
        ClubMember mSelectedInvitadoMember = null;
        if (guestMemberList != null) {
            for (int i = 0; i < guestMemberList.size(); i++) {
                if (idMember.equals(guestMemberList.get(i).idMember)) {
                    mSelectedInvitadoMember = guestMemberList.get(i);
                    break;
                }
            }
        }
        return mSelectedInvitadoMember;
    }

    /**
     * Clears only element, date, hour and both guest lists. Turn type, assistants, mode,
     * beneficiary, userSetMaxTurns and maxCountGuestPlaceSelected stay set and still reach the
     * next request map and summary.
     */
    public void clean() {
        hourSelected = null;
        guestExternList = null;
        elementSelected = null;
        guestMemberList = null;
        dateSelected = null;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null too, so a null or non-numeric
     * guestNumber gives 0.
     */
    public int getGuestsNumber() {
        try {
            return Integer.parseInt(guestNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getMembersNumber() {
        try {
            return Integer.parseInt(membersNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only for "S" in either case; null or empty gives false.
     */
    public boolean repeatReservation() {
        if (TextUtils.isEmpty(this.repeatReservation)) {
            return false;
        }
        return this.repeatReservation.equalsIgnoreCase("S");
    }
}
