/*
 * Runs the home screen: two voice grids and a horizontal tag strip are filled by view-model
 * observers, and a press-and-hold on the share icon records a voice through the shared
 * VoiceManager. The activity registers a select listener, an engine listener and a record listener
 * with VoiceManager. It reacts to them by marking adapter items, showing download progress,
 * drawing waveforms and running a once-per-second countdown on a main-looper Handler. When lists
 * arrive, the engine starts or a popup closes, it tries to select the first voice if none is
 * current, trying the free list before the record list. Menu items, event-bus messages and popups
 * send the user on to login, subscription, settings and dubbing screens.
 */
package com.torrino.dubbingai.view

import android.Manifest
import android.animation.Animator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.transition.Fade
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrino.dubbingai.model.LoginTask
import com.torrino.dubbingai.model.SelectVoice
import com.torrino.dubbingai.model.bean.SearchResult
import com.torrino.dubbingai.model.db.entity.Voice
import com.torrino.dubbingai.ui.pop.CommonPop
import com.torrino.dubbingai.ui.pop.DownloadModelPop
import com.torrino.dubbingai.ui.pop.GoPCPop
import com.torrino.dubbingai.ui.pop.HomeMenuPop
import com.torrino.dubbingai.ui.pop.SamplePop
import com.torrino.dubbingai.view.activity.AccountSummaryActivity
import com.torrino.dubbingai.view.activity.DubbingPCActivity
import com.torrino.dubbingai.view.activity.SettingActivity
import com.torrino.dubbingai.view.activity.SubscriptionHomeActivity
import com.torrino.dubbingai.view.activity.SubscriptionSummaryActivity
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import app.account.VoiceSearchViewModel
import app.account.VoiceViewModel
import app.billing.DataStoreRepository
import app.billing.DisplayUtils
import app.billing.GoogleSignInHelper
import app.billing.DeviceUtils
import app.billing.MapResultCallback
import app.billing.ToastHelper
import app.billing.UiHelper
import app.billing.UserSession
import app.billing.VoiceTagHelper
import app.ui.binding.MainScreenBinding
import app.ui.binding.ProgressBinding
import app.voicemodel.DownloadProgress
import com.torrino.dubbingai.R
import adapter.TagAdapter
import adapter.VoiceAdapter
import voice.VoiceManager
import core.AppContext
import core.AppLogger
import ui.BaseActivity
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * Keeps the recording state (start time, cancel flag, previous touch Y, app-bar offset) that the
 * touch listener, the record callbacks and the countdown handler read and write between them.
 */
class HomeActivity : BaseActivity() {

    private lateinit var binding: MainScreenBinding
    private val homeViewModel: VoiceViewModel by viewModels()
    private val searchViewModel: VoiceSearchViewModel by viewModels()
    /**
     * 0 means no recording is running. onRecordStart sets it, and done or cancel clear it back to
     * 0. The countdown handler stops reposting once it sees 0.
     */
    private var recordStartTime: Long = 0L
    /**
     * True while the finger is above the divider during a hold. It picks the release-to-cancel
     * hint on each countdown tick and is cleared when the finger lifts.
     */
    private var cancelArmed = false
    /**
     * Latest vertical offset of the app bar, where 0 means fully expanded. After a hold,
     * pull-to-refresh comes back only when this is 0 or more.
     */
    private var appBarOffset = 0
    /**
     * -1f marks that no previous touch Y is known, so the next ACTION_MOVE only stores its
     * position. Otherwise it holds the Y of the previous event, so each move compares the previous
     * and current positions against the divider.
     */
    private var touchStartY: Float = -1f

    private val recordAdapter by lazy { VoiceAdapter(1, 0) }
    private val voiceAdapter by lazy { VoiceAdapter(0, 0) }
    private val tagAdapter by lazy { TagAdapter() }
    /**
     * Assigned in registerRecordPermission, which runs from onCreate because activity-result
     * launchers must be registered before the activity is started.
     */
    lateinit var loginLauncher: ActivityResultLauncher<LoginTask>
    private lateinit var recordPermission: ActivityResultLauncher<Array<String>>
    /** Added to the app-wide voice manager in onCreate and removed at destroy. */
    private var engineListener: VoiceManager.EngineListener? = null

    /**
     * Keeps both grids' highlighted item in step with VoiceManager. onSelectVoice marks the voice
     * as in progress in both adapters, and onSelected marks it as chosen. A panel value of 1 also
     * clears the tag strip's selection. The lifecycle observer adds and removes this listener.
     */
    private val voiceSelectListener: VoiceManager.SelectVoiceListener =
        object : VoiceManager.SelectVoiceListener {
            override fun onSelected(voice: SelectVoice) {
                voiceAdapter.markSelected(voice)
                if (voice.panel == 1) {
                    tagAdapter.resetSelection()
                }
                recordAdapter.markSelected(voice)
            }

            override fun onSelectVoice(voice: SelectVoice) {
                voiceAdapter.markSelecting(voice)
                recordAdapter.markSelecting(voice)
            }
        }

    // Counts down the 60 second recording limit once per second
    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 10103 is the only message this handler acts on. Each tick reposts itself one
                // second later, so one sendEmptyMessage starts the loop and removeMessages(10103)
                // ends it. A start time of 0 means recording has already ended, so the tick
                // restores the idle hint and does not repost.
                10103 -> if (recordStartTime == 0L) {
                    DisplayUtils.hide(binding.tvRecordTime)
                    binding.tvRecordTime.text = ""
                    binding.counterText.setText(R.string.record_hold_hint)
                } else {
                    val elapsed = System.currentTimeMillis() - recordStartTime
                    // Time left against a fixed 60000 ms limit. At 0 or below, the recording is
                    // told to stop and the loop ends without reposting.
                    val remaining = 60000L - elapsed
                    if (remaining <= 0) {
                        VoiceManager.getSynchronized().stopRecordSoon()
                        DisplayUtils.hide(binding.tvRecordTime)
                        binding.tvRecordTime.text = ""
                        binding.counterText.setText(R.string.record_hold_hint)
                    } else {
                        // Rounds the time left up to whole seconds, so 59001 ms shows as 60
                        // seconds, formatted as 01 and 00, and 500 ms shows as 1.
                        val seconds = ceil((remaining / 1000f).toDouble()).toFloat().toInt()
                        val minutesText = String.format("%02d", seconds / 60)
                        val secondsText = String.format("%02d", seconds % 60)
                        DisplayUtils.show(binding.tvRecordTime)
                        binding.tvRecordTime.text = getString(R.string.record_time_format, minutesText, secondsText)
                        // The hint is re-applied from cancelArmed on every tick, so it stays in
                        // line with the touch handler's latest divider crossing.
                        if (cancelArmed) {
                            binding.counterText.setText(R.string.release_to_cancel_hint)
                        } else {
                            binding.counterText.setText(R.string.slide_to_cancel_hint)
                        }
                        AppLogger.log("timeSeconds " + seconds)
                        sendEmptyMessageDelayed(10103, 1000L)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The binding is inflated before any helper touches views. The lifecycle observer is added
     * first: its onCreate callback registers voiceSelectListener, and its onDestroy removes that
     * listener and the engine listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(lifecycleObserver)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        binding.waveformView.setPosition(1)
        binding.secondWaveform.setPosition(0)
        binding.refreshLayout.setColorSchemeResources(R.color.refresh_color)
        registerRecordPermission()
        setupRecyclerViews()
        observeViewModels()
        setupRecordListeners()
        initPlayerCallbacks()
        observeEventBus()
        refreshData()

        // Reads the stored show_go_pc flag in a coroutine. When the flag is false, the GoPCPop is
        // shown. Only after it is dismissed does the screen try to start a voice, and only if none
        // is current or being prepared.
        lifecycleScope.launch {
            val excludePopupState = DataStoreRepository.getBoolean("show_go_pc")
            val shouldShowPopup = !excludePopupState
            if (shouldShowPopup) {
                runOnUiThread {
                    GoPCPop(this@HomeActivity).show(object : GoPCPop.OnDismissListener {
                        override fun onDismiss() {
                            val voiceManager = VoiceManager.getSynchronized()
                            if (voiceManager.getCurrentVoice() == null && !voiceManager.isPreparing()) {
                                // Free list first; the record list is tried only when the free
                                // list did not select a voice.
                                if (!tryPlaySubscribedVoice(voiceAdapter.currentList())) {
                                    tryPlayVoice(recordAdapter.currentList())
                                }
                            }
                        }
                    })
                }
            }
        }
        fetchPendingData()
    }

    private fun setupRecyclerViews() {
        // Every item takes one of the four columns, so both grids lay out four voices per row. The
        // same lookup instance serves both layout managers.
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        binding.trackList.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = lookup
        }
        binding.trackList.adapter = recordAdapter
        // This listener gets list type 1 for the record grid, and the free grid's gets 0. These
        // are the same values passed to tryPlay for each list.
        recordAdapter.setListener(VoiceItemListener(1))

        binding.rvFreeVoice.layoutManager =
            GridLayoutManager(this, 4).apply {
                spanSizeLookup = lookup
            }
        binding.rvFreeVoice.adapter = voiceAdapter
        voiceAdapter.setListener(VoiceItemListener(0))

        binding.historyList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.historyList.adapter = tagAdapter
    }

    private fun observeViewModels() {
        // Loads the avatar URL, or an empty string when there is no user info. The placeholder and
        // error image depend on whether a token exists, not on the user info.
        UserSession.instance.userInfo.observe(this) { userInfo ->
            val headerImg = userInfo?.headerImg ?: ""
            val placeholderRes = if (UserSession.instance.hasToken()) {
                R.drawable.avatar_logged_in
            } else {
                R.drawable.avatar_default
            }
            UiHelper.showImageWithRadius(
                this, binding.iconPlay, headerImg, placeholderRes, placeholderRes
            )
        }
        // 监听订阅信息的变化
        UserSession.instance.subscribeInfo.observe(this) { info ->
            if (info?.proType == 12) {
                // With proType 12 the free-voice header and grid are hidden. Any other value,
                // including null info, shows them.
                DisplayUtils.hide(binding.headerText)
                DisplayUtils.hide(binding.rvFreeVoice)
            } else {
                DisplayUtils.show(binding.headerText)
                DisplayUtils.show(binding.rvFreeVoice)
            }
            // The record grid is rebound on every subscription change, whatever the new value is.
            recordAdapter.notifyDataSetChanged()
        }
        // Each free list replaces the grid items, then tries to select its first voice unless
        // VoiceManager is already preparing one. updateEmptyState runs after each list update
        // because it checks both adapters.
        homeViewModel.observeFreeVoices(this) { freeVoices ->
            voiceAdapter.setItems(freeVoices)
            if (!VoiceManager.getSynchronized().isPreparing()) {
                tryPlaySubscribedVoice(freeVoices)
            }
            updateEmptyState()
        }
        // Same flow for the record grid, but through tryPlayVoice, which acts only for pro users.
        homeViewModel.observeLoginState(this) { voices ->
            recordAdapter.setItems(voices)
            if (!VoiceManager.getSynchronized().isPreparing()) {
                tryPlayVoice(voices)
            }
            updateEmptyState()
        }
        homeViewModel.observeVoiceTags(this) { tags ->
            tagAdapter.setItems(tags)
            // A non-empty tag list makes its first tag, at index 0, the selection in VoiceManager.
            // An empty or null list leaves the selection as it was.
            if (!tags.isNullOrEmpty()) {
                val firstTagId = tags[0].id
                VoiceManager.getSynchronized().updateTagSelection(0, firstTagId, tagAdapter)
            }
        }
        // Each tag-state change filters the record grid by tag id, applies the tag, then scrolls
        // the tag strip to the state's index. The index is read back from stateData after
        // applyTag, defaults to 0, and is ignored when it is not below the strip's item count.
        VoiceManager.getSynchronized().stateData.observe(this) { state ->
            state?.let { voiceTag ->
                recordAdapter.setTagId(voiceTag.tagId)
                tagAdapter.notifyDataSetChanged()
                val voiceManager = VoiceManager.getSynchronized()
                voiceManager.applyTag(this, voiceTag.tagId)
                val tag = voiceManager.stateData.value
                val index = tag?.index ?: 0
                val layoutManager = binding.historyList.layoutManager ?: return@let
                if (index < layoutManager.itemCount) {
                    var shouldScroll = true
                    val targetView = layoutManager.findViewByPosition(index)
                    // Scrolls only when the tag's view is not laid out or is not even partly on
                    // screen. With both flags false, isViewPartiallyVisible is true for any
                    // partial overlap.
                    if (targetView != null) {
                        shouldScroll = !layoutManager.isViewPartiallyVisible(targetView, false, false)
                    }
                    if (shouldScroll) {
                        binding.historyList.smoothScrollToPosition(index)
                    }
                }
            }
        }
        // A search result with an enabled voice goes to onVoiceProcessed as a preview with action
        // 2. For a disabled voice, a logged-in user gets the sample popup. Otherwise a login task
        // carrying the voice id, paid flag, first tag id and intro audio goes to the login flow. A
        // null result or null voice does nothing.
        searchViewModel.searchResult.observe(this) { result: SearchResult? ->
            val isVoiceDisable = result?.isDisable ?: false
            if (result != null) {
                result.voice?.let { voice ->
                    if (!isVoiceDisable) {
                        onVoiceProcessed(
                            voice, isVoiceDisable, null,
                            2, 0, result.intoSet
                        )
                    } else if (UserSession.instance.hasToken()) {
                        showSamplePop(this, voice)
                    } else {
                        val inputPayFlag = VoiceTagHelper.getPaidFlag(voice)
                        val recordPayFlag = VoiceTagHelper.getFirstTagId(voice)
                        val introAudio = voice.introAudio
                        val task = LoginTask(
                            0,
                            voice.id,
                            inputPayFlag,
                            recordPayFlag,
                            introAudio
                        )
                        UiHelper.handleHomeLogin(this, task)
                    }
                }
            }
        }
        // The value is treated as an expiry time in milliseconds, and null counts as 0, which
        // shows the ended text. The countdown text is recomputed only when this LiveData emits.
        UserSession.instance.loginState.observe(this) { expTime ->
            val currentTime = System.currentTimeMillis()
            val effectiveExpTime = expTime ?: 0L
            if (effectiveExpTime <= currentTime) {
                binding.footerText.setText(R.string.countdown_ended)
            } else {
                binding.footerText.text = formatCountdown(effectiveExpTime)
            }
        }
        // Mirrors the view model's loading flag onto the swipe-refresh spinner.
        homeViewModel.freeVoicesLoading.observe(this) { isLoading ->
            binding.refreshLayout.isRefreshing = isLoading
        }
    }

    private fun setupRecordListeners() {
        VoiceManager.getSynchronized().setRecordCallback(object : VoiceManager.RecordListener {
            // Stamps the start time before posting the first tick, because the tick reads it to
            // decide whether to keep counting.
            override fun onRecordStart() {
                recordStartTime = System.currentTimeMillis()
                AppLogger.log("start " + recordStartTime)
                progressHandler.sendEmptyMessage(10103)
            }

            override fun onRecordDone() {
                // resetRecordUi removes any pending tick, so no tick runs after this one finishes.
                resetRecordUi()
                recordStartTime = 0
            }

            override fun onRecordCancel() {
                resetRecordUi()
                val currentTime = System.currentTimeMillis()
                // A cancel with no start time, or under 1000 ms after the start, shows the
                // too-short dialog. For example, a cancel 800 ms in shows the dialog, while one
                // 1200 ms in calls goToVc.
                if (recordStartTime == 0L || currentTime - recordStartTime < 1000L) {
                    val duplicateRecordingPop = CommonPop(this@HomeActivity)
                    duplicateRecordingPop.setTitleRes(R.string.record_too_short_title)
                    duplicateRecordingPop.setMessageRes(R.string.record_too_short_message)
                    duplicateRecordingPop.setShowCancel(false)
                    duplicateRecordingPop.show(null)
                } else {
                    UiHelper.goToVc(this@HomeActivity)
                }
                recordStartTime = 0
            }
        })
        binding.toolbarTitle.setOnClickListener { refreshData() }
        binding.iconPlay.setOnClickListener { showHomeMenu() }
        binding.iconClose.setOnClickListener { UiHelper.showHomeFragment(this) }
        // Press-and-hold recording: down checks readiness and asks to record, move tracks divider
        // crossings, and up or cancel stops. Returning true at the end keeps the gesture, so later
        // events keep arriving.
        binding.iconShare.setOnTouchListener { v: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val voiceManager = VoiceManager.getSynchronized()
                    if (voiceManager.isPreparing()) {
                        ToastHelper.showToastRes(R.string.voice_busy_hint)
                        // Returning false from ACTION_DOWN declines the whole gesture, so no move
                        // or up events follow and nothing is recorded while a voice is being
                        // prepared.
                        return@setOnTouchListener false
                    }
                    // With no current voice, the press tries to select one instead of recording,
                    // using the same free-then-record order as onCreate.
                    if (voiceManager.getCurrentVoice() == null) {
                        if (!tryPlaySubscribedVoice(voiceAdapter.currentList())) {
                            tryPlayVoice(recordAdapter.currentList())
                        }
                        return@setOnTouchListener false
                    }
                    DeviceUtils.vibrate(this)
                    // Pull-to-refresh is off for the length of the hold and is restored on up or
                    // cancel.
                    binding.refreshLayout.setEnabled(false)
                    DisplayUtils.show(binding.spacerView)
                    DisplayUtils.show(binding.ivCancelBlue)
                    DisplayUtils.hide(binding.ivCancelRed)
                    // Stores where the finger went down, so the first move compares against it.
                    touchStartY = event.rawY
                    // Recording itself starts only from here, and only when RECORD_AUDIO is
                    // already granted.
                    requestRecordPermission()
                }

                // A parent taking over the gesture sends cancel instead of up; the hold ends the same way.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    resetRecordUi()
                    // Refresh comes back only when the app bar is fully expanded, the same rule as
                    // the offset listener.
                    binding.refreshLayout.setEnabled(appBarOffset >= 0)
                    DisplayUtils.hide(binding.spacerView)
                    DisplayUtils.hide(binding.ivCancelBlue)
                    DisplayUtils.hide(binding.ivCancelRed)
                    binding.lotBinOpen.cancelAnimation()
                    DisplayUtils.hide(binding.lotBinOpen)
                    // Raw Y and getLocationOnScreen both use screen coordinates, so they compare
                    // directly. Releasing at or above the divider's top calls requestRecordStop,
                    // and releasing below it calls stopRecordSoon.
                    val dividerPos = IntArray(2)
                    binding.dividerView.getLocationOnScreen(dividerPos)
                    val dividerScreenY = dividerPos[1]
                    val currentRawY = event.rawY
                    if (currentRawY <= dividerScreenY) {
                        VoiceManager.getSynchronized().requestRecordStop()
                    } else {
                        VoiceManager.getSynchronized().stopRecordSoon()
                    }
                    // Resets both, so the next hold starts with no previous Y and cancel disarmed.
                    touchStartY = -1f
                    cancelArmed = false
                }

                // Crossing the divider arms or disarms cancelling the recording
                MotionEvent.ACTION_MOVE -> if (touchStartY == -1f) {
                    // A move with no known previous Y only stores the position, with no crossing
                    // test.
                    touchStartY = event.rawY
                } else {
                    val dividerPos = IntArray(2)
                    binding.dividerView.getLocationOnScreen(dividerPos)
                    val dividerScreenY = dividerPos[1].toFloat()
                    val currentRawY = event.rawY
                    // Only a crossing counts: previous Y below the divider and current Y at or
                    // above it arms the cancel, and the reverse disarms it. For example, with the
                    // divider at 1200, a move from 1250 to 1180 arms it, and further moves that
                    // stay above 1200 change nothing.
                    if (touchStartY > dividerScreenY && currentRawY <= dividerScreenY) {
                        cancelArmed = true
                        DeviceUtils.vibrate(this)
                        DisplayUtils.hide(binding.ivCancelBlue)
                        DisplayUtils.show(binding.ivCancelRed)
                        DisplayUtils.show(binding.lotBinOpen)
                        binding.lotBinOpen.playAnimation()
                        binding.counterText.setText(R.string.release_to_cancel_hint)
                    } else if (touchStartY <= dividerScreenY && currentRawY > dividerScreenY) {
                        cancelArmed = false
                        DisplayUtils.show(binding.ivCancelBlue)
                        DisplayUtils.hide(binding.ivCancelRed)
                        binding.lotBinOpen.cancelAnimation()
                        DisplayUtils.hide(binding.lotBinOpen)
                        binding.counterText.setText(R.string.slide_to_cancel_hint)
                    }
                    // Stored on every move, so the next crossing test compares against the latest
                    // position.
                    touchStartY = currentRawY
                }
            }
            // Consumes every event not declined above, which keeps the gesture on this view.
            true
        }
        binding.iconRecord.setOnClickListener {
            this.startActivityWithTransition(DubbingPCActivity::class.java)
        }
        binding.downloadAnim.setOnClickListener {
            DownloadModelPop(this).show(null, 0L, 1)
        }
        binding.refreshLayout.setOnRefreshListener { refreshData() }
        // Offset 0 means the app bar is fully expanded, and refresh is allowed only then. The
        // offset is kept so the end of a hold can apply the same rule.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, offset: Int ->
            appBarOffset = offset
            binding.refreshLayout.setEnabled(offset >= 0)
        })
        binding.lotBinOpen.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Hides the bin animation once it reaches its end, so it does not stay on screen after
            // playing.
            override fun onAnimationEnd(animation: Animator) {
                DisplayUtils.hide(binding.lotBinOpen)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Ties VoiceManager registration to this activity's lifecycle. Removing both listeners on
     * destroy stops callbacks from reaching this activity's views after it is gone.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            VoiceManager.getSynchronized().addSelectListener(voiceSelectListener)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            VoiceManager.getSynchronized().removeSelectListener(voiceSelectListener)
            VoiceManager.getSynchronized().removeEngineListener(engineListener)
        }
    }

    /**
     * Re-requests subscription, free voices, all voices and tags. The results come back through
     * the observers in observeViewModels. It runs at startup, on a title tap, on pull-to-refresh
     * and after a subscription event.
     */
    private fun refreshData() {
        homeViewModel.syncSubscribeIfLoggedIn()
        homeViewModel.syncFreeVoices(this)
        homeViewModel.syncAllVoices()
        homeViewModel.syncVoiceTags()
    }

    private fun fetchPendingData() {
        homeViewModel.checkVersion(this)
    }

    private fun registerRecordPermission() {
        loginLauncher = UiHelper.registerLoginResultLauncher(this, recordAdapter)
        // The login launcher is built by UiHelper with the record adapter. Both launchers are
        // registered here, during creation.
        recordPermission = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            MapResultCallback { permissionsMap: Map<String, Boolean>? ->
                // Results are read but not acted upon
                permissionsMap?.forEach { (permission: String, isGranted: Boolean) ->
                }
            })
    }

    /**
     * Checks only RECORD_AUDIO. If it is missing, a dialog explains why, and confirming launches
     * the system request; recording does not start for that press. If it is granted, recording
     * starts at once.
     */
    private fun requestRecordPermission() {
        val recordAudio =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO).let {
                it == PackageManager.PERMISSION_GRANTED
            }
        val permissionToRequest = mutableListOf<String>()
        if (!recordAudio) {
            permissionToRequest.add(Manifest.permission.RECORD_AUDIO)
        }
        if (permissionToRequest.size > 0) {
            val permissionPop = CommonPop(this)
            permissionPop.setTitleRes(R.string.record_permission_title)
            permissionPop.setMessageRes(R.string.record_permission_message)
            permissionPop.show(object : CommonPop.Callback() {
                override fun onConfirm() {
                    recordPermission.launch(permissionToRequest.toTypedArray())
                }
            })
        } else {
            startRecording()
        }
    }

    private fun startRecording() {
        VoiceManager.getSynchronized().startRecording()
    }

    /**
     * Two bus channels. A subscription summary update refreshes the data, then resets VoiceManager
     * and ensures its engine again. A logout event signs out through GoogleSignInHelper.
     */
    private fun observeEventBus() {
        LiveEventBus.get("event_subscription", String::class.java)
            .observe(this) { event: String ->
                if ("subscription_summary_update" == event) {
                    UserSession.instance.subscribeInfo
                    refreshData()
                    val voiceManager = VoiceManager.getSynchronized()
                    voiceManager.reset()
                    voiceManager.ensureEngine()
                }
            }

        LiveEventBus.get("event_logout", String::class.java).observe(this) { event: String ->
            if ("event_logout" == event) {
                val signInHelper = GoogleSignInHelper()
                signInHelper.signOut(this)
            }
        }
    }

    /**
     * The empty view shows only when both grids have no items. If either grid has items, the
     * content shows instead.
     */
    private fun updateEmptyState() {
        if (voiceAdapter.itemCount == 0 && recordAdapter.itemCount == 0) {
            DisplayUtils.show(binding.emptyGroup)
            DisplayUtils.hide(binding.coordinatorLayout)
        } else {
            DisplayUtils.hide(binding.emptyGroup)
            DisplayUtils.show(binding.coordinatorLayout)
        }
    }

    private fun resetRecordUi() {
        // Removing the pending 10103 message ends the countdown loop. Passing null then clears
        // both waveforms.
        progressHandler.removeMessages(10103)
        DisplayUtils.hide(binding.tvRecordTime)
        binding.tvRecordTime.text = ""
        binding.counterText.setText(R.string.record_hold_hint)
        binding.waveformView.setWave(null)
        binding.secondWaveform.setWave(null)
    }

    /**
     * Auto-selection for the record list. It runs only for pro users, with a non-empty list and no
     * current voice. The first voice is tried with list type 1 and the current tag id, or 0 when
     * there is no tag state. It returns false whenever it makes no attempt.
     */
    private fun tryPlayVoice(list: List<Voice>?): Boolean {
        if (UserSession.instance.isPro && !list.isNullOrEmpty() && VoiceManager.getSynchronized().getCurrentVoice() == null) {
            val tagId = VoiceManager.getSynchronized().stateData.value?.tagId ?: 0
            return tryPlay(this@HomeActivity, 1, tagId, list[0], false)
        }
        return false
    }

    /**
     * Auto-selection for the free list. It runs for logged-out users, and for logged-in users
     * whose summary proType is known and not 12; a logged-in user with no summary gets false.
     * After trying the first voice, it seeks to that voice's endAt times 1000, so endAt 5 seeks to
     * 5000, then returns tryPlay's result.
     */
    private fun tryPlaySubscribedVoice(list: List<Voice>?): Boolean {
        val hasLogin = UserSession.instance.hasToken()
        val subscribeSummary = UserSession.instance.subscribeSummary
        val proType = subscribeSummary?.proType
        val shouldTryPlay =
            (!hasLogin || (proType != null && proType != 12))
        if (shouldTryPlay && !list.isNullOrEmpty() && VoiceManager.getSynchronized().getCurrentVoice() == null) {
            val result = tryPlay(this@HomeActivity, 0, 0, list[0], false)
            VoiceManager.getSynchronized().seekProgress(list[0].endAt * 1000)
            return result
        }
        return false
    }

    /**
     * Acts only for previews where isVip is false. With an item binding, that item's animation is
     * shown and played. Without one, a paid flag of 0 marks the free grid's item as processing,
     * and any other flag marks the record grid's.
     */
    private fun onVoiceProcessed(
        voice: Voice,
        isVip: Boolean,
        itemBinding: ProgressBinding?,
        action: Int,
        listType: Int,
        isPreview: Boolean
    ) {
        if (!isVip && isPreview) {
            if (itemBinding != null) {
                DisplayUtils.show(itemBinding.animation)
                itemBinding.animation.playAnimation()
            } else {
                if (VoiceTagHelper.getPaidFlag(voice) == 0) {
                    voiceAdapter.showProcessing(voice.id)
                } else {
                    recordAdapter.showProcessing(voice.id)
                }
            }
        }
    }

    /**
     * Connects adapter clicks to the activity. There is one instance per grid, holding list type 1
     * for the record grid or 0 for the free grid.
     */
    private inner class VoiceItemListener(val listType: Int) :
        VoiceAdapter.VoiceAdapterListener {

        override fun onPlayClick(
            position: Int, item: Voice, itemBinding: ProgressBinding,
            action: Int, isPreview: Boolean
        ) {
            onVoiceProcessed(item, false, itemBinding, position, action, isPreview)
        }

        /**
         * Item actions open the sample popup when logged in. Otherwise a login task carrying the
         * voice id, the action, the position and the intro audio goes to the login flow.
         */
        override fun onItemAction(action: Int, item: Voice, binding: ProgressBinding, position: Int) {
            if (UserSession.instance.hasToken()) {
                showSamplePop(this@HomeActivity, item)
            } else {
                val introAudio = item.introAudio
                val task =
                    LoginTask(0, item.id, action, position, introAudio)
                UiHelper.handleHomeLogin(this@HomeActivity, task)
            }
        }
    }

    private fun initPlayerCallbacks() {
        val voiceManager = VoiceManager.getSynchronized()
        engineListener = object : VoiceManager.EngineListener {
            override fun onProgress(data: DownloadProgress) {
                val current = data.current
                val total = data.total
                // Equal current and total means the download has finished, so the indicator stops
                // and hides. Otherwise it starts only when not already running, so repeated
                // progress events do not restart it.
                if (current == total) {
                    binding.downloadAnim.cancelAnimation()
                    DisplayUtils.hide(binding.downloadAnim)
                } else if (!binding.downloadAnim.isAnimating) {
                    DisplayUtils.show(binding.downloadAnim)
                    binding.downloadAnim.playAnimation()
                }
            }

            // Tries the first item of the grid that matches the user's tier. Pro users get the
            // record grid with the current tag id, and others get the free grid with tag 0. An
            // empty grid returns without trying.
            override fun onInit(done: Boolean) {
                if (UserSession.instance.isPro) {
                    val voice = recordAdapter.itemAt(0) ?: return
                    val tagId = VoiceManager.getSynchronized().stateData.value?.tagId ?: 0
                    tryPlay(this@HomeActivity, 1, tagId, voice, false)
                } else {
                    val voice = voiceAdapter.itemAt(0) ?: return
                    tryPlay(this@HomeActivity, 0, 0, voice, false)
                }
            }

            // Both waveform views get the same pressure samples; resetRecordUi clears them with
            // null.
            override fun onPressure(pressure: DoubleArray) {
                binding.waveformView.setWave(pressure)
                binding.secondWaveform.setWave(pressure)
            }
        }
        // Added before ensureEngine, so any callback the engine raises while starting already
        // finds this listener.
        voiceManager.addEngineListener(engineListener)
        voiceManager.ensureEngine()
    }

    /**
     * Maps menu ids: 100 opens the account screen, or login without a token; 101 opens the
     * subscription summary, or subscription home without a token; 102 opens the dubbing screen;
     * 103 opens settings. Only an intent left in newTask is started here, with a fade re-enter
     * scene transition. The other branches navigate on their own and leave it null.
     */
    private fun showHomeMenu() {
        HomeMenuPop(this).show(object : HomeMenuPop.ItemSelectListener {
            override fun onItemSelected(id: Int) {
                var newTask: Intent? = null
                val hasToken = UserSession.instance.hasToken()
                when (id) {
                    100 -> if (hasToken) {
                        newTask = Intent(this@HomeActivity, AccountSummaryActivity::class.java)
                    } else {
                        newTask = null
                        UiHelper.handleHomeLogin(this@HomeActivity, LoginTask(1, 0, 0, 0, null))
                    }

                    101 -> if (hasToken) {
                        newTask = Intent(this@HomeActivity, SubscriptionSummaryActivity::class.java)
                    } else {
                        newTask = null
                        UiHelper.startActivityWithTransition(
                            this@HomeActivity,
                            SubscriptionHomeActivity::class.java
                        )
                    }

                    102 -> {
                        newTask = null
                        this@HomeActivity.startActivityWithTransition(DubbingPCActivity::class.java)
                    }

                    103 -> newTask =
                        Intent(this@HomeActivity, SettingActivity::class.java)
                }
                newTask?.let {
                    this@HomeActivity.window.reenterTransition = Fade()
                    this@HomeActivity.startActivity(
                        it, ActivityOptions.makeSceneTransitionAnimation(this@HomeActivity).toBundle()
                    )
                }
            }
        })
    }

    companion object {
        fun showSamplePop(activity: BaseActivity, voice: Voice) {
            SamplePop(activity).showSample(voice)
        }

        fun openSubscriptionHome(activity: BaseActivity) {
            UiHelper.startActivityWithTransition(activity, SubscriptionHomeActivity::class.java)
        }

        /**
         * Splits the time left into two-digit days, hours, minutes and seconds, with days not
         * capped at 99. For example, 90061000 ms left is 90061 s, giving 01 day, 01 hour, 01
         * minute, 01 second. A past target gives negative parts, so the loginState observer checks
         * expiry before calling this. The text comes from the application context, not an
         * activity.
         */
        fun formatCountdown(targetTime: Long): String {
            val timeDiff = targetTime - System.currentTimeMillis()
            val totalSeconds = timeDiff / 1000
            val sec = String.format("%02d", totalSeconds % 60)
            val totalMinutes = totalSeconds / 60
            val min = String.format("%02d", totalMinutes % 60)
            val totalHours = totalMinutes / 60
            val hour = String.format("%02d", totalHours % 24)
            val day = String.format("%02d", totalHours / 24)
            val context = AppContext.get()
            return context.getString(R.string.countdown_format, day, hour, min, sec)
        }

        /**
         * Selects a voice only when it needs no download and VoiceManager allows selection, and
         * then returns selectVoice's result. Otherwise it returns false. A positive download size
         * opens the download popup. With nothing to download, it starts the engine if it is not
         * ready and, when showToast is true, shows a not-ready toast.
         */
        fun tryPlay(
            activity: Context,
            listType: Int,
            tagId: Int,
            voice: Voice,
            showToast: Boolean
        ): Boolean {
            val voiceManager = VoiceManager.getSynchronized()
            val downloadSize = voiceManager.getDownloadSize(voice.id)
            // For example, size 0 with selection allowed selects the voice; size 0 without
            // permission falls to the engine branch; any positive size goes to the download
            // branch.
            if (downloadSize <= 0L && voiceManager.canSelectVoice()) {
                return voiceManager.selectVoice(listType, tagId, voice)
            }
            if (downloadSize > 0L) {
                // Skipped while the GoPC popup is up, so the two popups do not stack; that popup's
                // dismiss handler in onCreate tries selection again.
                if (!GoPCPop.showing) {
                    showDownloadModel(activity, voice, downloadSize)
                }
            } else {
                if (!voiceManager.isEngineReady()) {
                    voiceManager.ensureEngine()
                }
                if (showToast) {
                    ToastHelper.showToastRes(R.string.voice_not_ready_hint)
                }
            }
            return false
        }

        fun showDownloadModel(context: Context, voice: Voice, downloadSize: Long) {
            // The popup gets the voice's download size and mode 0, while the header download icon
            // opens it with no callback, size 0 and mode 1. Cancelling marks the voice as selected
            // directly, without the checks tryPlay makes.
            val downloadModelPop = DownloadModelPop(context)
            downloadModelPop.show(object : DownloadModelPop.Callback {
                override fun onCancel() {
                    // The in-background button selects the voice too, which downloads its model.
                    VoiceManager.getSynchronized().setVoiceAsSelected(voice)
                }
            }, downloadSize, 0)
        }
    }
}
