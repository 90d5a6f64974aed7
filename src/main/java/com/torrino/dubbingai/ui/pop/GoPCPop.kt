package com.torrino.dubbingai.ui.pop

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.CenterPopupView
import app.ui.binding.GuidelineBinding
import f.b_2
import kotlinx.coroutines.launch
import o8.e_2
import res.LayoutIds
import res.StringRes
import app.billing.DataStoreRepository
import app.billing.HapticFeedback
import app.billing.ToastHelper
import v8.f_2

/**
 * One PopView is built per GoPCPop and reused by every show call.
 */
class GoPCPop(var activity: b_2) : PopHolder(activity) {
    var popView = PopView(activity)

    class PopView(context: Context) : CenterPopupView(context) {

        var dismissListener: OnDismissListener? = null

        override fun getImplLayoutId(): Int {
            return LayoutIds.goPcPop
        }

        override fun A() {
            super.A()
            val binding = GuidelineBinding.bind(J)
            binding.button.setOnClickListener(::onOpenWebsiteClick)
        }

        private fun onOpenWebsiteClick(view: View) {
            val link = "https://voice-site.example/"
            val success = HapticFeedback.copyToClipboard(link)
            if (success) {
                ToastHelper.showToastRes(StringRes.goPcLinkToast)
            }
            // n() runs whether or not the copy succeeded; only the toast depends on it.
            n()
        }

        override fun B() {
            super.B()
            // showing is cleared before the listener runs, so the listener sees false.
            showing = false
            dismissListener?.onDismiss()
        }
    }

    /**
     * showing is a companion flag shared by all instances; it is set here and cleared only in the
     * PopView's B override.
     */
    fun show(listener: OnDismissListener?) {
        showing = true
        popView.dismissListener = listener
        // The write runs in the activity's lifecycle scope and is not awaited; the popup is shown
        // regardless.
        activity.lifecycleScope.launch {
            DataStoreRepository.writeBoolean("show_go_pc", true)
        }
        val popupCallback = f_2.n(context2)
        e_2
            .a_2(context2)
            .g(popupCallback)
            .d(true)
            .h(-1)
            .e(true)
            .f(true)
            .a(popView)
            .G()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        var showing: Boolean = false
    }
}
