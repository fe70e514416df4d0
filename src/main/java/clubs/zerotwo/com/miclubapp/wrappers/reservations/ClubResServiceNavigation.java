package clubs.zerotwo.com.miclubapp.wrappers.reservations;

/**
 * How a reservation service is navigated: the values of its PrimerServicio field
 * (ClubResService.threeNavigation), compared ignoring case. Each picks the flow the reservations
 * grid starts.
 */
public final class ClubResServiceNavigation {
    // the element first, then its day and hour
    public static final String ELEMENTS = "Elemento";
    // a date and hour first, then a free element
    public static final String DATE = "Fecha";
    // the open dates first, then the elements of that date by hour
    public static final String DATE_ELEMENTS = "FechaElemento";
    // date and hour; the club assigns the element
    public static final String RANDOM_ELEMENT = "ElementoAleatorio";
    // with the assistants (LabelAuxiliar) to choose
    public static final String ASSISTAN_ELEMENT = "Auxiliar";
    // with the mode to choose
    public static final String MODE_ELEMENT = "Modalidad";
    // two elements at once
    public static final String DOUBLE_ELEMENT = "ElementoDoble";
    // the service and its associated services (ServicioAsociado) together
    public static final String MULTIPLE_RESERVATION = "Multiple";
}
