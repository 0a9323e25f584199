/*
 * Keeps one shared billing processor for the application, built on first use from the decoded
 * licence key, and uses it to check whether the pro product is owned and to buy it.
 */
package org.ixtenix.expensemanager2.helpers.billing;

import android.app.Activity;
import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;

/**
 * Asks the store, through the billing client, whether PRO is owned, and starts its purchase.
 */
public class BillingHandler {
    private static final String PRODUCT_PRO = "pro";

    private static BillingProcessor _Processor;
    private static Context _Context;

    /**
     * One processor per application, made with the application context and the licence key.
     */
    public static synchronized BillingProcessor getProcessor(Context context) {
        Context applicationContext = context.getApplicationContext();
        // An application context that differs from the cached one rebuilds the processor, so the
        // processor never keeps an old context.
        if (_Processor == null || _Context != applicationContext) {
            String key;
            try {
                key = new ExpenseManagerBillingKeyDecoder().getStringKey();
            } catch (Exception e) {
                // Any failure to decode the key becomes an unchecked IllegalStateException, so
                // callers need no try block.
                throw new IllegalStateException(e);
            }
            _Processor = new BillingProcessor(applicationContext, key, null);
            _Context = applicationContext;
        }
        return _Processor;
    }

    public static boolean IsProEnabled(Context context) {
        return getProcessor(context).isPurchased(PRODUCT_PRO);
    }

    public static void PurchasePro(Activity activity) {
        getProcessor(activity).purchase(activity, PRODUCT_PRO);
    }
}
