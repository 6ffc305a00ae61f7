/*
 * Turns strong accelerometer readings into a SensorChanged message to the Unity object named by
 * MainActivity.mSDKName; other sensor types are ignored.
 */
package com.eltelio.yxwdmubao;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.unity3d.player.UnityPlayer;

public class ShakeListenerUtils implements SensorEventListener {

	public ShakeListenerUtils(Activity context){
	}

	@Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        int sensorType = event.sensor.getType();
        float[] values = event.values;
        
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {//加速度
            // Each axis is tested alone, so (0, 18, 0) or (-18, 0, 0) fires; one shake can send
            // several messages, as none is throttled.
            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)) {
            	UnityPlayer.UnitySendMessage(MainActivity.mSDKName, "SensorChanged", "");
            }
        }
    }
}
