/*
 * A centred popup whose button copies a website link to the clipboard, shows a toast when the copy
 * succeeds, and closes. show() sets the shared showing flag and stores "show_go_pc" in the data
 * store on the activity's lifecycle scope. It then displays the holder's single PopView through
 * XPopup. Dismissal, whether from the button or otherwise, clears the flag and then calls the
 * optional listener.
 */
package com.torrino.dubbingai.ui.pop

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.CenterPopupView
import app.ui.binding.GuidelineBinding
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import com.torrino.dubbingai.R
import app.billing.DataStoreRepository
import app.billing.DeviceUtils
import app.billing.ToastHelper
import util.ViewUtils

class GoPCPop(var activity: AppCompatActivity) : PopHolder(activity) {
    /**
     * A holder builds one PopView and reuses it on every show, replacing its dismiss listener each
     * time.
     */
    var popView = PopView(activity)

    class PopView(context: Context) : CenterPopupView(context) {

        var dismissListener: OnDismissListener? = null

        override fun getImplLayoutId(): Int {
            return R.layout.go_pc_pop
        }

        override fun onCreate() {
            super.onCreate()
            val binding = GuidelineBinding.bind(contentView)
            binding.button.setOnClickListener(::onOpenWebsiteClick)
        }

        private fun onOpenWebsiteClick(view: View) {
            val link = "https://voice-site.example/"
            val success = DeviceUtils.copyToClipboard(link)
            if (success) {
                ToastHelper.showToastRes(R.string.go_pc_link_toast)
            }
            // dismiss() runs whether or not the copy succeeded; only the toast depends on it.
            dismiss()
        }

        override fun onDismiss() {
            super.onDismiss()
            // The flag is cleared before the listener runs, so the listener already sees showing
            // as false.
            GoPCPop.showing = false
            dismissListener?.onDismiss()
        }
    }

    /**
     * showing is a companion flag shared by all instances; it is set here and cleared only in the
     * PopView's onDismiss override.
     */
    fun show(listener: OnDismissListener?) {
        showing = true
        popView.dismissListener = listener
        // The write is launched asynchronously, and the popup is shown without waiting for it to
        // finish.
        activity.lifecycleScope.launch {
            DataStoreRepository.writeBoolean("show_go_pc", true)
        }
        val dialogWidth = ViewUtils.getDialogWidth(context)
        XPopup
            .Builder(context)
            .popupWidth(dialogWidth)
            .hasStatusBar(true)
            .navigationBarColor(Color.WHITE)
            .hasShadowBg(true)
            .enableDrag(true)
            .asCustom(popView)
            .show()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        var showing: Boolean = false
    }
}
