package com.torrino.dubbingai.model.bean;

/**
 * An order placed with the backend, ready for the Play purchase: the store product id
 * (productKey), its base plan id (googleProductId), and for a plan change the old purchase token
 * and the change mode (productType).
 */
public final class ProductInfo {
    private final String orderNo;
    private final String productKey;
    private final String googleProductId;
    private final boolean isSubscription;
    private final String token;
    private final int productType;
    private final String qrCode;
    private final int successCount;

    public ProductInfo(String orderNo, String productKey, String googleProductId, boolean isSubscription,
                       String token, int productType, String qrCode, int successCount) {
        this.orderNo = orderNo;
        this.productKey = productKey;
        this.googleProductId = googleProductId;
        this.isSubscription = isSubscription;
        this.token = token;
        this.productType = productType;
        this.qrCode = qrCode;
        this.successCount = successCount;
    }

    public String getOrderId() {
        return orderNo;
    }

    public String getProductId() {
        return productKey;
    }

    public String getPlanId() {
        return googleProductId;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public String getPurchaseToken() {
        return token;
    }

    public int getChangeMode() {
        return productType;
    }

    public int getActionType() {
        return successCount;
    }
}
