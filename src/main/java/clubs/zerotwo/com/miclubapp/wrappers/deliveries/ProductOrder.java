/*
 * Pairs a product with an ordered quantity and a free-text comment. The pairing is shown in a list
 * through ClubListable and turned into a JSON object string through toString. Both the displayed
 * price and the JSON total are the product's unit value, parsed from text, times the quantity. A
 * parse failure shows a zero price on screen and produces an empty object in toString.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

/**
 * Muestra los elementos del Listable de producto cuando el usuario quiere hacer un pedido.
 */
public class ProductOrder implements ClubListable {

    /**
     * getText2 and getText3 read this without a null check, so an order shown in a list needs a
     * product.
     */
    public Product product;
    public int count;
    public String comment;

    public ProductOrder(Product product, int count, String comment) {
        this.product = product;
        this.count = count;
        this.comment = comment;
    }

    //region ClubListable implementation
    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getText1() {
        return this.comment;
    }

    @Override
    public String getText2() {
        return this.product.name;
    }

    /**
     * Multiplies the quantity by the parsed unit value; for example, count 3 and value "2500" give
     * 7500.0. The result is formatted by Utils.getPriceValue using product.allowDecimal and
     * prefixed with a dollar sign. If parsing fails, the price stays 0.
     */
    @Override
    public String getText3() {
        double price = 0;
        try {
            price = count * Double.parseDouble(product.value);
        } catch (Exception ex) {
            // Catch to error parse
        }

        return "$" + Utils.getPriceValue(price, product.allowDecimal);
    }

    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
        // The quantity as text, for example "3".
        return count + "";
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }
    //endregion

    // Escapa el texto para poder incluirlo dentro de un valor JSON
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Every value is written as a JSON string, and Total is the text of a double, so 3 times
     * "2500" gives "Total":"7500.0". Any exception, such as an unparsable value or a null product,
     * turns the whole result into "{}".
     */
    @Override
    public String toString() {
        try {
            double price = Double.parseDouble(product.value) * count;

            return "{" +
                    "\"IDProducto\":\"" + product.id + "\"," +
                    "\"Cantidad\":\"" + count + "\"," +
                    "\"ValorUnitario\":\"" + product.value + "\"," +
                    "\"Comentario\":\"" + escapeJson(comment) + "\"," +
                    "\"Total\":\"" + price + "\"" +
                    "}";
        } catch (Exception ex) {
            return "{}";
        }
    }
}
