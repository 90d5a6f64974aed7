// Stand-in for the Google Play store behind the billing client stand-in
// (com.android.billingclient.api): a fixed catalogue, the purchases the user holds, and a ledger
// of purchases reported to the app. It charges nobody: a purchase flow ends with the user
// backing out unless a test installs its own PurchaseFlow.
package standin.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PlayStore {

    /** What the user does in the store's purchase screen. */
    public interface PurchaseFlow {
        /** The purchase the user completes, or null when the user backs out. */
        Purchase purchase(ProductDetails product, String offerToken, String oldPurchaseToken, int replacementMode);
    }

    /** The default flow: the user backs out, nothing is bought. */
    public static final PurchaseFlow USER_BACKS_OUT = (product, offerToken, oldToken, mode) -> null;

    public static volatile PurchaseFlow purchaseFlow = USER_BACKS_OUT;

    private static final String CURRENCY = "USD";

    // The app's product ids and base plan ids (app.billing.SubscriptionUtils getProductKey /
    // getGoogleProductId); the yearly "f3" plan also has a 3-day free-trial offer.
    private static final Map<String, ProductDetails> CATALOGUE = new HashMap<>();

    static {
        subscription("vip_monthly", "vip-monthly", 4_990_000L, false);
        subscription("vip_yearly", "vip-yearly", 29_990_000L, false);
        subscription("svip_monthly", "svip-monthly", 9_990_000L, false);
        subscription("svip_yearly_f3", "svip-yearly-f3", 59_990_000L, true);
        CATALOGUE.put("dubbing_one_time", new ProductDetails("dubbing_one_time", BillingClient.ProductType.INAPP, null,
                new ProductDetails.OneTimePurchaseOfferDetails(CURRENCY, format(19_990_000L))));
    }

    private static final class Held {
        final Purchase purchase;
        final String productId;
        final String productType;

        Held(Purchase purchase, String productId, String productType) {
            this.purchase = purchase;
            this.productId = productId;
            this.productType = productType;
        }
    }

    // Guarded by PlayStore.class; the ledger is read from network threads.
    private static final Map<String, Held> held = new LinkedHashMap<>();
    private static final Set<String> reported = new HashSet<>();

    private PlayStore() {
    }

    private static void subscription(String productId, String basePlanId, long micros, boolean freeTrial) {
        ProductDetails.PricingPhase paid = new ProductDetails.PricingPhase(micros, CURRENCY, format(micros));
        List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
        if (freeTrial) {
            ProductDetails.PricingPhase free = new ProductDetails.PricingPhase(0L, CURRENCY, "Free");
            offers.add(new ProductDetails.SubscriptionOfferDetails(basePlanId,
                    productId + ":" + basePlanId + ":free-trial", Arrays.asList(free, paid)));
        }
        offers.add(new ProductDetails.SubscriptionOfferDetails(basePlanId, productId + ":" + basePlanId,
                Collections.singletonList(paid)));
        CATALOGUE.put(productId, new ProductDetails(productId, BillingClient.ProductType.SUBS, offers, null));
    }

    private static String format(long micros) {
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    /** The catalogue entry for a product id of the given type, or null. */
    public static ProductDetails find(String productId, String productType) {
        ProductDetails details = CATALOGUE.get(productId);
        return details != null && details.getProductType().equals(productType) ? details : null;
    }

    /** Runs one purchase flow and tells the listener how it ended. */
    public static void launch(ProductDetails product, String offerToken, String oldPurchaseToken, int replacementMode,
                              PurchasesUpdatedListener listener) {
        if (owns(product.getProductId())) {
            listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
            return;
        }
        Purchase purchase = purchaseFlow.purchase(product, offerToken, oldPurchaseToken, replacementMode);
        if (purchase == null) {
            listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED, "User canceled."), null);
            return;
        }
        synchronized (PlayStore.class) {
            if (oldPurchaseToken != null) {
                held.remove(oldPurchaseToken);
            }
            held.put(purchase.getPurchaseToken(), new Held(purchase, product.getProductId(), product.getProductType()));
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                reported.add(purchase.getPurchaseToken());
            }
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK, ""), purchases);
    }

    private static synchronized boolean owns(String productId) {
        for (Held h : held.values()) {
            if (h.productId.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** The held purchases of one product type. */
    public static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Held h : held.values()) {
            if (h.productType.equals(productType)) {
                list.add(h.purchase);
            }
        }
        return list;
    }

    /** Removes a held purchase; false when the user holds none with that token. */
    public static synchronized boolean consume(String purchaseToken) {
        return held.remove(purchaseToken) != null;
    }

    /** True when a PURCHASED purchase with this token was reported to the app. */
    public static synchronized boolean wasReported(String purchaseToken) {
        return reported.contains(purchaseToken);
    }

    /** Empties the holdings and the ledger and restores the default flow (between tests). */
    public static synchronized void reset() {
        held.clear();
        reported.clear();
        purchaseFlow = USER_BACKS_OUT;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
