/*
 * A ViewModel for a playback screen that runs a one-way pipeline: the UI pushes PlaybackEvent
 * values through sendEvent, eventTransformer routes each event by class to a handler that may call
 * PlaybackManager and emits PlaybackResult values, and one shared result stream feeds both a
 * reducer (scanned into viewStateRelay) and an effect mapper (into viewEffectRelay). Handlers read
 * the current viewState when an event arrives, so each result reflects the state at that moment.
 * The last playback time reported by the manager is mirrored in playbackTime, which decides
 * whether a LoadData event is acted on.
 */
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
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import ui.map.MapViewControllerRestorableState
import ui.stringformat.DateFormatter
import util.RelayProperty
import util.Schedulers

class PlaybackViewModel(
    private val playbackManager: PlaybackManager,
    private val schedulers: Schedulers,
    private val dateFormatter: DateFormatter,
    private val durationFormatter: DurationFormatter,
    private val resources: Resources,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Seeded with a default PlaybackViewState, so a new subscriber gets a state at once; viewState
     * is delegated to RelayProperty over this relay, and the handlers below read it as the current
     * state.
     */
    private val viewStateRelay = BehaviorRelay.createDefault(PlaybackViewState())
    /**
     * hide() gives callers a read-only Observable that cannot be cast back to the relay to push
     * states.
     */
    val viewStateObservable: Observable<PlaybackViewState> = viewStateRelay.hide()
    val viewState: PlaybackViewState by RelayProperty(viewStateRelay)

    /**
     * A PublishRelay replays nothing, so an effect emitted while nobody is subscribed is lost
     * rather than delivered later.
     */
    private val viewEffectRelay = PublishRelay.create<PlaybackEffect>()
    val viewEffectObservable: Observable<PlaybackEffect> = viewEffectRelay.hide()

    private val eventRelay = PublishRelay.create<PlaybackEvent>()

    // Last playback time reported by the playback manager
    private var playbackTime: Int = 0
    var mapOverlay: MapViewControllerRestorableState? = null

    /**
     * Built on first use without synchronization, so it is meant for one thread; it formats the
     * integer speed inside the speed label.
     */
    val integerNumberFormatter: NumberFormat by lazy(LazyThreadSafetyMode.NONE) { NumberFormat.getIntegerInstance() }

    /**
     * publish() turns the chain into a ConnectableObservable, so both transformers share one
     * subscription and side effects such as seeking or stepping run once per event rather than
     * once per subscriber.
     */
    init {
        val viewChanges = eventRelay
            .doOnNext { }
            .compose(eventTransformer())
            .doOnNext { }
            .publish()

        disposables.add(viewChanges.compose(resultToViewStateTransformer()).subscribe(viewStateRelay))
        disposables.add(viewChanges.compose(resultToViewEffectTransformer()).subscribe(viewEffectRelay))
        // connect() comes after both subscribers are attached, so no result is emitted before the
        // state and effect streams are both listening.
        disposables.add(viewChanges.connect())
    }

    /**
     * The event is pushed synchronously, so handlers run on the caller's thread; only the load
     * streams are moved to the io scheduler.
     */
    fun sendEvent(event: PlaybackEvent) {
        eventRelay.accept(event)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing ends the connection and both subscriptions; events sent after this produce no
        // state or effect.
        disposables.dispose()
    }

    // Cycles to the next supported speed, wrapping around to the first one
    private fun getNextPlaybackSpeed(viewState: PlaybackViewState): Int {
        val currentSpeed = viewState.speed
        val playbackSpeeds = PlaybackManager.getPlaybackSpeeds()
        // If the list were [1, 2, 4]: speed 2 gives index 1 and returns 4, speed 4 is the last
        // index and wraps to 1, and a speed not in the list (index -1) also falls back to the
        // first entry.
        val currentIndex = playbackSpeeds.indexOf(currentSpeed)
        var nextIndex = 0
        if (currentIndex != -1 && currentIndex != playbackSpeeds.lastIndex) {
            nextIndex = currentIndex + 1
        }
        return playbackSpeeds[nextIndex]
    }

    private fun reduceViewState(
        viewState: PlaybackViewState,
        result: PlaybackResult
    ) : PlaybackViewState {

        // Called from scan, so it must derive the next state only from the previous state and the
        // result; every branch returns a copy or the same instance.
        return when (result) {
            is PlaybackResult.LoadDataResult -> {
                // Segment start and length are seconds, converted with TimeUnit.SECONDS; a start
                // of 3600 becomes Date(3600000) and a length of 90 is formatted from 90000 ms.
                val duration = result.segments.currentSegment.length
                val initial = result.initial
                val timeUnit = TimeUnit.SECONDS
                val startDate = Date(timeUnit.toMillis(result.segments.currentSegment.start.toLong()))
                // onLoadData always supplies a title, so the fallback label applies only when a
                // result carries a null title.
                val title = result.title ?: resources.getString(R.string.label_playback)
                // The first load forces the map lock and starts playback; later loads keep the
                // existing lock and play state, and the speed label is rebuilt from the unchanged
                // current speed.
                viewState.copy(
                    title = title,
                    locked = initial || viewState.locked,
                    duration = duration.toInt(),
                    formattedDuration = durationFormatter.formatHms(timeUnit.toMillis(duration.toLong())),
                    formattedSpeed = resources.getString(
                        R.string.label_playback_speed,
                        integerNumberFormatter.format(viewState.speed)
                    ),
                    playbackState = if (result.initial) PlaybackState.PLAYING else viewState.playbackState,
                    segments = result.segments,
                    hasPreviousSegment = result.segments.hasPreviousSegment(),
                    hasNextSegment = result.segments.hasNextSegment(),
                    segmentFormattedTime = dateFormatter.formatDate(startDate),
                )
            }

            is PlaybackResult.UpdatePlaybackMbrResult -> {
                // Losing the bounds also drops the lock, keeping a locked state from existing
                // without an mbr.
                viewState.copy(
                    mbr = result.mbr,
                    locked = if (result.mbr == null) false else viewState.locked,
                )
            }

            is PlaybackResult.UpdatePlaybackTimeResult -> {
                // Time is in seconds, so 75 is formatted from 75000 ms; the end-of-playback pause
                // needs time to equal duration exactly.
                viewState.copy(
                    time = result.time,
                    formattedTime = durationFormatter.formatHms(TimeUnit.SECONDS.toMillis(result.time.toLong())),
                    // pause once the end is reached, unless the user is seeking
                    playbackState = if (result.time == viewState.duration && !viewState.scrubbing) {
                        PlaybackState.PAUSED
                    } else viewState.playbackState
                )
            }

            is PlaybackResult.TogglePlaybackStateResult -> {
                // The new state is already decided in onTogglePlaybackState, including the forced
                // pause at the end.
                viewState.copy(
                    playbackState = result.newState
                )
            }

            is PlaybackResult.ToggleMbrLockResult -> {
                viewState.copy(
                    locked = result.locked
                )
            }

            is PlaybackResult.UpdateSpeedResult -> {
                // The label is rebuilt from the new speed, unlike LoadDataResult, which reuses the
                // old one.
                viewState.copy(
                    speed = result.speed,
                    formattedSpeed = resources.getString(
                        R.string.label_playback_speed,
                        integerNumberFormatter.format(result.speed)
                    ),
                )
            }

            is PlaybackResult.SeekBarChangeResult -> {
                // This flag stops IncrementPlaybackTime from stepping and holds back the automatic
                // pause at the end while the user drags.
                viewState.copy(
                    scrubbing = result.active
                )
            }

            is PlaybackResult.ClickSettingsResult -> {
                // Opening settings pauses playback. The same result also becomes an OpenSettingsViewEffect
                // effect in resultToViewEffectTransformer.
                viewState.copy(
                    playbackState = PlaybackState.PAUSED
                )
            }

            // Leaves state unchanged, because time is updated only by UpdatePlaybackTimeResult.
            PlaybackResult.EmptyResult, PlaybackResult.DismissResult -> {
                viewState
            }
        }
    }

    /**
     * publish with a selector shares one upstream across all the ofType branches, so each event
     * reaches just the branch for its class and the merged results keep arrival order; an event
     * whose class matches no branch yields no result.
     */
    private fun eventTransformer(): ObservableTransformer<PlaybackEvent, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream.publish { observable ->
                Observable.mergeArray(
                    observable.ofType(PlaybackEvent.LoadData::class.java).compose(onLoadData()),
                    observable.ofType(PlaybackEvent.IncrementPlaybackTime::class.java).compose(onIncrementPlaybackTime()),
                    observable.ofType(PlaybackEvent.UnlockMapMode::class.java).compose(onUnlockMapMode()),
                    observable.ofType(PlaybackEvent.ToggleMbrLock::class.java).compose(onToggleMbrLock()),
                    observable.ofType(PlaybackEvent.TogglePlaybackState::class.java).compose(onTogglePlaybackState()),
                    observable.ofType(PlaybackEvent.ClickSettings::class.java).compose(onClickSettings()),
                    observable.ofType(PlaybackEvent.ClickPlaybackSpeed::class.java).compose(onClickPlaybackSpeed()),
                    observable.ofType(PlaybackEvent.SeekBarEnd::class.java).compose(onSeekBarEnd()),
                    observable.ofType(PlaybackEvent.SeekBarChange::class.java).compose(onSeekBarChange()),
                    observable.ofType(PlaybackEvent.JumpPlayback::class.java).compose(onJumpPlayback()),
                    observable.ofType(PlaybackEvent.ChangePlaybackSegment::class.java).compose(onChangePlaybackSegment()),
                )
            }
        }

    /**
     * switchMap disposes the previous load's manager streams whenever a new LoadData passes the
     * filter, so results from two loads never interleave.
     */
    private fun onLoadData(): ObservableTransformer<PlaybackEvent.LoadData, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream
                // only load while no playback time has been reported yet
                .filter { playbackTime == 0 }
                .switchMap { loadDataEvent ->
                    playbackManager.reset()
                    // The manager is reset before the new line UUIDs are assigned, so the new load
                    // starts from a cleared state.
                    playbackManager.playbackLines = loadDataEvent.lineUuids
                    // initial is true only until the first LoadDataResult has been emitted. This means the
                    // forced MBR lock and auto-play in reduceViewState happen once per load.
                    var initial = true
                    val info = playbackManager.playbackSegmentsInfoObservable
                        .map { playbackSegments ->
                            PlaybackResult.LoadDataResult(
                                resources.getString(R.string.label_playback),
                                playbackSegments,
                                initial
                            )
                        }
                        .doOnNext { initial = false }
                    // The manager's Optional bounds become a nullable mbr, which reduceViewState
                    // uses to clear the lock.
                    val mbr = playbackManager.playbackMbrObservable
                        .map { PlaybackResult.UpdatePlaybackMbrResult(it.orElse(null)) }
                    // The UInt time is narrowed to Int; recording it in playbackTime makes the
                    // filter above ignore later LoadData events once a nonzero time arrives.
                    val time = playbackManager.playbackTimeObservable
                        .map { time: UInt -> PlaybackResult.UpdatePlaybackTimeResult(time.toInt()) }
                        .doOnNext { playbackTime = it.time }
                    // subscribeOn moves subscription to the io scheduler; with no observeOn here,
                    // results reach the reducer on whatever thread the manager emits on.
                    Observable.merge(info, mbr, time).subscribeOn(schedulers.io())
                }
        }

    /**
     * Each tick steps the manager by the current speed unless the user is scrubbing; EmptyResult
     * leaves state alone, and the new time comes back through the manager's time stream.
     */
    private fun onIncrementPlaybackTime(): ObservableTransformer<PlaybackEvent.IncrementPlaybackTime, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream
                .filter { !viewState.scrubbing }
                .doOnNext { playbackManager.stepPlayback(viewState.speed) }
                .map { PlaybackResult.EmptyResult }
        }

    private fun onUnlockMapMode(): ObservableTransformer<PlaybackEvent.UnlockMapMode, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream.map { PlaybackResult.ToggleMbrLockResult(false) }
        }

    /**
     * Toggling can lock only when bounds exist: with mbr null the result is always false,
     * otherwise it flips the current lock.
     */
    private fun onToggleMbrLock(): ObservableTransformer<PlaybackEvent.ToggleMbrLock, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream.map { PlaybackResult.ToggleMbrLockResult(viewState.mbr != null && !viewState.locked) }
        }

    private fun onTogglePlaybackState(): ObservableTransformer<PlaybackEvent.TogglePlaybackState, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream.map {
                // At the end (time equals duration) a toggle always yields PAUSED, so play cannot
                // restart from the last second without seeking first.
                val playbackState = if (viewState.time == viewState.duration) {
                    PlaybackState.PAUSED
                } else viewState.playbackState.toggle()
                PlaybackResult.TogglePlaybackStateResult(playbackState)
            }
        }

    /**
     * The current mbr is carried in the result so the settings effect can open with the bounds
     * shown now.
     */
    private fun onClickSettings(): ObservableTransformer<PlaybackEvent.ClickSettings, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream.map { PlaybackResult.ClickSettingsResult(viewState.mbr) }
        }

    private fun onClickPlaybackSpeed(): ObservableTransformer<PlaybackEvent.ClickPlaybackSpeed, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream.map { PlaybackResult.UpdateSpeedResult(getNextPlaybackSpeed(viewState)) }
        }

    /**
     * Ending a drag only clears the scrubbing flag; the seek was already done on each change.
     */
    private fun onSeekBarEnd(): ObservableTransformer<PlaybackEvent.SeekBarEnd, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream.map { PlaybackResult.SeekBarChangeResult(false) }
        }

    /**
     * Every change seeks at once and marks scrubbing, so playback steps stop while the user drags.
     */
    private fun onSeekBarChange(): ObservableTransformer<PlaybackEvent.SeekBarChange, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream
                .doOnNext { playbackManager.seekToTime(it.position) }
                .map { PlaybackResult.SeekBarChangeResult(true) }
        }

    /**
     * Jumps 30 seconds in the direction's sign: time 100 with sign -1 seeks to 70; no clamping is
     * done here, and scrubbing is set to false.
     */
    private fun onJumpPlayback(): ObservableTransformer<PlaybackEvent.JumpPlayback, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream
                .map { viewState.time + it.direction.sign * 30 }
                .doOnNext { playbackManager.seekToTime(it) }
                .map { PlaybackResult.SeekBarChangeResult(false) }
        }

    private fun onChangePlaybackSegment(): ObservableTransformer<PlaybackEvent.ChangePlaybackSegment, PlaybackResult> =
        ObservableTransformer { upstream ->
            upstream
                .doOnNext {
                    // The target segment is read from the current view state's segments.
                    when (it.direction) {
                        // The target index comes from the segments in the current view state;
                        // DismissResult leaves the state as is, so the screen changes only once
                        // the manager's streams report.
                        PlaybackDirection.BACKWARD ->
                            playbackManager.seekToSegment(viewState.segments.getPreviousSegmentIndex())
                        PlaybackDirection.FORWARD ->
                            playbackManager.seekToSegment(viewState.segments.getNextSegmentIndex())
                    }
                }
                .map { PlaybackResult.DismissResult }
        }

    /**
     * scan starts from viewState as it is at subscription time and emits that seed first;
     * distinctUntilChanged then drops results that leave the state equal, such as EmptyResult and
     * DismissResult.
     */
    private fun resultToViewStateTransformer(): ObservableTransformer<PlaybackResult, PlaybackViewState> =
        ObservableTransformer<PlaybackResult, PlaybackViewState> { o ->
            o.scan(viewState) { viewState, result -> reduceViewState(viewState, result) }
                .distinctUntilChanged()
        }

    /**
     * Only ClickSettingsResult yields an effect. The filter before the mapping keeps the error branch
     * from ever being reached.
     */
    private fun resultToViewEffectTransformer(): ObservableTransformer<PlaybackResult, PlaybackEffect> =
        ObservableTransformer<PlaybackResult, PlaybackEffect> { o ->
            o.filter { it is PlaybackResult.ClickSettingsResult }
                .map {
                    when (it) {
                        is PlaybackResult.ClickSettingsResult -> PlaybackEffect.OpenSettingsViewEffect(it.initialMbr)
                        else -> error("Result cannot be converted to a view effect")
                    }
                }
        }
}
