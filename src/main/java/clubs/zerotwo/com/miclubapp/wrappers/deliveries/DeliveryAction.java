/*
 * Groups the eleven action names one delivery module uses, one for each operation: fetching
 * products, categories, configuration, dates and hours, listing, reading or deleting orders, and
 * submitting an order, its pay type or a payment check. DeliveryModuleContext creates one per
 * module id in setDeliveryActions and hands it out through getDeliveryAction.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

public class DeliveryAction {

    public String actionGetProducts;
    public String actionGetCategories;
    public String actionDeleteDelivery;
    public String actionGetMemberDeliveries;
    public String actionGetConfig;
    public String actionGetDates;
    public String actionGetHours;
    public String actionGetDetailDelivery;
    public String actionSetDelivery;
    public String actionSetDeliveryPayType;
    public String actionSetValidateDeliveryPay;

    /**
     * Arguments are assigned in the same order as the fields. Since all eleven are Strings, a
     * caller that swaps two of them still compiles, so the order of arguments at each call must
     * match this one.
     */
    public DeliveryAction(String actionGetProducts, String actionGetCategories, String actionDeleteDelivery, String actionGetMemberDeliveries, String actionGetConfig, String actionGetDates, String actionGetHours, String actionGetDetailDelivery, String actionSetDelivery, String actionSetDeliveryPayType, String actionSetValidateDeliveryPay) {
        this.actionGetProducts = actionGetProducts;
        this.actionGetCategories = actionGetCategories;
        this.actionDeleteDelivery = actionDeleteDelivery;
        this.actionGetMemberDeliveries = actionGetMemberDeliveries;
        this.actionGetConfig = actionGetConfig;
        this.actionGetDates = actionGetDates;
        this.actionGetHours = actionGetHours;
        this.actionGetDetailDelivery = actionGetDetailDelivery;
        this.actionSetDelivery = actionSetDelivery;
        this.actionSetDeliveryPayType = actionSetDeliveryPayType;
        this.actionSetValidateDeliveryPay = actionSetValidateDeliveryPay;
    }
}
