// Stand-in for the Vitamio media player library (native, not to be had).
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for Vitamio's media player. There is no decoder: it follows the player's states (idle,
 * initialised, preparing, prepared, started, paused, stopped, released), reports onPrepared on the
 * main thread after prepare/prepareAsync, and counts the position with the clock while started.
 * The length of the media is unknown (-1, as for a live stream) and the video size is 0 x 0.
 */
public class MediaPlayer {

	public static final int VIDEOQUALITY_HIGH = 16;
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
			STOPPED = 6, RELEASED = 7;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int state = IDLE;
	private String dataSource;
	private long position;
	private long startedAt;
	private OnPreparedListener onPreparedListener;
	/**
	 * No code in this stub ever calls the completion listener, since no media ever ends; the
	 * library's player calls it when playback reaches the end.
	 */
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	/**
	 * The info listener is never called here either, so the buffering start and end codes never
	 * arrive, unlike in the library's player.
	 */
	private OnInfoListener onInfoListener;

	public MediaPlayer(Context context) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	/**
	 * This stub ignores the flag, unlike the library's player, which keeps the screen on while
	 * playing.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	/** No picture is decoded, so the surface is not drawn on. */
	public void setDisplay(SurfaceHolder holder) {
	}

	/**
	 * This stub ignores the size because it reads nothing from the source, unlike the library's
	 * player, which buffers that much of the stream.
	 */
	public void setBufferSize(long bufSize) {
	}

	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		if (state != IDLE) {
			throw new IllegalStateException("setDataSource called in state " + state);
		}
		if (path == null || path.length() == 0) {
			throw new IllegalArgumentException("empty data source");
		}
		dataSource = path;
		state = INITIALIZED;
	}

	public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		setDataSource(uri == null ? null : uri.toString());
	}

	public void prepare() throws IllegalStateException {
		checkPreparable();
		state = PREPARED;
		postPrepared();
	}

	public void prepareAsync() throws IllegalStateException {
		checkPreparable();
		state = PREPARING;
		postPrepared();
	}

	private void checkPreparable() {
		if (state != INITIALIZED && state != STOPPED) {
			throw new IllegalStateException("prepare called in state " + state);
		}
	}

	private void postPrepared() {
		final String source = dataSource;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (source != dataSource || (state != PREPARING && state != PREPARED)) {
					return;
				}
				state = PREPARED;
				position = 0;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(MediaPlayer.this);
				}
			}
		});
	}

	public void start() throws IllegalStateException {
		if (state == STARTED) {
			return;
		}
		if (state != PREPARED && state != PAUSED) {
			// as the platform player: a start in the wrong state goes to the error listener
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onErrorListener != null) {
						onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
					}
				}
			});
			return;
		}
		startedAt = SystemClock.uptimeMillis();
		state = STARTED;
	}

	public void pause() throws IllegalStateException {
		if (state == STARTED) {
			position = getCurrentPosition();
			state = PAUSED;
		}
	}

	public void stop() throws IllegalStateException {
		if (state == STARTED || state == PAUSED || state == PREPARED || state == PREPARING) {
			position = getCurrentPosition();
			state = STOPPED;
		}
	}

	public void reset() {
		handler.removeCallbacksAndMessages(null);
		dataSource = null;
		position = 0;
		state = IDLE;
	}

	public void release() {
		reset();
		state = RELEASED;
		onPreparedListener = null;
		onCompletionListener = null;
		onErrorListener = null;
		onInfoListener = null;
	}

	public boolean isPlaying() {
		return state == STARTED;
	}

	public void seekTo(long msec) throws IllegalStateException {
		if (state == PREPARED || state == STARTED || state == PAUSED) {
			position = Math.max(0, msec);
			startedAt = SystemClock.uptimeMillis();
		}
	}

	public long getCurrentPosition() {
		if (state == STARTED) {
			return position + SystemClock.uptimeMillis() - startedAt;
		}
		return position;
	}

	/** Unknown without a decoder. */
	public long getDuration() {
		return -1;
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}
}
