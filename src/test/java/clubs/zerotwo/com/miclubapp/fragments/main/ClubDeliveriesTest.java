/*
 * Drives both delivery modules: products are added to the cart category by category, the cart
 * shows the total, and the final screen sends the order, which is then checked in the server's
 * deliveries table and in the member's order list. The first test sends an order paid in cash and
 * needs the address; the second sets a delivery date and hour and goes through the pay screen.
 * addProduct, checkout and clickCart are steps shared by both tests, each waiting on the screen it
 * starts through ClubTestServer.startNext.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubDetailOrderActivity_;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubFinalOrderUserActivity_;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubOrderStoryUserActivity_;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubOrderUserActivity_;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubProductDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.pay.ClubStartPayActivity_;
import clubserver.ClubServerStandIn;

/**
 * Deliveries (drawer modules "Domicilios", 33, and "Tienda a domicilio", 98): the member orders
 * products, sends the order (the address is required) and sees it in their orders; the store's order
 * is paid on the pay screen. Against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubDeliveriesTest {

    private ClubServerStandIn server;

    @Before
    public void setUp() {
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anOrderOfTwoProductsIsSentOnceItsAddressIsWrittenAndShowsWithItsTotalInTheMembersOrders() {
        ClubMainNavigationActivity main = ClubPollsTest.openModule("Domicilios");
        // One unit at 32000 and two at 18000 come to 50000; the cart's 55000 adds 5000, the
        // delivery charge that checkout mentions.
        addProduct(main, "Platos fuertes", "Bandeja paisa", 1);
        addProduct(main, "Bebidas", "Limonada de coco", 2);

        ClubFinalOrderUserActivity_ last = checkout(main, "$55000");
        EditText address = last.findViewById(R.id.address);
        last.findViewById(R.id.bPayType).performClick();
        // Efectivo is picked from the two pay types the dialog offers.
        pick(last, List.of("Efectivo", "Datáfono"), "Efectivo");
        last.findViewById(R.id.bConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without an address the confirm button marks the field and sends nothing, so the
        // deliveries table is still empty.
        assertEquals("Este campo es obligatorio", String.valueOf(address.getError()));
        assertTrue(server.table("deliveries").isEmpty());

        address.setText("Calle 140 # 12-30");
        last.findViewById(R.id.bConfirm).performClick();
        // Null because no dialog was shown earlier in this test.
        AlertDialog sent = waitForDialog(null);
        assertEquals("Recibimos tu pedido", shadowOf(sent).getMessage().toString());
        ObjectNode order = server.table("deliveries").get(0);
        assertEquals("55000", order.path("Total").asText());
        assertEquals("Calle 140 # 12-30", order.path("Direccion").asText());
        // Each line reads product, units and line total, as lines builds it.
        assertEquals("[\"Bandeja paisa 1 32000\",\"Limonada de coco 2 18000\"]", lines(order));

        main.findViewById(R.id.bShowOrders).performClick();
        ClubOrderStoryUserActivity_ orders = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(orders).getAdapter() != null);
        // The single order in the list shows its state, Recibido for an order that has just been
        // sent.
        assertEquals(List.of("Recibido"), rows(list(orders)));
        list(orders).performItemClick(null, 0, 0);
        ClubDetailOrderActivity_ detail = ClubTestServer.startNext(orders);
        assertEquals("$55000", text(detail, R.id.value));
        // The order's detail shows the same total and one row for each product line.
        assertEquals(2, list(detail).getAdapter().getCount());
    }

    @Test
    public void anOrderToPayGoesToThePayScreenAndEndsPaidInTheMembersOrders() {
        ClubMainNavigationActivity main = ClubPollsTest.openModule("Tienda a domicilio");
        addProduct(main, "Golf", "Caja de bolas de golf", 1);
        ClubOrderUserActivity_ cart = ClubTestServer.startNext(clickCart(main));
        // The date and then the hour are picked from the cart's dialogs; they are stored joined as
        // "2024-06-10 16:00".
        cart.findViewById(R.id.setDate).performClick();
        pick(cart, "2024-06-10");
        cart.findViewById(R.id.setHour).performClick();
        pick(cart, List.of("10:00", "16:00"), "16:00");
        cart.findViewById(R.id.bConfirm).performClick();
        ClubFinalOrderUserActivity_ last = ClubTestServer.startNext(cart);
        last.findViewById(R.id.bConfirm).performClick();

        // Confirming starts one screen, which in turn starts the pay screen; the inner startNext
        // opens the first of the two.
        ClubStartPayActivity_ pay = ClubTestServer.startNext(ClubTestServer.startNext(last));
        // The order is already stored before payment, with its delivery time.
        ObjectNode order = server.table("deliveries").get(0);
        assertEquals("2024-06-10 16:00", order.path("HoraEntrega").asText());
        pay.findViewById(R.id.payButton).performClick();
        press(waitForDialog(null), DialogInterface.BUTTON_POSITIVE);
        // The pay screen starting its next screen marks the payment as done.
        ClubTestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        // The payment is stored as Registrado, while the order list below shows the order as
        // Pagado.
        assertEquals("Registrado", order.path("Pago").path("Estado").asText());
        // The pay screen starts one screen, which starts the order list.
        ClubOrderStoryUserActivity_ orders = ClubTestServer.startNext(ClubTestServer.startNext(pay));
        ClubTestServer.waitFor(() -> list(orders).getAdapter() != null);
        assertEquals(List.of("Pagado"), rows(list(orders)));
    }

    // ------------------------------------------------------------------ steps

    /** Opens the category (a header row), taps its product and adds that many units. */
    static void addProduct(ClubMainNavigationActivity main, String category, String product, int units) {
        ListView list = list(main);
        // Categories are header rows; tapping one opens its products in the same list, so pending
        // work is run before the product row is looked up.
        int header = rows(list).indexOf(category);
        list.performItemClick(list.getAdapter().getView(header, null, list), header, header);
        shadowOf(Looper.getMainLooper()).idle();
        int row = rows(list).indexOf(product);
        list.getAdapter().getView(row, null, list).findViewById(R.id.button1).performClick();
        ClubProductDetailActivity_ detail = ClubTestServer.startNext(main);
        // The order lines show Cantidad equal to units, so the count starts from zero and each tap
        // on plus adds one.
        for (int i = 0; i < units; i++)
            detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.addProduct).performClick();
        // Adding the product closes its screen and brings the member back to the list.
        assertTrue(detail.isFinishing());
    }

    private static Activity clickCart(ClubMainNavigationActivity main) {
        // Returns the main screen so that a caller can write startNext(clickCart(main)) as a
        // single step.
        main.findViewById(R.id.shopingEvent).performClick();
        return main;
    }

    /** The cart shows the total (with the delivery charge); going on, the screen that sends the order. */
    private static ClubFinalOrderUserActivity_ checkout(ClubMainNavigationActivity main, String total) {
        ClubOrderUserActivity_ cart = ClubTestServer.startNext(clickCart(main));
        // The total is read as the cart shows it, including the dollar sign.
        assertEquals(total, text(cart, R.id.value));
        cart.findViewById(R.id.bConfirm).performClick();
        return ClubTestServer.startNext(cart);
    }

    /** The order's lines: product, units and line total. */
    private static String lines(ObjectNode order) {
        StringBuilder out = new StringBuilder("[");
        // A comma is added only once the builder holds more than its opening bracket, so two lines
        // give ["Bandeja paisa 1 32000","Limonada de coco 2 18000"] and no lines give [].
        order.path("Productos").forEach(p -> out.append(out.length() > 1 ? "," : "").append('"').append(p.path("Producto").asText())
                .append(' ').append(p.path("Cantidad").asText()).append(' ').append(p.path("Total").asText()).append('"'));
        return out.append(']').toString();
    }
}
