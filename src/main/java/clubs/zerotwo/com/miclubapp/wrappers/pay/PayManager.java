package clubs.zerotwo.com.miclubapp.wrappers.pay;

import java.util.HashMap;
import java.util.List;

import org.springframework.util.MultiValueMap;

/**
 * Información necesaria para pagos
 */
public class PayManager {
    /**
     * Single shared payment state; each initPay overwrites the previous payment, so only one
     * payment can be in progress at a time.
     */
    private static PayManager instance;
    private List<PayType> payTypes;
    private String message;
    private String value;
    private PayType payTypeSelected;

    private MultiValueMap<String, Object> postPayParams;
    private HashMap<String, String> postWebParams;
    private String action;
    /**
     * Passed through unchanged to whoever opens the confirmation screen.
     */
    private int paramGoTo;
    private boolean showConfirmScreen;

    protected PayManager() {
    }

    /**
     * Lazy, unsynchronized creation; concurrent first calls could create two instances.
     */
    public static PayManager getInstance() {
        if (instance == null)
            instance = new PayManager();
        return instance;
    }

    /**
     * Iniciar un pago
     *
     * @param postPayParams Parametros para pagar
     * @param paramGoTo     Con que parametro debe ir a la pantalla de confirmacion de pago
     */
    public void initPay(List<PayType> payTypes, String message, String value, MultiValueMap<String, Object> postPayParams, HashMap<String, String> postWebParams, int paramGoTo) {
        // The caller's lists and maps are kept by reference, so later changes by the caller show
        // up here.
        this.payTypes = payTypes;
        this.message = message;
        this.value = value;
        this.postPayParams = postPayParams;
        this.postWebParams = postWebParams;
        this.paramGoTo = paramGoTo;
        // This overload always asks for the confirmation screen.
        this.showConfirmScreen = true;
    }

    /**
     * Iniciar un pago
     *
     * @param postPayParams     Parametros para pagar
     * @param paramGoTo         Con que parametro debe ir a la pantalla de confirmacion de pago
     * @param showConfirmScreen Para saber si desea o no mostrar la pantalla antes de pagar
     */
    public void initPay(List<PayType> payTypes, String message, String value, MultiValueMap<String, Object> postPayParams, HashMap<String, String> postWebParams, int paramGoTo, boolean showConfirmScreen) {
        // payTypeSelected and action are not reset here, so values from an earlier payment remain
        // until they are set again.
        this.payTypes = payTypes;
        this.message = message;
        this.value = value;
        this.postPayParams = postPayParams;
        this.postWebParams = postWebParams;
        this.paramGoTo = paramGoTo;
        this.showConfirmScreen = showConfirmScreen;
    }

    public boolean isShowConfirmScreen() {
        return showConfirmScreen;
    }

    public List<PayType> getPayTypes() {
        return payTypes;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public PayType getPayTypeSelected() {
        return payTypeSelected;
    }

    public void setPayTypeSelected(PayType payTypeSelected) {
        this.payTypeSelected = payTypeSelected;
    }

    public MultiValueMap<String, Object> getPostPayParams() {
        return postPayParams;
    }

    public HashMap<String, String> getPostWebParams() {
        return postWebParams;
    }

    public String getAction() {
        return action;
    }

    public int getParamGoTo() {
        return paramGoTo;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
