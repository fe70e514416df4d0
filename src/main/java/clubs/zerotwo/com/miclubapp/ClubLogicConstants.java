/*
 * Holds the service endpoint address and the club identifier string.
 */
package clubs.zerotwo.com.miclubapp;

public class ClubLogicConstants {

   public static final String ROOT_URL =

           "https://clubservice.example/services/club.php";

    public static final String ID_CLUB = "120";
}
