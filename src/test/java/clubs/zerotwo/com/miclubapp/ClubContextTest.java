/*
 * Runs Robolectric tests of the app's saved session and its labels. The first test logs in through
 * the application's ClubContext and saves member info. It then checks that a separately built
 * ClubContext reads the same login, member, user type and club id, and that logging out clears
 * them for the application's own context too. The second test saves a labels JSON through
 * LabelManager and reads keys back from it.
 */
package clubs.zerotwo.com.miclubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

@RunWith(RobolectricTestRunner.class)
public class ClubContextTest {

    @Test
    public void keepsTheLoggedInMemberAcrossANewContextUntilLogout() {
        ClubApplication app = (ClubApplication) RuntimeEnvironment.getApplication();
        ClubMember member = new ClubMember("501", "Ana Empleada");
        member.userType = "Empleado";
        app.getContext().loginUser(app, "ana@club.co", "clave", "77");
        app.getContext().writeMemberInfo(member);

        // The new ClubContext gets none of the first one's fields, so the asserts below pass only
        // if the login state is shared through the application.
        ClubContext again = new ClubContext(app);
        assertTrue(again.isLoginUser(app));
        assertEquals("501", again.getMemberInfo(null).idMember);
        assertEquals("Ana Empleada", again.getMemberInfo(null).memberName);
        assertEquals("Empleado", again.getUserType());
        // With userType "Empleado", the web service user key is IDUsuario. After logout it falls
        // back to IDSocio, as asserted at the end.
        assertEquals("IDUsuario", again.getKeyParamWSUserId());
        assertEquals("77", again.getCurrentIdClub());

        // Logs out through the second context, then checks the application's context, so the
        // clearing must reach shared state too.
        again.logoutUser(app);
        assertFalse(app.getContext().isLoginUser(app));
        assertNull(app.getContext().getMemberInfo(null));
        assertEquals("IDSocio", app.getContext().getKeyParamWSUserId());
    }

    @Test
    public void labelManagerReadsALabelFromTheSavedLabelsFile() {
        ClubApplication app = (ClubApplication) RuntimeEnvironment.getApplication();
        LabelManager labels = new LabelManager();
        labels.saveFile(app, "{\"success\":true,\"response\":[{\"Login\":[{\"Usuario\":\"Correo\",\"Clave\":\"Contraseña\"}]}]}");

        assertEquals("Contraseña", labels.getStringKey(app, "Login", "Clave"));
        // A key absent from the Login section gives null rather than an empty string.
        assertNull(labels.getStringKey(app, "Login", "Otro"));
    }
}
