/*
 * Feeds hand-built accelerometer readings straight into a ShakeDetector and counts listener calls:
 * a small change gives no shake, a large one gives one, and a second large change right after is
 * ignored. The sensor is added to the shadow SensorManager before the detector is built, because
 * the test first checks that the detector registered itself as a listener.
 */
package com.jalrirex.activity;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	/**
	 * A one-element array lets the listener lambda increment it.
	 */
	private final int[] shakes = new int[1];

	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	private void feed(ShakeDetector detector, float x, float y, float z) {
		detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { x, y, z }).build());
	}

	@Test
	public void strongMovementShakesWeakOrTooSoonDoesNot() throws InterruptedException {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(sensor);
		ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
		assertEquals(true, shadowOf(sm).hasListener(detector));
		detector.setOnShakeListener(() -> shakes[0]++);
		feed(detector, 0, 0, 9.8f);
		// Real sleeps space the readings apart in wall-clock time, so only the last pair falls too
		// close together.
		Thread.sleep(100);
		feed(detector, 0.5f, 0, 9.8f); // small change
		assertEquals(0, shakes[0]);
		Thread.sleep(100);
		feed(detector, 300, 200, 9.8f); // strong change
		assertEquals(1, shakes[0]);
		feed(detector, -300, -200, 9.8f); // at once, within 70 ms: ignored
		assertEquals(1, shakes[0]);
	}
}
