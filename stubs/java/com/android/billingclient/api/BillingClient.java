// Stand-in for Play Billing's BillingClient (7.x shape): the members the app calls. It talks to
// standin.billing.PlayStore instead of the Play service and answers on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.billing.PlayStore;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int CLOSED = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private volatile int state = DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored, whereas the library's client uses it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This stub reports OK on the main thread unless endConnection ran first, and binds no
     * service. It never calls onBillingServiceDisconnected, whereas the library calls it when the
     * connection drops.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            if (state == CLOSED) {
                listener.onBillingSetupFinished(result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is closed."));
                return;
            }
            state = CONNECTED;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        state = CLOSED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        main.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            if (state != CONNECTED) {
                listener.onProductDetailsResponse(disconnected(), found);
                return;
            }
            for (QueryProductDetailsParams.Product product : params.products) {
                ProductDetails details = PlayStore.find(product.productId, product.productType);
                if (details != null) {
                    found.add(details);
                }
            }
            listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    /** Opens the store's purchase flow; its outcome goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no Google Play screen opens. The flow instead runs through
        // PlayStore on a later main-thread turn.
        if (state != CONNECTED) {
            return disconnected();
        }
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        BillingFlowParams.SubscriptionUpdateParams update = params.subscriptionUpdateParams;
        String oldToken = update == null ? null : update.oldPurchaseToken;
        int mode = update == null ? 0 : update.replacementMode;
        main.post(() -> PlayStore.launch(item.productDetails, item.offerToken, oldToken, mode, purchasesListener));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        main.post(() -> {
            if (state != CONNECTED) {
                listener.onConsumeResponse(disconnected(), params.purchaseToken);
            } else if (PlayStore.consume(params.purchaseToken)) {
                listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
            } else {
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user."), params.purchaseToken);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        main.post(() -> {
            if (state != CONNECTED) {
                listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            } else {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), PlayStore.purchases(params.productType));
            }
        });
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pending;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pending = params;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pending == null || !pending.oneTimeProducts) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(listener);
        }
    }
}
