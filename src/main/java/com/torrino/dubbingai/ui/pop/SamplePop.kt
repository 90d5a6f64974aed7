/*
 * A centred popup for one Voice, with a subscribe button and, if the voice has intro audio, a
 * tap-to-play sample. showSample sets the voice and shows the holder's PopView, and onCreate binds
 * views, wires MediaPlayer listeners and decides whether the sample row appears. Playback is
 * tracked by preparing, prepared and playing. The first tap sets the data source and prepares
 * asynchronously behind a loading animation, and onPrepared starts playing. Later taps switch
 * between start and pause-with-rewind, and dismissal stops and releases the player.
 */
package com.torrino.dubbingai.ui.pop

import android.graphics.Color
import android.media.MediaPlayer
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ui.BaseActivity
import com.torrino.dubbingai.model.db.entity.Voice
import com.torrino.dubbingai.view.HomeActivity
import com.lxj.xpopup.core.CenterPopupView
import app.ui.binding.AnimatedCardBinding
import com.lxj.xpopup.XPopup
import com.torrino.dubbingai.R
import app.billing.DisplayUtils
import app.billing.UserSession
import util.ViewUtils

class SamplePop(context: BaseActivity) : PopHolder(context) {
    /**
     * One PopView is built per holder, so every showSample call shows the same view and player.
     */
    var popView = PopView(context)

    fun showSample(voice: Voice) {
        // voice is lateinit and read in onCreate, so it must be set before the popup is built.
        popView.voice = voice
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

    class PopView(context: BaseActivity) : CenterPopupView(context) {
        lateinit var voice: Voice
        lateinit var binding: AnimatedCardBinding
        /**
         * The player lives as long as the PopView. Once onDismiss has released it, it can no
         * longer play.
         */
        val mediaPlayer = MediaPlayer()
        /**
         * preparing spans prepareAsync until onPrepared or an error; prepared stays true after the
         * first start, so later taps skip setDataSource.
         */
        var preparing = false
        var prepared = false
        var playing = false

        override fun getImplLayoutId(): Int {
            return R.layout.sample_pop
        }

        override fun onCreate() {
            super.onCreate()
            binding = AnimatedCardBinding.bind(contentView)

            // The listeners are set here, before any tap can call prepareAsync, so onPrepared and
            // errors always reach this view.
            mediaPlayer.setOnCompletionListener(::onPlaybackCompleted)
            mediaPlayer.setOnPreparedListener { mp ->
                onPrepared(binding, mp)
            }
            mediaPlayer.setOnErrorListener(::onPlaybackError)

            binding.textView2.setText(R.string.sample_title)
            binding.imageView2.setOnClickListener(::onCloseClick)
            val subButton = binding.textView1
            subButton.setText(R.string.subscribe)
            subButton.setOnClickListener { onSubscribeClick(subButton, it) }

            // A null or blank introAudio hides the sample row, so onPlayClick only runs when there
            // is a data source.
            if (!voice.introAudio.isNullOrBlank()) {
                DisplayUtils.show(binding.llSample)
                binding.llSample.setOnClickListener { onPlayClick(binding, it) }
            } else {
                DisplayUtils.hide(binding.llSample)
            }
        }

        override fun onDismiss() {
            binding.downloadAnim.cancelAnimation()
            if (mediaPlayer.isPlaying)
                mediaPlayer.stop()
            mediaPlayer.reset()
            mediaPlayer.release()
            super.onDismiss()
        }

        private fun onPlaybackError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            // call this if any error happens
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.reset()
            prepared = false
            // A failed preparation ends here too, so the next tap may prepare again.
            preparing = false
            binding.downloadAnim.cancelAnimation()
            DisplayUtils.hide(binding.downloadAnim)
            DisplayUtils.show(binding.btnPlay)
            // Returning false makes MediaPlayer also call the completion listener. That routes to
            // pausePlayback, which sets the paused icon and clears playing.
            return false
        }

        private fun onCloseClick(view: View) {
            dismiss()
        }

        private fun onSubscribeClick(subButton: AppCompatTextView, view: View) {
            // A missing subscribe summary counts as 0, so it takes the subscription-page branch.
            val status = UserSession.getInstance().subscribeSummary?.isSubscribe ?: 0
            val payType = UserSession.getInstance().subscribeSummary?.payType ?: 0
            // Already subscribed: show a notice instead of opening the subscription page
            if (status > 0 && payType > 0 && payType != 94) {
                val pop = CommonPop(subButton.context)
                pop.setShowCancel(false)
                pop.setConfirmTextRes(R.string.subscribed_confirm)
                pop.setTitleRes(R.string.subscribed_title)
                pop.setMessageRes(R.string.subscribed_message)
                pop.show(null)
            } else {
                // Only this branch dismisses the sample popup. The notice opens over it and leaves
                // it showing.
                HomeActivity.openSubscriptionHome(subButton.context as BaseActivity)
                dismiss()
            }
        }

        private fun onPlaybackCompleted(mp: MediaPlayer) {
            pausePlayback()
        }

        private fun onPlayClick(binding: AnimatedCardBinding, view: View) {
           if (playing) {
               pausePlayback()
           } else {
               // Taps made while preparation is still running are ignored, so prepareAsync is
               // never called twice.
               if (preparing) {
                   return
               }
               if (!prepared) {
                   // Reached on the first tap or after an error. In both cases the player is idle,
                   // so setDataSource is allowed.
                   mediaPlayer.setDataSource(voice.introAudio)
                   preparing = true
                   mediaPlayer.prepareAsync()
                   DisplayUtils.hide(binding.btnPlay)
                   DisplayUtils.show(binding.downloadAnim)
                   binding.downloadAnim.playAnimation()
               } else {
                   startPlayback()
               }
           }
        }

        /**
         * Playback starts automatically once preparation ends; the user does not need to tap
         * again.
         */
        private fun onPrepared(binding: AnimatedCardBinding, mp: MediaPlayer) {
            val preparingAnimated = binding.downloadAnim
            preparingAnimated.cancelAnimation()
            DisplayUtils.hide(preparingAnimated)
            DisplayUtils.show(binding.btnPlay)
            startPlayback()
        }

        fun startPlayback() {
            mediaPlayer.start()
            preparing = false
            prepared = true
            playing = true
            binding.btnPlay.setImageResource(R.drawable.playing_icon)
        }

        fun pausePlayback() {
            mediaPlayer.pause()
            // Rewinding makes pause act as a stop: prepared stays true, so the next tap restarts
            // from the beginning without preparing again.
            mediaPlayer.seekTo(0)
            playing = false
            binding.btnPlay.setImageResource(R.drawable.paused_icon)
        }
    }
}
