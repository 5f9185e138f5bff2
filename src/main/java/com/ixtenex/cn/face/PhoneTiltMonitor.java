/*
 * Tracks the accelerometer's Y-axis reading so callers can ask whether the phone is held upright.
 * The constructor registers for normal-rate updates, each event overwrites tiltValue, and
 * unregisterSensor stops delivery.
 */
package com.ixtenex.cn.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PhoneTiltMonitor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private float tiltValue;

    public PhoneTiltMonitor(Context context) {
        registerSensor(context);
    }

    private void registerSensor(Context context) {
        sensorManager = ((SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE));
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer skip registration, so tiltValue stays 0 and isTilted
        // returns false.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[1] is acceleration along the device Y axis in m/s², about 9.8 when held upright
        // and near 0 when lying flat.
        tiltValue = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void unregisterSensor() {
        if (sensor != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean isTilted() {
        // Gravity mostly along the long axis clears 7.0; before the first event tiltValue is 0,
        // giving false.
        return tiltValue >= 7.0f;
    }

}
