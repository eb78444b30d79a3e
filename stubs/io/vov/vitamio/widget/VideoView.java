// Stand-in for the Vitamio media player library (native, not to be had).
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for Vitamio's video view: a SurfaceView that drives the stand-in MediaPlayer (nothing is
 * decoded or drawn). setVideoURI opens the stream and prepares it; start() before the player is
 * prepared, even before setVideoURI, takes effect once it is.
 */
public class VideoView extends SurfaceView {

	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;

	private Uri uri;
	private MediaPlayer player;
	private boolean prepared;
	private boolean startWhenPrepared;
	private long bufferSize;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		openVideo();
	}

	/**
	 * This stub opens the stream at once, with no surface needed; the library's view waits until
	 * its surface has been created before it opens the video.
	 */
	private void openVideo() {
		release();
		if (uri == null) {
			return;
		}
		player = new MediaPlayer(getContext());
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
				if (startWhenPrepared) {
					start();
				}
			}
		});
		player.setOnCompletionListener(onCompletionListener);
		player.setOnErrorListener(onErrorListener);
		player.setOnInfoListener(onInfoListener);
		player.setBufferSize(bufferSize);
		try {
			player.setDataSource(getContext(), uri);
			player.setScreenOnWhilePlaying(true);
			player.prepareAsync();
		} catch (IOException e) {
			failed();
		} catch (IllegalArgumentException e) {
			failed();
		} catch (IllegalStateException e) {
			failed();
		}
	}

	private void failed() {
		if (onErrorListener != null) {
			onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	public void setVideoQuality(int quality) {
	}

	public void setBufferSize(int bufSize) {
		bufferSize = bufSize;
		if (player != null) {
			player.setBufferSize(bufSize);
		}
	}

	/** The stand-in shows no picture to lay out or to pick a quality for. */
	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
		if (player != null) {
			player.setOnCompletionListener(l);
		}
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
		if (player != null) {
			player.setOnErrorListener(l);
		}
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
		if (player != null) {
			player.setOnInfoListener(l);
		}
	}

	public void start() {
		if (player != null && prepared) {
			player.start();
			startWhenPrepared = false;
		} else {
			startWhenPrepared = true;
		}
	}

	public void pause() {
		if (player != null && prepared) {
			player.pause();
		}
		startWhenPrepared = false;
	}

	/** Reopens the stream after stopPlayback. */
	public void resume() {
		if (player == null && uri != null) {
			openVideo();
		}
	}

	public void stopPlayback() {
		if (player != null) {
			player.stop();
		}
		release();
		startWhenPrepared = false;
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public long getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return player != null && prepared ? player.getDuration() : -1;
	}

	/** Nothing is buffered without a decoder. */
	public int getBufferPercentage() {
		return 0;
	}
}
