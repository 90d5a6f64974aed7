/*
 * Shows a modal message dialog with an optional title, plain or HTML content and up to two
 * buttons, and reports the tapped button through a ResultListener. showResources turns resource
 * ids into strings and calls show, which calls showDialog with cancelable set to true. showDialog
 * inflates the layout, fills its views, builds an AlertDialog, sizes its window and installs the
 * inflated view as the window content. The listener is read when a button is clicked, so it may be
 * set before or after showing.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import app.billing.DisplayUtils
import com.torrino.dubbingai.R

/**
 * The init block copies the constructor argument into the mutable context property; with a null
 * context, showDialog returns without effect and resolveString returns empty strings.
 */
class MessageDialog(context: Context?) {
    var context: Context? = null
    private var listener: ResultListener? = null
    var centered: Boolean = true
    var spannedContent: Spannable? = null

    interface ResultListener {
        fun onResult(isConfirm: Boolean)
    }

    fun showResources(title: Int, content: Int, confirm: Int, cancel: Int) {
        show(resolveString(title), resolveString(content), resolveString(confirm), resolveString(cancel))
    }

    fun show(title: String?, content: String, confirm: String?, cancel: String?) {
        showDialog(title, content, confirm, cancel, true)
    }

    fun showDialog(title: String?, content: String, confirm: String?, cancel: String?, cancelable: Boolean) {
        // Returning here, before anything is inflated from the context, means no dialog and no
        // listener call.
        if (context == null) {
            return
        } else {
            val ctx = context
            // A finishing or destroyed activity is skipped, since its window can no longer host a
            // new dialog.
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                return
            }
        }
        val dialogView = LayoutInflater.from(context).inflate(R.layout.message_dialog, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.title)
        val tvContent = dialogView.findViewById<TextView>(R.id.content)
        val btnConfirm = dialogView.findViewById<Button>(R.id.confirm_button)
        val btnCancel = dialogView.findViewById<Button>(R.id.cancel_button)
        if (title == null || title.isBlank()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        }
        var spanned: Spanned? = null
        // Only content containing "<font" or "<br" is parsed as HTML; other markup, such as "<b>"
        // alone, is shown as literal text.
        if (content.contains("<font") || content.contains("<br")) {
            spanned = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        if (spanned != null) {
            tvContent.text = spanned
        } else {
            tvContent.text = content
        }
        tvContent.gravity = if (this.centered) Gravity.CENTER else Gravity.LEFT
        btnConfirm.text = confirm
        btnCancel.text = cancel
        // spannedContent replaces the text set above only when content is blank, e.g. show(t, "",
        // ok, no) with spannedContent set displays that spannable.
        if (content.isBlank() && this.spannedContent != null) {
            tvContent.text = this.spannedContent
        }
        if (confirm == null || confirm.isBlank()) {
            btnConfirm.visibility = View.GONE
            val params = btnCancel.layoutParams as ConstraintLayout.LayoutParams
            params.width = DisplayUtils.getScreenWidth() / 2
        }
        val dialog: Dialog = AlertDialog.Builder(context, R.style.message_dialog).create()
        dialog.setCancelable(cancelable)
        dialog.show()
        val displayMetrics: DisplayMetrics = context!!.getResources().getDisplayMetrics()
        val layoutParams = dialog.window!!.attributes
        // The window takes 0.9 of the display width, truncated: a 1080-pixel display gives 972
        // pixels.
        layoutParams.width = (displayMetrics.widthPixels.toDouble() * 0.9).toInt()
        dialog.window!!.attributes = layoutParams
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setContentView(dialogView)
        btnConfirm.setOnClickListener { onCancelClick(dialog, it) }
        btnCancel.setOnClickListener { onConfirmClick(dialog, it) }
    }

    /**
     * Passes true to the listener if one is set, then dismisses the dialog either way.
     */
    fun onConfirmClick(dialog: Dialog, view: View?) {
        if (listener != null) {
            listener!!.onResult(true)
        }
        dialog.dismiss()
    }

    /**
     * Passes false to the listener if one is set, then dismisses the dialog either way.
     */
    fun onCancelClick(dialog: Dialog, view: View?) {
        if (listener != null) {
            listener!!.onResult(false)
        }
        dialog.dismiss()
    }

    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }


    /**
     * An id of zero means no resource, so showResources(title, content, 0, cancel) yields a blank
     * confirm label and hides that button.
     */
    fun resolveString(resId: Int): String {
        if (resId == 0) {
            return ""
        }
        val result = context?.getString(resId)
        return result ?: ""
    }

    init {
        this.context = context
    }
}
