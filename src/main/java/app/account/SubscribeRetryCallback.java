/*
 * RxJava consumer that reloads subscription data through the given SubscribeViewModel each time it
 * receives a value, and ignores the value itself. The launchPay flag, fixed at construction, picks
 * the reload path: with it, loadAndLaunchGooglePay rebuilds the billing manager from fresh info;
 * without it, loadSubscribeInfo only refreshes the info LiveData.
 */
package app.account;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class SubscribeRetryCallback implements Consumer {
    public final boolean launchPay;
    public final SubscribeViewModel viewModel;
    public final FragmentActivity owner;

    public SubscribeRetryCallback(boolean launchPay, SubscribeViewModel viewModel, FragmentActivity owner) {
        super();
        this.launchPay = launchPay;
        this.viewModel = viewModel;
        this.owner = owner;
    }

    @Override
    public void accept(Object value) {
        retrySubscribe(((Number) value).longValue());
    }

    public final void retrySubscribe(long it) {
        if (launchPay) {
            this.viewModel.loadAndLaunchGooglePay(owner);
        } else {
            this.viewModel.loadSubscribeInfo(owner);
        }

    }
}
