package payment;

import android.content.Intent;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TRANSACTION_MODE;
import com.bhimapp.upisdk.model.Upi;
import com.bhimapp.upisdk.ui.UpiPaymentActivity;

import core.PaymentCallback;
import core.UpiSdk;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Carries UPI payment details and the order response to UpiPaymentActivity through intent extras.
 */
public class UpiPaymentLauncher {

    public AppCompatActivity activity;
    public Upi upi;
    public OrderUpiResponse orderResponse;

    /**
     * @param activity {@link AppCompatActivity} Activity context to start UpiPaymentActivity
     * @param upi {@link Upi} UPI payment details
     * @param orderResponse {@link OrderUpiResponse} OrderUpiResponse details
     */
    public UpiPaymentLauncher(AppCompatActivity activity, Upi upi, OrderUpiResponse orderResponse){
        this.activity = activity;
        this.upi = upi;
        this.orderResponse = orderResponse;
    }

    public void setResultListener(PaymentCallback callback){
        // The listener is set on the UpiSdk singleton, so it replaces any listener set by an
        // earlier launch.
        UpiSdk.getInstance().setResultListener(callback);
    }

    public void launchActivity(){
        Intent intent = new Intent(activity, UpiPaymentActivity.class);
        // The extra keys "upi" and "orderUpi" must match what UpiPaymentActivity reads.
        intent.putExtra("upi", upi);
        intent.putExtra("orderUpi", orderResponse);
        activity.startActivity(intent);
    }

    /**
     * Builds the Upi details step by step; each setter validates its input right away and throws
     * IllegalStateException.
     */
    public static final class UpiPaymentBuilder {
        public AppCompatActivity activity;
        public Upi upi;
        public OrderUpiResponse orderResponse;

        /**
         * UpiPaymentBuilderConstructor. This is to build UpiPaymentBuilder Object required to start the payment.
         * @param activity {@link AppCompatActivity} Activity context to start UpiPaymentActivity
         * @param orderResponse {@link OrderUpiResponse} OrderUpiResponse details
         */
        public UpiPaymentBuilder(AppCompatActivity activity, OrderUpiResponse orderResponse){
            this.activity = activity;
            this.upi = new Upi();
            this.orderResponse = orderResponse;
        }

        /**
         * To build the UpiPaymentLauncher.
         * @return {@link UpiPaymentLauncher}
         */
        public UpiPaymentLauncher build(){
            if(activity == null){
                throw new IllegalStateException("Activity must be specified using with() call before build()");
            }

            if(upi == null){
                throw new IllegalStateException("Payment Details must be initialized before build()");
            }

            if(upi.getVpa() == null){
                throw new IllegalStateException("Must call setPayeeVpa() before build().");
            }

            if(upi.getName() == null){
                throw new IllegalStateException("Must call setPayeeName() before build().");
            }

            if(upi.getAmount() == null){
                throw new IllegalStateException("Must call setAmount() before build().");
            }

            if(upi.getDescription() == null){
                throw new IllegalStateException("Must call setDescription() before build().");
            }

            // When present, the organization ID must be exactly 6 characters.
            if(upi.getOrganizationId() != null && upi.getOrganizationId().length() != 6){
                throw new IllegalStateException("Organization ID should be less than 20 digit");
            }

            // The merchant, store and terminal IDs below allow up to 20 characters; exactly 20
            // passes.
            if(upi.getMerchantId() != null  && upi.getMerchantId().length() > 20){
                throw new IllegalStateException("Merchant ID should be less than 20 digit");
            }

            if(upi.getMerchantStoreId() != null && upi.getMerchantStoreId().length() > 20){
                throw new IllegalStateException("Merchant Store ID should be less than 20 digit");
            }

            if(upi.getMerchantTerminalId() != null && upi.getMerchantTerminalId().length() > 20){
                throw new IllegalStateException("Merchant Terminal ID should be less than 20 digit");
            }

            return new UpiPaymentLauncher(activity, upi, orderResponse);
        }

        /**
         * Payee's VPA address. Should be of "example@vpa" format
         * @param payeeVpa {@link String} Payee VPA
         * @return UpiPaymentBuilder
         */
        public UpiPaymentBuilder setPayeeVpa(String payeeVpa){
            // Only checks that "@" is present; a null argument throws NullPointerException.
            if(!payeeVpa.contains("@"))
                throw new IllegalStateException("Payee VPA address should be valid (For e.g. example@vpa)");
            this.upi.setVpa(payeeVpa);
            return this;
        }

        /**
         * Payee's Name
         * @param payeeName {@link String} Payee Name
         * @return UpiPaymentBuilder
         */
        public UpiPaymentBuilder setPayeeName(String payeeName){
            if(payeeName.trim().length() == 0)
                throw new IllegalStateException("Payee Name Should be Valid!");
            this.upi.setName(payeeName);
            return this;
        }

        /**
         * Transaction ID of the payment.
         * @param txnId {@link String} Transaction ID
         * @return UpiPaymentBuilder
         */
        public UpiPaymentBuilder setTxnId(String txnId){
            if(txnId.trim().length() == 0)
                throw new IllegalStateException("Transaction ID Should be Valid!");
            this.upi.setTxnId(txnId);
            return this;
        }

        /**
         * Reference ID of the payment.
         * @param refId {@link String} Reference ID
         * @return UpiPaymentBuilder
         */
        public UpiPaymentBuilder setTxnRefId(String refId){
            if(refId.trim().length() == 0)
                throw new IllegalStateException("RefId Should be Valid!");
            this.upi.setTxnRefId(refId);
            return this;
        }

        /**
         * Transaction Description
         * @param description {@link String} Some description about transaction in few words.
         * @return UpiPaymentBuilder
         */
        public UpiPaymentBuilder setDescription(String description){
            if(description.trim().length() == 0)
                throw new IllegalStateException("Description Should be Valid!");
            this.upi.setDescription(description);
            return this;
        }

        /**
         * Amount in decimal format "(For e.g. 100.00)".
         * @param amount {@link String} Amount to be paid in decimal format
         * @return UpiPaymentBuilder
         */
        public UpiPaymentBuilder setAmount(String amount){
            // Only a decimal point is required, so "1.5" is accepted; the number of decimals is
            // not checked.
            if(!amount.contains("."))
                throw new IllegalStateException("Amount should be in decimal format XX.XX (For e.g. 100.00)");
            this.upi.setAmount(amount);
            return this;
        }

        /**
         * Set the transaction mode.
         * @param mode {@link TRANSACTION_MODE}
         * @return UpiPaymentBuilder
         */
        public UpiPaymentBuilder setMode(TRANSACTION_MODE mode){
            // Mode is not validated by build, so it may stay unset.
            this.upi.setMode(mode);
            return this;
        }
    }
}
