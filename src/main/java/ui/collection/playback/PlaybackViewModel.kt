package ui.collection.playback

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import collection.PlaybackManager
import com.garmin.android.apps.explore.R
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.coordinates.DurationFormatter
import java.text.NumberFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import sf.t_2
import sf.x_2
import ui.map.MapOverlay
import ui.stringformat.DateFormatter
import util.RelayDelegate
import util.SchedulerProvider
import wf.a_2

class PlaybackViewModel(
    private val playbackManager: PlaybackManager,
    private val schedulers: SchedulerProvider,
    private val dateFormatter: DateFormatter,
    private val durationFormatter: DurationFormatter,
    private val resources: Resources,
) : ViewModel() {

    private val disposables = a_2()

    private val viewStateRelay = BehaviorRelay.createDefault(PlaybackViewState())
    val viewStateObservable: t_2<PlaybackViewState> = viewStateRelay.hide()
    val viewState: PlaybackViewState by RelayDelegate(viewStateRelay)

    private val viewEffectRelay = PublishRelay.create<PlaybackViewEffect>()
    val viewEffectObservable: t_2<PlaybackViewEffect> = viewEffectRelay.hide()

    private val eventRelay = PublishRelay.create<PlaybackEvent>()

    // Last playback time reported by the playback manager
    private var playbackTime: Int = 0
    var mapOverlay: MapOverlay? = null

    /**
     * Created on first use without synchronization.
     */
    val integerNumberFormatter: NumberFormat by lazy(LazyThreadSafetyMode.NONE) { NumberFormat.getIntegerInstance() }

    /**
     * The state and effect pipelines both derive from the single viewChanges stream, so each event
     * is transformed once for both.
     */
    init {
        val viewChanges = eventRelay
            .R { }
            .v(eventTransformer())
            .R { }
            .L0()

        disposables.e(viewChanges.v(resultToViewStateTransformer()).f1(viewStateRelay))
        disposables.e(viewChanges.v(resultToViewEffectTransformer()).f1(viewEffectRelay))
        disposables.e(viewChanges.P1())
    }

    fun sendEvent(event: PlaybackEvent) {
        eventRelay.accept(event)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.a()
    }

    // Cycles to the next supported speed, wrapping around to the first one
    private fun getNextPlaybackSpeed(viewState: PlaybackViewState): Int {
        val currentSpeed = viewState.playbackSpeed
        val playbackSpeeds = PlaybackManager.playbackSpeeds
        val currentIndex = playbackSpeeds.indexOf(currentSpeed)
        var nextIndex = 0
        // A speed missing from the list (index -1) or the last speed wraps to index 0. With three
        // speeds, index 1 moves to 2 and index 2 moves back to 0.
        if (currentIndex != -1 && currentIndex != playbackSpeeds.lastIndex) {
            nextIndex = currentIndex + 1
        }
        return playbackSpeeds[nextIndex]
    }

    private fun reduceViewState(
        viewState: PlaybackViewState,
        result: PlaybackResult
    ) : PlaybackViewState {

        return when (result) {
            is PlaybackResult.Info -> {
                val duration = result.playbackSegments.currentSegment.duration
                val initial = result.initial
                val timeUnit = TimeUnit.SECONDS
                // startTime is in seconds and Date takes milliseconds, so a startTime of 60
                // becomes Date(60000).
                val startDate = Date(timeUnit.toMillis(result.playbackSegments.currentSegment.startTime.toLong()))
                val title = result.title ?: resources.getString(R.string.label_playback)
                viewState.copy(
                    title = title,
                    isMbrLocked = initial || viewState.isMbrLocked,
                    duration = duration.toInt(),
                    durationText = durationFormatter.format(timeUnit.toMillis(duration.toLong())),
                    playbackSpeedText = resources.getString(
                        R.string.label_playback_speed,
                        integerNumberFormatter.format(viewState.playbackSpeed)
                    ),
                    playbackState = if (result.initial) PlaybackState.PLAYING else viewState.playbackState,
                    playbackSegments = result.playbackSegments,
                    hasPreviousSegment = result.playbackSegments.hasPrevious,
                    hasNextSegment = result.playbackSegments.hasNext,
                    startDateText = dateFormatter.formatDate(startDate),
                )
            }

            is PlaybackResult.MbrChanged -> {
                viewState.copy(
                    mbr = result.mbr,
                    isMbrLocked = if (result.mbr == null) false else viewState.isMbrLocked,
                )
            }

            is PlaybackResult.TimeChanged -> {
                viewState.copy(
                    position = result.position,
                    positionText = durationFormatter.format(TimeUnit.SECONDS.toMillis(result.position.toLong())),
                    // pause once the end is reached, unless the user is seeking
                    playbackState = if (result.position == viewState.duration && !viewState.isSeeking) {
                        PlaybackState.PAUSED
                    } else viewState.playbackState
                )
            }

            is PlaybackResult.PlaybackStateChanged -> {
                viewState.copy(
                    playbackState = result.playbackState
                )
            }

            is PlaybackResult.MbrLockChanged -> {
                viewState.copy(
                    isMbrLocked = result.isMbrLocked
                )
            }

            is PlaybackResult.PlaybackSpeedChanged -> {
                viewState.copy(
                    playbackSpeed = result.playbackSpeed,
                    playbackSpeedText = resources.getString(
                        R.string.label_playback_speed,
                        integerNumberFormatter.format(result.playbackSpeed)
                    ),
                )
            }

            is PlaybackResult.SeekingChanged -> {
                viewState.copy(
                    isSeeking = result.isSeeking
                )
            }

            is PlaybackResult.ShowSettings -> {
                // Opening settings pauses playback. The same result also becomes an OpenSettings
                // effect in resultToViewEffectTransformer.
                viewState.copy(
                    playbackState = PlaybackState.PAUSED
                )
            }

            // Leaves state unchanged, because position is updated only by TimeChanged results.
            PlaybackResult.TimeIncremented -> {
                viewState
            }

            PlaybackResult.SegmentChanged -> {
                viewState
            }
        }
    }

    /**
     * Each event type goes to its own handler, and the handlers' results are merged into one
     * PlaybackResult stream.
     */
    private fun eventTransformer(): x_2<PlaybackEvent, PlaybackResult> =
        x_2 { upstream ->
            upstream.M0 { observable ->
                t_2.A0(
                    observable.G0(PlaybackEvent.LoadData::class.java).v(onLoadData()),
                    observable.G0(PlaybackEvent.IncrementPlaybackTime::class.java).v(onIncrementPlaybackTime()),
                    observable.G0(PlaybackEvent.UnlockMapMode::class.java).v(onUnlockMapMode()),
                    observable.G0(PlaybackEvent.ToggleMbrLock::class.java).v(onToggleMbrLock()),
                    observable.G0(PlaybackEvent.TogglePlaybackState::class.java).v(onTogglePlaybackState()),
                    observable.G0(PlaybackEvent.ClickSettings::class.java).v(onClickSettings()),
                    observable.G0(PlaybackEvent.ClickPlaybackSpeed::class.java).v(onClickPlaybackSpeed()),
                    observable.G0(PlaybackEvent.SeekBarEnd::class.java).v(onSeekBarEnd()),
                    observable.G0(PlaybackEvent.SeekBarChange::class.java).v(onSeekBarChange()),
                    observable.G0(PlaybackEvent.JumpPlayback::class.java).v(onJumpPlayback()),
                    observable.G0(PlaybackEvent.ChangePlaybackSegment::class.java).v(onChangePlaybackSegment()),
                )
            }
        }

    private fun onLoadData(): x_2<PlaybackEvent.LoadData, PlaybackResult> =
        x_2 { upstream ->
            upstream
                // only load while no playback time has been reported yet
                .X { playbackTime == 0 }
                .l1 { loadDataEvent ->
                    playbackManager.reset()
                    playbackManager.load(loadDataEvent.source)
                    // initial is true only until the first Info has been emitted. This means the
                    // forced MBR lock and auto-play in reduceViewState happen once per load.
                    var initial = true
                    val info = playbackManager.observePlaybackSegments()
                        .v0 { playbackSegments ->
                            PlaybackResult.Info(
                                resources.getString(R.string.label_playback),
                                playbackSegments,
                                initial
                            )
                        }
                        .R { initial = false }
                    val mbr = playbackManager.observeMbr()
                        .v0 { PlaybackResult.MbrChanged(it.orElse(null)) }
                    val time = playbackManager.observePlaybackTime()
                        .v0 { time: UInt -> PlaybackResult.TimeChanged(time.toInt()) }
                        .R { playbackTime = it.position }
                    // Segment, MBR and time results are combined into one stream that runs with
                    // schedulers.io().
                    t_2.y0(info, mbr, time).j1(schedulers.io())
                }
        }

    /**
     * Ticks are dropped while the user drags the seek bar. Each tick asks the manager to advance
     * by the current playbackSpeed.
     */
    private fun onIncrementPlaybackTime(): x_2<PlaybackEvent.IncrementPlaybackTime, PlaybackResult> =
        x_2 { upstream ->
            upstream
                .X { !viewState.isSeeking }
                .R { playbackManager.incrementPlaybackTime(viewState.playbackSpeed) }
                .v0 { PlaybackResult.TimeIncremented }
        }

    private fun onUnlockMapMode(): x_2<PlaybackEvent.UnlockMapMode, PlaybackResult> =
        x_2 { upstream ->
            upstream.v0 { PlaybackResult.MbrLockChanged(false) }
        }

    /**
     * The lock can only turn on when an MBR exists. With no MBR this always yields false, and when
     * already locked it yields false.
     */
    private fun onToggleMbrLock(): x_2<PlaybackEvent.ToggleMbrLock, PlaybackResult> =
        x_2 { upstream ->
            upstream.v0 { PlaybackResult.MbrLockChanged(viewState.mbr != null && !viewState.isMbrLocked) }
        }

    private fun onTogglePlaybackState(): x_2<PlaybackEvent.TogglePlaybackState, PlaybackResult> =
        x_2 { upstream ->
            upstream.v0 {
                // At the end of playback, toggling keeps it PAUSED instead of resuming.
                val playbackState = if (viewState.position == viewState.duration) {
                    PlaybackState.PAUSED
                } else viewState.playbackState.toggle()
                PlaybackResult.PlaybackStateChanged(playbackState)
            }
        }

    private fun onClickSettings(): x_2<PlaybackEvent.ClickSettings, PlaybackResult> =
        x_2 { upstream ->
            upstream.v0 { PlaybackResult.ShowSettings(viewState.mbr) }
        }

    private fun onClickPlaybackSpeed(): x_2<PlaybackEvent.ClickPlaybackSpeed, PlaybackResult> =
        x_2 { upstream ->
            upstream.v0 { PlaybackResult.PlaybackSpeedChanged(getNextPlaybackSpeed(viewState)) }
        }

    private fun onSeekBarEnd(): x_2<PlaybackEvent.SeekBarEnd, PlaybackResult> =
        x_2 { upstream ->
            upstream.v0 { PlaybackResult.SeekingChanged(false) }
        }

    /**
     * Every drag change seeks immediately and marks seeking, which suppresses time ticks until
     * SeekBarEnd clears it.
     */
    private fun onSeekBarChange(): x_2<PlaybackEvent.SeekBarChange, PlaybackResult> =
        x_2 { upstream ->
            upstream
                .R { playbackManager.seekTo(it.position) }
                .v0 { PlaybackResult.SeekingChanged(true) }
        }

    /**
     * The jump is 30 position units times direction.sign. From position 100 with a sign of -1, the
     * target is 70. Seeking is marked false because a jump is not a drag.
     */
    private fun onJumpPlayback(): x_2<PlaybackEvent.JumpPlayback, PlaybackResult> =
        x_2 { upstream ->
            upstream
                .v0 { viewState.position + it.direction.sign * 30 }
                .R { playbackManager.seekTo(it) }
                .v0 { PlaybackResult.SeekingChanged(false) }
        }

    private fun onChangePlaybackSegment(): x_2<PlaybackEvent.ChangePlaybackSegment, PlaybackResult> =
        x_2 { upstream ->
            upstream
                .R {
                    // The target segment is read from the current view state's playbackSegments.
                    when (it.direction) {
                        PlaybackDirection.BACKWARD ->
                            playbackManager.seekToSegment(viewState.playbackSegments.previousSegment)
                        PlaybackDirection.FORWARD ->
                            playbackManager.seekToSegment(viewState.playbackSegments.nextSegment)
                    }
                }
                .v0 { PlaybackResult.SegmentChanged }
        }

    /**
     * Results are folded into the view state, seeded with the view state current when this
     * pipeline is built.
     */
    private fun resultToViewStateTransformer(): x_2<PlaybackResult, PlaybackViewState> =
        x_2<PlaybackResult, PlaybackViewState> { o ->
            o.U0(viewState) { viewState, result -> reduceViewState(viewState, result) }
                .H()
        }

    /**
     * Only ShowSettings yields an effect. The filter before the mapping keeps the error branch
     * from ever being reached.
     */
    private fun resultToViewEffectTransformer(): x_2<PlaybackResult, PlaybackViewEffect> =
        x_2<PlaybackResult, PlaybackViewEffect> { o ->
            o.X { it is PlaybackResult.ShowSettings }
                .v0 {
                    when (it) {
                        is PlaybackResult.ShowSettings -> PlaybackViewEffect.OpenSettings(it.mbr)
                        else -> error("Result cannot be converted to a view effect")
                    }
                }
        }
}
