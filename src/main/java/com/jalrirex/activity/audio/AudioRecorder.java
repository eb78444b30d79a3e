/*
 * Records microphone audio as AMR narrow-band files in Constants.tvShakeDir and reports the input
 * level. One MediaRecorder is held from startRecording to stopRecording, and while it exists a
 * second start does nothing. Once it is gone, the other methods do nothing or return 0.
 * getSmoothedAmplitude averages successive getAmplitude readings.
 */
package com.jalrirex.activity.audio;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.jalrirex.api.Constants;
import com.ocean.util.LogUtils;

import java.io.File;

public class AudioRecorder {

	private MediaRecorder recorder = null;
	private static final double SMOOTHING = 0.6;
	private double smoothedAmplitude = 0;

	@SuppressLint("InlinedApi")
	public void startRecording(String fileName) {
		// Nothing is recorded unless external storage is mounted; the call then returns with no
		// recorder and no error.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (recorder == null) {
				try {
					recorder = new MediaRecorder();
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setAudioEncodingBitRate(48000);
					File dir = new File(Constants.tvShakeDir);
					if (!dir.exists()) {
						dir.mkdir();
					}
					// The file name is appended to the directory string as it is, with no
					// separator added.
					recorder.setOutputFile(Constants.tvShakeDir + fileName);
					recorder.prepare();
					recorder.start();
					// Resets the average so levels from an earlier recording do not carry into
					// this one.
					smoothedAmplitude = 0;
				} catch (IllegalStateException e) {
					LogUtils.e("+++++" + e.getMessage());
					// A recorder that failed to start is let go, so the next start can try again.
					recorder.release();
					recorder = null;
				} catch (java.lang.Exception e) {
					LogUtils.e("+++++" + e.getMessage());
					recorder.release();
					recorder = null;
				}
			}
		}
	}

	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (IllegalStateException e) {

			} finally {
				// Released even when stop throws (after a pause or a failed start).
				recorder.release();
				recorder = null;
			}
		}
	}

	public void pauseRecording() {
		if (recorder != null) {
			try {
				// Only Android 7 can pause and resume a recorder; before it a pause ends the recording.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					recorder.pause();
				} else {
					recorder.stop();
				}
			} catch (IllegalStateException e) {

			}
		}
	}

	public void resumeRecording() {
		if (recorder != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					recorder.resume();
				} else {
					recorder.start();
				}
			} catch (IllegalStateException e) {

			}
		}
	}

	public double getAmplitude() {
		// getMaxAmplitude reports the peak since its previous call, so each read covers the time
		// since the last read.
		return (recorder != null) ? (recorder.getMaxAmplitude() / 2700.0) : 0;
	}

	public double getMaxSourceValue() {
		return (recorder != null) ? MediaRecorder.getAudioSourceMax() : 0;
	}

	public double getSmoothedAmplitude() {
		double amp = getAmplitude();
		// Exponential moving average that gives the new reading a weight of 0.6. Starting from 0,
		// readings of 1 and 1 give 0.6 and then 0.84.
		smoothedAmplitude = SMOOTHING * amp + (1 - SMOOTHING)
				* smoothedAmplitude;
		return smoothedAmplitude;
	}

}
