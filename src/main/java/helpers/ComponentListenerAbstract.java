/*
 * Gives an empty body to every callback of the player event listener and of the video and audio
 * renderer listeners, so a subclass can override just the events it needs and one object can be
 * passed wherever any of the three listener types is expected.
 */
package helpers;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * The class is concrete, so it can also be created as is to act as a listener that ignores every
 * event.
 */
public class ComponentListenerAbstract
        implements Player.EventListener, VideoRendererEventListener, AudioRendererEventListener {//Implementing all things so it will be easier for the ones who extend this class to override them
    /**
     * Receives the play-when-ready flag and the playback state constant, the same pair that
     * IHelper.SurahAudioDelegate.onStateChanged takes.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    /**
     * The output parameter is typed as Object, so an override must check or cast it before use.
     */
    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {

    }

    @Override
    public void onTimelineChanged( Timeline timeline,  Object manifest,  int reason) {

    }
    public void onAudioSessionId(int audioSessionId) {

    }

    @Override
    public void onAudioDecoderInitialized( String decoderName,  long initializedTimestampMs,  long initializationDurationMs) {

    }

    @Override
    public void onAudioInputFormatChanged( Format format) {

    }


    /**
     * Reports an audio buffer underrun with the buffer size in bytes and in milliseconds and the
     * time since the renderer was last fed.
     */
    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onAudioDisabled( DecoderCounters counters) {

    }
}
