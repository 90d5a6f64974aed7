// Stand-in for Play Billing's Purchase. The public constructor is for tests, which hand
// purchases to standin.billing.PlayStore through its PurchaseFlow hook.
package com.android.billingclient.api;

public final class Purchase {
    private final String packageName;
    private final String orderId;
    private final String purchaseToken;
    private final int purchaseState;

    public Purchase(String packageName, String orderId, String purchaseToken, int purchaseState) {
        this.packageName = packageName;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
