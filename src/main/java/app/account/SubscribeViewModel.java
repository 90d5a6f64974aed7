/*
 * Drives the subscription purchase flow: it loads subscription info from the member or guest
 * endpoint (chosen by whether the session holds a token), builds a BillingManager that fetches
 * Google Play product details, merges their prices into the server's level infos, and sends
 * finished purchases to the server for verification. Results reach the UI through three LiveData
 * fields (subscription info, order info, product info) and the inherited loading flag. The
 * payManager field is shared state: createPayManager releases the old instance before replacing
 * it, and the billing callback reads it to decide whether to publish info. A separate path asks
 * the server for third-party pay status, then re-polls subscription info on a timer bound to the
 * activity lifecycle.
 */
package app.account;

import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;
import com.torrino.dubbingai.model.bean.ProductInfo;
import com.torrino.dubbingai.model.bean.SubscribeLevelInfo;
import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.torrino.dubbingai.model.response.BaseResponse;
import com.torrino.dubbingai.model.response.RespEmpty;
import com.torrino.dubbingai.model.response.RespOrderInfo;
import com.torrino.dubbingai.model.response.RespSubscribeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.BillingManager;
import app.billing.SubscriptionUtils;
import app.billing.ToastHelper;
import app.billing.UserSession;
import app.dialog.MessageDialog;
import app.net.BaseObserver;
import app.net.NetworkClient;
import com.torrino.dubbingai.R;
import core.AppContext;
import core.AppLogger;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;

public final class SubscribeViewModel extends HttpErrorViewModel {

    /**
     * Latest RespSubscribeInfo. loadSubscribeInfo writes it directly; the billing callback writes
     * it after merging prices. startPayIfNeeded reads its active pay type.
     */
    public final MutableLiveData subscribeInfoLiveData = new MutableLiveData();
    /**
     * Receives the order from createOrder; it is set before the null check there, so observers can
     * also receive null.
     */
    public final MutableLiveData orderInfoLiveData = new MutableLiveData();
    /**
     * ProductInfo built from a created order; set only when the order info is non-null.
     */
    public final MutableLiveData productInfoLiveData = new MutableLiveData();
    /**
     * Billing client currently in use, or null; createPayManager, releasePayManager and
     * verifyOrder replace or clear it.
     */
    public BillingManager payManager;
    /**
     * Switched to true when the server confirms a purchase in verifyOrder; only setPaying changes
     * it.
     */
    public boolean paying;
    /**
     * Callback handed to every BillingManager that loadAndLaunchGooglePay creates; it mutates the
     * server info in place and then may publish it.
     */
    public final BillingManager.PurchaseCallback googlePayCallback = new BillingManager.PurchaseCallback() {


        @Override
        public void onProductDetails(
            @Nullable List productDetailsList,
            @Nullable RespSubscribeInfo data
            ) {


            // The price merge runs only when Play returned at least one product; with a null or
            // empty list, data is left as received but may still be published below.
            if (productDetailsList != null && !productDetailsList.isEmpty()) {
                List<SubscribeLevelInfo> proLevelInfos =
                        data != null ?
                                data.getProLevelInfos()
                                :
                                null;

                if (proLevelInfos != null) {
                    // Each server level is matched to a Play product whose id equals the key
                    // SubscriptionUtils derives from the level's pro type and subscribe period;
                    // both branches break after the first match, so each level is updated at most
                    // once.
                    for (SubscribeLevelInfo proLevelInfo : proLevelInfos) {
                        for (ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
                            if (Objects.equals(productDetails.getProductId(), SubscriptionUtils.INSTANCE.getProductKey(proLevelInfo.getProType(), proLevelInfo.getSubscribePeriod()))) {
                                AppLogger.INSTANCE.debug("onProductDetailsResponse " + productDetails);
                                if (Objects.equals(productDetails.getProductType(), "inapp")) {
                                    // Einmalkauf: Preisangaben aus dem Angebot, sonst die bisherigen Werte
                                    ProductDetails.OneTimePurchaseOfferDetails currencyDetails = productDetails.getOneTimePurchaseOfferDetails();
                                    // Currency and price are read from the same one-time offer,
                                    // each falling back to the value the server already sent when
                                    // the offer or the field is null.
                                    String currencyCode = currencyDetails != null ?
                                            currencyDetails.getPriceCurrencyCode()
                                            :
                                            null;
                                    if (currencyCode == null) {
                                        currencyCode = proLevelInfo.getCurrency();
                                    }
                                    proLevelInfo.setCurrency(currencyCode);

                                    ProductDetails.OneTimePurchaseOfferDetails priceDetails = productDetails.getOneTimePurchaseOfferDetails();
                                    String price = priceDetails != null ?
                                            priceDetails.getFormattedPrice()
                                            :
                                            null;
                                    if (price == null) {
                                        price = proLevelInfo.getFormattedPrice();
                                    }
                                    proLevelInfo.setFormattedPrice(price);
                                    break;

                                } else {

                                    // For subscriptions, every pricing phase of every offer is
                                    // scanned; a later phase overwrites an earlier one of the same
                                    // kind.
                                    Iterable subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
                                    ProductDetails.PricingPhase subPhase = null;
                                    ProductDetails.PricingPhase freePhase = null;

                                    if (subscriptionOfferDetails != null) {
                                        for (Object offer : subscriptionOfferDetails) {
                                            ProductDetails.SubscriptionOfferDetails subscriptionOffer = (ProductDetails.SubscriptionOfferDetails) offer;
                                            // Example: offers with phases [trial at 0 micros,
                                            // monthly at 4990000 micros] end with freePhase =
                                            // trial and subPhase = monthly; across several offers,
                                            // the last offer's phases win.
                                            for (ProductDetails.PricingPhase pricingPhase : subscriptionOffer.getPricingPhases().getPricingPhaseList()) {
                                                // Phasen ohne Preis sind kostenlos, die letzte bezahlte Phase liefert den Preis
                                                if (pricingPhase.getPriceAmountMicros() == 0L) {
                                                    freePhase = pricingPhase;
                                                } else {
                                                    subPhase = pricingPhase;
                                                }
                                            }
                                        }
                                    }

                                    // Without any paid phase, the server's currency and formatted
                                    // price stay unchanged.
                                    if (subPhase != null) {
                                        String currency = subPhase.getPriceCurrencyCode();
                                        proLevelInfo.setCurrency(currency);
                                        proLevelInfo.setFormattedPrice(subPhase.getFormattedPrice());
                                    }

                                    // Action type 22 is kept only when a zero-price phase was
                                    // found; otherwise it is reset to 0.
                                    if (proLevelInfo.getActionType() == 22) {
                                        if (freePhase == null) {
                                            proLevelInfo.setActionType(0);
                                        }
                                    }
                                    break;
                                }

                            }
                        }
                    }
                }
            }

            // Info is published only when no billing manager is set or the current one is not
            // idle. The value is set through the app executor's main-thread runner because
            // LiveData.setValue must run on the main thread. Because data was mutated in place,
            // the published object carries the merged prices.
            if (payManager == null || isPayInProgress()) {
                final SubscribeViewModel viewModel = SubscribeViewModel.this;

                AppContext appContext = AppContext.INSTANCE;
                appContext.getExecutors().runOnMainThread(() -> {
                    viewModel.getSubscribeInfo2().setValue(data);
                });
            }
        }


        @Override
        public void verifyPurchase(
            @NotNull FragmentActivity activity,
            @Nullable String orderId,
            @Nullable String completeData,
            @Nullable String purchaseToken,
            boolean autoLogin) {


            AppLogger.INSTANCE.info("halo-------Google Pay Success!");
            // Verification is sent only for a non-blank order id and purchase data, using pay type
            // 94 and launchPay true, so a confirmed order reloads info and rebuilds the billing
            // manager. autoLogin becomes verifyOrder's needUpdate. Otherwise the loading indicator
            // is simply cleared.
            if (orderId != null && !StringsKt.isBlank(orderId) && completeData != null && !StringsKt.isBlank(completeData)) {
                verifyOrder(orderId, 94, completeData, purchaseToken, autoLogin, activity, true);
            } else {
                getLoading().setValue(false);
            }


        }

        @Override
        public void onUserCancel() {
            AppLogger.INSTANCE.info("halo-------Google Pay Cancel!");
            getLoading().setValue(false);
        }


        @Override
        public void onError(int errorCode, @Nullable String message) {
            AppLogger.INSTANCE.info("halo-------Google Pay Error! " + errorCode + ", " + (message != null ? message : ""));
            getLoading().setValue(false);
        }

    };


    /**
     * Passes the product to the current billing manager, then starts the purchase; with no manager
     * set, both steps are skipped without notice.
     */
    public void payProduct(@NotNull ProductInfo productInfo) {
        BillingManager billingManager = payManager;
        if(billingManager!=null) {
            billingManager.setProductInfo(productInfo);
        }
        BillingManager billingManager2 = payManager;
        if(billingManager2!=null) {
            billingManager2.startPurchase();
        }
    }

    /**
     * Confirmation dialog; confirming starts checkThirdPayStatus with pay type 94 and hands
     * launchPay on to the later retry polling, and cancelling does nothing.
     */
    public final void showPayDialog(FragmentActivity activity, boolean launchPay) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.showResources(
            R.string.pay_check_title,
            R.string.pay_check_message,
            R.string.cancel,
            R.string.confirm
        );

        messageDialog.setListener(new MessageDialog.ResultListener() {
            @Override
            public void onResult(boolean commit) {

                if (commit) {
                    SubscribeViewModel.this.checkThirdPayStatus(94, activity, launchPay);
                }
            }
        });
    }

    /**
     * Informational dialog with no listener attached, so closing it changes no view-model state.
     */
    public final void showPaymentTipsDialog(@NotNull FragmentActivity activity) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.showResources(
                R.string.payment_tips_title,
                R.string.payment_tips_message,
                0,
                R.string.ok
        );


    }

    /**
     * Informational dialog like the payment tips one; no listener, no state change.
     */
    public final void showRenewTipsDialog(@NotNull FragmentActivity activity) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.showResources(
                R.string.renew_tips_title,
                R.string.renew_tips_message,
                0,
                R.string.ok
        );

    }

    /**
     * Goes on to the confirmation dialog only when info is loaded and its active pay type is 94;
     * with no info yet, or another type, a toast is shown instead.
     */
    public final void startPayIfNeeded(@NotNull FragmentActivity activity, boolean launchPay) {
        RespSubscribeInfo info = (RespSubscribeInfo) subscribeInfoLiveData.getValue();
        if (info != null && info.getActivePayType() == 94) {
            showPayDialog(activity, launchPay);
        } else {
            ToastHelper.INSTANCE.showToast("");
        }
    }

    /**
     * Releases the current manager, if any, and clears the field; with no manager, the field just
     * stays null.
     */
    public final void releasePayManager() {
        BillingManager billingManager = payManager;
        if(billingManager!=null) {
            billingManager.release();
        }
        payManager = null;
    }

    public final BillingManager getPayManager() {
        return payManager;
    }


    public final void setPayManager(BillingManager payManager) {
        this.payManager = payManager;
    }

    @NotNull
    public final MutableLiveData getOrderInfo() {
        return orderInfoLiveData;
    }

    @NotNull
    public final MutableLiveData getProductInfo() {
        return productInfoLiveData;
    }

    public final boolean isPaying() {
        return paying;
    }

    public final void setPaying(boolean paying) {
        this.paying = paying;
    }

    @NotNull
    public final MutableLiveData getSubscribeInfo2() {
        return subscribeInfoLiveData;
    }

    /**
     * Fetches from the member endpoint when the session has a token, else from the guest endpoint.
     * On success it stores the info and clears loading. The request is tied to the owner's
     * lifecycle through subscribeWithLifecycle, and failures are left to BaseObserver.
     */
    public final void loadSubscribeInfo(@NotNull LifecycleOwner owner) {
        NetworkClient networkClient = NetworkClient.INSTANCE;
        Observable<BaseResponse<RespSubscribeInfo>> loginState = UserSession.Companion.getInstance().hasToken() ?
                networkClient.apiService().getSubscribeInfo()
                :
                networkClient.apiService().getGuestSubscribeInfo();

        BaseObserver subscribeObserver = new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                onSubscribeInfo((RespSubscribeInfo) data);
            }

            public void onSubscribeInfo(RespSubscribeInfo info) {
                SubscribeViewModel.this.getSubscribeInfo2().setValue(info);
                SubscribeViewModel.this.getLoading().setValue(false);
            }
        };

        networkClient.subscribeWithLifecycle(loginState, subscribeObserver, owner);
    }

    /**
     * Same endpoint choice as loadSubscribeInfo, but the info is not published here: it goes to a
     * new BillingManager with googlePayCallback, and onProductDetails publishes it later. No
     * manager is created when the info or its level list is null.
     */
    public final void loadAndLaunchGooglePay(@NotNull FragmentActivity owner) {
        NetworkClient networkClient = NetworkClient.INSTANCE;
        Observable<BaseResponse<RespSubscribeInfo>> loginState =
                UserSession.Companion.getInstance().hasToken() ?
                        networkClient.apiService().getSubscribeInfo()
                        :
                        networkClient.apiService().getGuestSubscribeInfo();

        BaseObserver launchObserver = new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                onSubscribeInfo((RespSubscribeInfo) data);
            }

            public void onSubscribeInfo(RespSubscribeInfo info) {
                if (info != null && info.getProLevelInfos() != null) {
                    SubscribeViewModel.this.createPayManager(owner, SubscribeViewModel.this.googlePayCallback, info);
                }
            }
        };

        networkClient.subscribeWithLifecycle(loginState, launchObserver, owner);
    }

    /**
     * Releasing the previous manager first means this field never holds two live billing clients.
     * The second constructor argument is always null here.
     */
    public final void createPayManager(
            FragmentActivity owner,
            BillingManager.PurchaseCallback callback,
            RespSubscribeInfo data) {


        BillingManager billingManager = this.payManager;
        if(billingManager!=null) {
            billingManager.release();
        }

        this.payManager = new BillingManager(
            owner,
            null,
            callback,
            data);
    }

    /**
     * True only when a manager exists and reports itself not idle; no manager counts as not in
     * progress.
     */
    public final boolean isPayInProgress() {
        BillingManager billingManager = this.payManager;
        if (billingManager != null) {
            if (!billingManager.isIdle()) {
                return true;
            }
        }

        return false;
    }

    // Fragt den Abostatus bis zu dreimal im Abstand von drei Sekunden erneut ab
    public final void scheduleRetryCheck(FragmentActivity activity, boolean launchPay) {
        // intervalRange(1, 3, 1000, 3000 ms) emits 1, 2 and 3 at about 1 s, 4 s and 7 s after
        // subscribing, then completes, so three reloads run. The timer runs on the io scheduler,
        // and delivery switches to the main thread because the callback touches LiveData and the
        // activity.
        Observable<Long> retryStream =
                Observable
                    .intervalRange(
                        1L,
                        3L,
                        1000L,
                        3000L,
                        TimeUnit.MILLISECONDS
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        // bindToLifecycle disposes the stream when the activity reaches its matching end event, so
        // pending reloads stop with it. Errors go to ErrorLogCallback, which only prints them.
        retryStream
            .compose(AndroidLifecycle.createLifecycleProvider(activity).bindToLifecycle())
                .subscribe(
                    new SubscribeRetryCallback(
                            launchPay,
                            this,
                            activity
                    ),
                    ErrorLogCallback.INSTANCE

                );

    }

    /**
     * bizType is 62 when subscriptionType is 12, otherwise 52; for example type 1 sends bizType
     * 52. thirdPayType is fixed at 94. Loading is switched on after the request is subscribed.
     */
    public final void createOrder(int subscriptionType, int subscriptionId, int productType, LifecycleOwner owner, int successCount) {
        int openPlatform = subscriptionType == 12 ? 62 : 52;
        Map paramMap = MapsKt.mapOf(TuplesKt.to("subType", subscriptionType), TuplesKt.to("bizType", openPlatform), TuplesKt.to("thirdPayType", 94), TuplesKt.to("subId", subscriptionId));
        NetworkClient networkClient = NetworkClient.INSTANCE;
        Map params = paramMap;
        Observable orderState = networkClient.apiService().createOrder(networkClient.toRequestBody(params));
        BaseObserver orderObserver = new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                onOrderInfo((RespOrderInfo) data);
            }

            public void onOrderInfo(RespOrderInfo info) {
                SubscribeViewModel.this.getOrderInfo().setValue(info);
                if (info != null) {
                    // Types 1 and 2 count as subscriptions. The server token is kept only for a
                    // subscription with a non-zero productType; for example type 2 with
                    // productType 0 gets an empty token.
                    boolean isSubscription = subscriptionType == 1 || subscriptionType == 2;
                    SubscriptionUtils utils = SubscriptionUtils.INSTANCE;
                    String productKey = utils.getProductKey(subscriptionType, subscriptionId);
                    String googleProductId = utils.getGoogleProductId(subscriptionType, subscriptionId);
                    String token = productType != 0 && isSubscription ? info.getToken() : "";

                    // Combines the order number and QR code from the server with the product key
                    // and Google product id derived from type and id; successCount is passed
                    // through unchanged.
                    ProductInfo product =
                            new ProductInfo(
                                    info.getOrderNo(),
                                    productKey,
                                    googleProductId,
                                    isSubscription,
                                    token,
                                    productType,
                                    info.getQrCode(),
                                    successCount
                    );

                    SubscribeViewModel.this.getProductInfo().setValue(product);
                }
            }
        };

        networkClient.subscribeWithLifecycle(orderState, orderObserver, owner);
        getLoading().setValue(true);
    }

    /**
     * Sends the pay type to the server and turns loading on after subscribing. On success, loading
     * is cleared and the three timed reloads of scheduleRetryCheck begin.
     */
    public final void checkThirdPayStatus(int payType, FragmentActivity activity, boolean launchPay) {
        Map paramMap = MapsKt.mapOf(TuplesKt.to("thirdPayType", payType));
        NetworkClient networkClient = NetworkClient.INSTANCE;
        Map params = paramMap;
        Observable statusState = networkClient.apiService().checkThirdPay(networkClient.toRequestBody(params));
        BaseObserver subscribeObserver = new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                onStatusChecked((RespEmpty) data);
            }

            public void onStatusChecked(RespEmpty empty) {
                SubscribeViewModel.this.getLoading().setValue(false);
                SubscribeViewModel.this.scheduleRetryCheck(activity, launchPay);
            }
        };

        networkClient.subscribeWithLifecycle(statusState, subscribeObserver, activity);
        getLoading().setValue(true);
    }

    /**
     * The request carries order number, pay type and verification data; purchaseToken is not sent
     * and is used only locally to consume the purchase.
     */
    public final void verifyOrder(@NotNull String orderNo, int payType, @NotNull String verifyData, String purchaseToken, boolean needUpdate, @NotNull FragmentActivity owner, boolean launchPay)  {
        Map paramMap =
                MapsKt.mapOf(
                        TuplesKt.to("orderNo", orderNo),
                        TuplesKt.to("payType", payType),
                        TuplesKt.to("verifydata", verifyData)
                );


        NetworkClient networkClient = NetworkClient.INSTANCE;

        Observable orderState = networkClient.apiService().verifyOrder(networkClient.toRequestBody(paramMap));
        BaseObserver subscribeObserver = new BaseObserver() {

            public void onSummaryReceived(SubscribeSummary summary) {
                // The reload is asynchronous; with launchPay, a new billing manager is created
                // only when the fresh info arrives, after the consume step below has used the
                // current one.
                SubscribeViewModel.this.setPaying(true);

                if (launchPay) {

                    SubscribeViewModel.this.loadAndLaunchGooglePay(owner);


                } else {
                    SubscribeViewModel.this.loadSubscribeInfo(owner);
                }


                // The purchase is consumed only when needUpdate is false, a manager exists and the
                // token is non-blank; after consumeSingle the field is set to null.
                if (!needUpdate && SubscribeViewModel.this.getPayManager() != null) {
                    String token = purchaseToken;
                    if (token != null && !StringsKt.isBlank(token)) {
                        BillingManager payManager = SubscribeViewModel.this.getPayManager();
                        if (payManager!=null) {
                            payManager.consumeSingle(purchaseToken);
                        }

                        SubscribeViewModel.this.setPayManager(null);
                    }
                }

                // Broadcasts "finish" on the pay-success bus key one second later, bound to the
                // owner.
                LiveEventBus.get("key_subscribe_pay_success").postDelay(owner, "finish", 1000L);

            }

            @Override
            public void onSuccess(Object data) {
                onSummaryReceived((SubscribeSummary) data);
            }
        };

        networkClient.subscribeWithLifecycle(orderState, subscribeObserver, owner);
    }



}
