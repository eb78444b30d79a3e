/*
 * Turns accelerometer readings into shake callbacks: the constructor registers this detector with
 * the system sensor service, and each reading is compared with the previous accepted one. A large
 * enough change per unit of time calls the registered OnShakeListener. Readings that arrive sooner
 * than MIN_INTERVAL after the last accepted one are dropped, and unregisterSensor stops delivery.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇动作检测
 * 
 * 
 */
public class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor sensor;
	private Context context;
	// 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感
	private static final int SHAKE_THRESHOLD = 3000;
	// 两次检测的最小时间间隔(毫秒)
	private static final int MIN_INTERVAL = 70;
	/**
	 * Zero until the first reading, so that reading sees a huge interval and a near-zero speed and
	 * cannot fire; it only seeds lastX, lastY and lastZ.
	 */
	private long lastUpdateTime;
	private float lastX;
	private float lastY;
	private float lastZ;

	private OnShakeListener listener;

	public ShakeDetector(Context context) {
		this.context = context;
		registerSensor();
	}

	public void registerSensor() {
		// 获得传感器管理器
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获得加速传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// 注册事件监听器
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 判断是否达到了检测时间间隔
		if (timeInterval < MIN_INTERVAL) {
			return;
		}
		// 更新检测时间
		lastUpdateTime = currentUpdateTime;
		// 传感器信息改变时执行该方法
		float[] values = event.values;
		float x = values[0]; // x轴方向的加速度
		float y = values[1]; // y轴方向的加速度
		float z = values[2]; // z轴方向的加速度
		// 计算三个轴向上的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		// 将现在的坐标变成last坐标
		lastX = x;
		lastY = y;
		lastZ = z;
		// 计算总的变化值
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		if (speed >= SHAKE_THRESHOLD) {
			// 达到震动标准
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇晃监听接口
	 * 
	 * 
	 */
	public interface OnShakeListener {
		public void onShake();
	}

}
