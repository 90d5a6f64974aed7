/*
 * Wraps the Google Play billing client for one purchase session and reports every outcome through
 * PurchaseCallback. The constructor builds the client and connects at once; when setup succeeds,
 * each configured paid level is looked up and its product details are passed to the callback one
 * query at a time. startPurchase consumes leftover owned in-app purchases, fetches details for the
 * current productInfo, picks a subscription offer and launches the purchase flow, whose result
 * arrives in purchasesListener and goes to verifyPurchase as JSON. Two counters are shared across
 * async callbacks: pendingQueries backs isIdle, and pendingConsumes decides when a consume batch
 * releases the manager.
 */
package app.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.torrino.dubbingai.model.bean.ProductInfo;
import com.torrino.dubbingai.model.bean.SubscribeLevelInfo;
import com.torrino.dubbingai.model.response.RespSubscribeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.json.JsonSerializer;
import core.AppLogger;

/**
 * An instance is single-use: release nulls billingClient, so no method that touches the client can
 * run afterwards.
 */
public class BillingManager {

    private FragmentActivity activity;
    /**
     * The product being bought, read by startPurchase, launchBillingFlow and the purchase
     * listener; it can be swapped with setProductInfo before a purchase starts.
     */
    private ProductInfo productInfo;

    private PurchaseCallback callback;

    private BillingClient billingClient;
    private boolean connected = false;
    /**
     * Number of per-product detail queries started by queryProductDetails that have not answered
     * yet.
     */
    private AtomicInteger pendingQueries = new AtomicInteger(0);

    /**
     * The connection starts inside the constructor, and subscribeInfo is kept only so the setup
     * callback can query its product details.
     */
    public BillingManager(FragmentActivity activity,ProductInfo productInfo, PurchaseCallback callback, RespSubscribeInfo subscribeInfo) {
        this.activity = activity;
        this.productInfo = productInfo;
        this.callback = callback;
        initBillingClient(subscribeInfo);
    }

    /**
     * Registered with the client in initBillingClient, so it receives the result of every flow
     * started by launchBillingFlow.
     */
    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            // After release the callback is null, so updates that arrive late are dropped here.
            if (callback == null) {
                return;
            }
            AppLogger.INSTANCE.debug("halo--------onPurchasesUpdated " + billingResult.getResponseCode() + " " +
                    billingResult.getDebugMessage() + " purchases size " + (purchases == null ? 0 : purchases.size()));
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                if (purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            //通知服务器验证

                            Map<String, String> params = new HashMap<>();
                            params.put("packageName", purchase.getPackageName());
                            params.put("orderId", purchase.getOrderId());
                            params.put("token", purchase.getPurchaseToken());
                            // The product and plan ids come from productInfo, not from the
                            // Purchase; for an in-app product the planId entry repeats the product
                            // id, e.g. product "x" gives productId x and planId x.
                            params.put("productId", productInfo.getProductId());
                            params.put("planId", productInfo.isSubscription()?productInfo.getPlanId():productInfo.getProductId());

                            JsonSerializer serializer = new JsonSerializer();
                            String jsonParam = serializer.toJson(params);

                            // The break hands only the first PURCHASED purchase to verification;
                            // if the list holds only pending purchases, the loop ends without
                            // calling the callback at all.
                            callback.verifyPurchase(activity, productInfo.getOrderId(), jsonParam, purchase.getPurchaseToken(), productInfo.isSubscription());
                            break;
                        }
                    }
                } else {
                    // An OK result with an empty list is treated as a failure with error code 2
                    // and an empty message.
                    callback.onError(2,"");
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // USER_CANCELED goes to onUserCancel; ITEM_ALREADY_OWNED with a list consumes its
                // PURCHASED entries without releasing the manager; any other code, including OK
                // with a null list, reports error 2.
                callback.onUserCancel();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
                // 消费掉
                handlePurchases(purchases, false);
            } else {
                //其他错误
                callback.onError(2,"");
            }
        }
    };

    /**
     * Set to the batch size before any consume starts and lowered by one per consume response;
     * when it reaches zero in a notifying batch the manager releases itself.
     */
    private volatile int pendingConsumes = 0;

    /**
     * The listener lowers the counter whatever the consume result code is, so a failed consume
     * still counts as done. Example: two tokens with isNotify true take the counter from 2 to 1 to
     * 0, and release runs after the second response.
     */
    private void consumePurchase(String token, boolean isNotify) {
        AppLogger.INSTANCE.debug("consumePurchase purchaseToken  " + token);
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                pendingConsumes--;
                if (isNotify && pendingConsumes == 0) {
                    release();
                }
            }
        };
        billingClient.consumeAsync(params, listener);
    }

    /**
     * Forces a batch of one, so the manager is released as soon as Play answers this consume,
     * whether or not it succeeded.
     */
    public void consumeSingle(String token) {
        pendingConsumes = 1;
        consumePurchase(token,true);
    }

    /**
     * Only PURCHASED entries are consumed. Returns true when at least one consume was started; a
     * null list, an empty list or one with no PURCHASED entries returns false and leaves the
     * counter alone.
     */
    public boolean handlePurchases(List<Purchase> purchases, boolean isNotify) {
        if (purchases != null && purchases.size() > 0) {
            List<Purchase> consumedPurchases = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consumedPurchases.add(purchase);
                }
            }
            if (consumedPurchases.size() > 0) {
                // The count is set before the first consumeAsync call so an early response cannot
                // bring it to zero while consumes are still being sent.
                pendingConsumes = consumedPurchases.size();
                for (Purchase purchase : consumedPurchases) {
                    consumePurchase(purchase.getPurchaseToken(), isNotify);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * True before any detail query, after every one has answered, or when queryProductDetails
     * returned early or found no paid levels.
     */
    public boolean isIdle() {
        return pendingQueries.get() == 0;
    }

    private void initBillingClient(RespSubscribeInfo subscribeInfo) {
        // Pending purchases are enabled for one-time products only.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesListener)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .build()
                )
                .build();

        // startConnection needs billingClient to be assigned, which is why it runs after the
        // build.
        startConnection(subscribeInfo);
    }

    /**
     * Builds a single-product flow; the offer token is set only when non-empty, which for in-app
     * products it never is, since startPurchase passes an empty token for them.
     */
    private void launchBillingFlow(ProductDetails productDetails, String selectedOfferToken) {
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();

        builder.setProductDetails(productDetails);
        if (selectedOfferToken != null && selectedOfferToken.length() > 0) {
            builder.setOfferToken(selectedOfferToken);
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = List.of(builder.build());

        BillingFlowParams.Builder billFlowParamBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList);

        String purchaseToken = productInfo.getPurchaseToken();
        // A subscription switch needs both the old purchase token and a chosen offer; changeMode
        // above zero charges the full price now, anything else defers the change, e.g. changeMode
        // 1 selects CHARGE_FULL_PRICE.
        if (purchaseToken != null && purchaseToken.length() > 0 && selectedOfferToken != null && selectedOfferToken.length() > 0) {
            //升降级切换的时候需要添加的
            int type = productInfo.getChangeMode() > 0 ? BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE : BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED;
            billFlowParamBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(purchaseToken)
                    .setSubscriptionReplacementMode(type)
                    .build());
        }

        // Only a successful launch is logged; the purchase outcome itself arrives later in
        // purchasesListener.
        BillingResult result = billingClient.launchBillingFlow(activity, billFlowParamBuilder.build());
        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppLogger.INSTANCE.warn("halo-----------launch billing flow success.");
        }
    }

    /**
     * Each level with proType 1 or 2 is queried as a subscription and any other non-zero type as
     * an in-app product, with its id from SubscriptionUtils.getProductKey; one query is sent per
     * product, so onProductDetails fires once per product, with null for failed or empty answers.
     */
    public void queryProductDetails(RespSubscribeInfo subscribeInfo) {
        if(subscribeInfo == null || subscribeInfo.getProLevelInfos() == null)return;

        List<SubscribeLevelInfo> proLevelInfos = subscribeInfo.getProLevelInfos();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (SubscribeLevelInfo info : proLevelInfos) {
            int proType = info.getProType();
            // Levels of type 0 are skipped and are never queried.
            if(proType == 0) continue;

            boolean isSubscription = proType == 1 || proType == 2;
            SubscriptionUtils subUtils = SubscriptionUtils.INSTANCE;
            String productId = subUtils.getProductKey(proType,info.getSubscribePeriod());
            String productType = isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }

        // Set before any async call so isIdle stays false until every answer arrives. Example:
        // three levels, one of type 0, gives two queries and a counter of 2.
        pendingQueries.set(productList.size());
        for(QueryProductDetailsParams.Product product : productList){
            List<QueryProductDetailsParams.Product> subProductList = new ArrayList<>();
            subProductList.add(product);
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(subProductList)
                            .build();
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            // check billingResult
                            // process returned productDetailsList
                            AppLogger.INSTANCE.debug("onProductDetailsResponse " + billingResult.toString() + " size " + productDetailsList.size());
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()){
                                callback.onProductDetails(productDetailsList, subscribeInfo);
                            }else{
                                callback.onProductDetails(null,subscribeInfo);
                            }
                            // Lowered after the callback returns, so the last answer makes isIdle
                            // true only once its details were delivered.
                            pendingQueries.decrementAndGet();
                        }
                    }
            );
        }
    }

    /**
     * Only in-app purchases are queried, and the result code is ignored; PURCHASED entries are
     * consumed with isNotify false so the manager stays alive for the purchase that follows.
     */
    private void queryOwnedPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                handlePurchases(list,false);
            }
        });
    }

    /**
     * Drops the activity, product and callback, ends the connection and discards the client.
     */
    public void release() {
        activity = null;
        productInfo = null;
        callback = null;

        purchasesListener = null;

        billingClient.endConnection();
        billingClient = null;

        connected = false;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * The owned-purchase query and the detail query run concurrently, so their answers may arrive
     * in either order; with no productInfo only the owned-purchase query runs.
     */
    public void startPurchase() {
        //在下单之前先查询一下有无未消耗的商品
        queryOwnedPurchases();

        if (productInfo == null) {
            return;
        }

        String productId = productInfo.getProductId();
        String productType = productInfo.isSubscription() ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        List<QueryProductDetailsParams.Product> productList = List.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Captured before the async call so the listener uses the values from this call even if
        // setProductInfo changes the product later.
        String planId = productInfo.getPlanId();
        int actionType = productInfo.getActionType();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && productDetailsList.size() > 0) {
                            // Only the first returned product is used.
                            ProductDetails productDetails = productDetailsList.get(0);

                            String selectedOfferToken = "";
                            if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
                                List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
                                if (offerDetails != null && !offerDetails.isEmpty()) {
                                    AppLogger.INSTANCE.info("Halo--------product details size: " + offerDetails.size());
                                    offerLoop:
                                    for (ProductDetails.SubscriptionOfferDetails offerDetail : offerDetails) {
                                        // The first offer on the matching base plan wins, except
                                        // that a free-trial offer, meaning one with any
                                        // zero-priced phase, is taken only when actionType is 22
                                        // and is skipped otherwise. Example: offers [trial, paid]
                                        // give the trial token for action 22 and the paid token
                                        // for any other action.
                                        if (planId.equals(offerDetail.getBasePlanId())) {
                                            List<ProductDetails.PricingPhase> pricingPhases = offerDetail.getPricingPhases().getPricingPhaseList();
                                            boolean isFreeTrial = false;
                                            if (!offerDetail.getPricingPhases().getPricingPhaseList().isEmpty()) {
                                                for (ProductDetails.PricingPhase phase : pricingPhases) {
                                                    if (phase.getPriceAmountMicros() == 0) {
                                                        isFreeTrial = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (isFreeTrial && actionType == 22) {
                                                //免费试用
                                                selectedOfferToken = offerDetail.getOfferToken();
                                                break offerLoop;
                                            } else if (!isFreeTrial) {
                                                selectedOfferToken = offerDetail.getOfferToken();
                                                break offerLoop;
                                            }
                                        }
                                    }
                                }
                            }

                            // Launched even when no offer matched, in which case the token is
                            // empty and no offer token is set.
                            launchBillingFlow(productDetails, selectedOfferToken);
                        }
                    }
                }
        );
    }

    /**
     * On success the product details are queried; on failure the callback gets the Play response
     * code and a null details call so the caller is not left waiting. A disconnect only clears the
     * flag and does not reconnect.
     */
    private void startConnection(RespSubscribeInfo subscribeInfo) {

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                AppLogger.INSTANCE.debug("onBillingServiceDisconnected");
                connected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AppLogger.INSTANCE.debug("onBillingSetupFinished " + billingResult.toString());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    // query product information
                    queryProductDetails(subscribeInfo);

                } else {
                    connected = false;
                    if (callback != null) {
                        callback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                        callback.onProductDetails(null,subscribeInfo);//告诉上一级说没有拿到详情
                    }
                }
            }
        });
    }

    /**
     * Error code 2 comes from the purchase listener, while setup failures pass Play's own response
     * code. verifyPurchase receives productInfo's order id, the JSON built from the purchase, its
     * token and whether it is a subscription.
     */
    public interface PurchaseCallback {
        void onError(int errCode, String errMsg);

        //查询到商品
        void onProductDetails(List<ProductDetails> productDetails, RespSubscribeInfo info);

        void onUserCancel();

        void verifyPurchase(FragmentActivity activity,String orderId, String paramJson, String token, boolean isSubscription);
    }

}
