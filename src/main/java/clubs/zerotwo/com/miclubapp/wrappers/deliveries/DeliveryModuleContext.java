/*
 * Registry for the whole process, reached through getInstance, that maps each delivery module id
 * to its DeliveryAction and DeliveryManager. setDeliveryActions fills both maps in the same call,
 * so a module has a manager only once its actions are registered. Both getters return null for an
 * unknown id, or before anything has been registered.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import java.util.HashMap;

public class DeliveryModuleContext {
    private static  DeliveryModuleContext instance;
    private HashMap<Integer, DeliveryAction> deliveryActions;
    private HashMap<Integer, DeliveryManager> deliveryManagers;

    public void setDeliveryActions(int idModule, String actionGetProducts, String actionGetCategories, String actionDeleteDelivery, String actionGetMemberDeliveries, String actionGetConfig, String actionGetDates, String actionGetHours, String actionGetDetailDelivery, String actionSetDelivery, String actionSetDeliveryPayType, String actionSetValidateDeliveryPay) {
        if (deliveryActions == null) deliveryActions = new HashMap<>();
        // Calling this again for the same id replaces both entries, so the module's earlier
        // manager and its cart are replaced by a new, empty one.
        deliveryActions.put(idModule,new DeliveryAction(actionGetProducts, actionGetCategories , actionDeleteDelivery, actionGetMemberDeliveries, actionGetConfig, actionGetDates, actionGetHours, actionGetDetailDelivery, actionSetDelivery, actionSetDeliveryPayType, actionSetValidateDeliveryPay));
        if (deliveryManagers == null) deliveryManagers = new HashMap<>();
        deliveryManagers.put(idModule,new DeliveryManager(idModule));
    }

    public DeliveryManager getDeliveryManager(int idModule){
        if (deliveryManagers != null){
            return deliveryManagers.get(idModule);
        }
        return null;
    }

    public DeliveryAction getDeliveryAction(int idModule){
        if (deliveryActions != null){
            return deliveryActions.get(idModule);
        }
        return null;
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static DeliveryModuleContext getInstance(){
        if (instance == null) instance = new DeliveryModuleContext();
        return instance;
    }

    protected DeliveryModuleContext() {
    }
}
