/*
 * Process-wide singleton that rotates an activity between portrait and landscape from
 * accelerometer readings. Normally, AngleListener turns each reading into an angle and posts it as
 * message 888 to OrientationHandler, which requests the orientation and flips portraitMode.
 * toggleOrientation forces the opposite orientation and swaps in AutoRotateListener. That listener
 * waits until the device is held in the forced orientation, then re-registers AngleListener and
 * removes itself, so the sensor does not undo the manual switch. attachActivity must be called
 * before toggleOrientation or any handled message, since both use the activity field.
 */
package com.zenneto.yogamala.other;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public class OrientationHelper {

    private static final String TAG = OrientationHelper.class.getSimpleName();
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    private static volatile OrientationHelper instance;

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that first builds
     * the singleton.
     */
    private Handler handler = new OrientationHandler(this);

    private SensorManager angleSensorManager;
    private Sensor angleSensor;
    private AngleListener angleListener;

    private SensorManager orientationSensorManager;
    private Sensor orientationSensor;
    private AutoRotateListener orientationListener;

    Activity activity;
    boolean portraitMode = true;

    private OrientationHelper(Context context){
        angleSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        angleSensor = angleSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        angleListener = new AngleListener(handler);

        // Both pairs use the same accelerometer. The two listeners are kept apart so that one can
        // be swapped for the other.
        orientationSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = orientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new AutoRotateListener();
    }

    public static OrientationHelper getInstance(Context context){
        if (instance == null) {
            synchronized (OrientationHelper.class) {
                if (instance == null) {
                    // The first caller's context is used only to fetch sensors and is not stored.
                    // Later calls ignore their context argument.
                    instance = new OrientationHelper(context);
                }
            }
        }

        return instance;
    }

    public void attachActivity(Activity a){
        activity = a;
        // Only the angle listener is started here. A later call replaces the stored activity.
        angleSensorManager.registerListener(angleListener, angleSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopListening(){
        angleSensorManager.unregisterListener(angleListener);
        // Unregisters both listeners but leaves the activity reference in place.
        orientationSensorManager.unregisterListener(orientationListener);
    }

    public void toggleOrientation() {
        angleSensorManager.unregisterListener(angleListener);
        orientationSensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        // The flag flips before the orientation request, so any message handled afterwards is
        // compared against the new mode.
        if(portraitMode) {
            portraitMode = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            portraitMode = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isPortraitMode(){
        return portraitMode;
    }

    public class AngleListener implements SensorEventListener {

        public static final int INVALID = -1;
        private static final int MODE_0 = 0;
        private static final int MODE_1 = 1;
        private static final int MODE_2 = 2;

        private Handler handler;

        public AngleListener(Handler h){
            handler = h;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = INVALID;
            // Readings are negated, and the angle is 90 minus atan2(-y, x) in degrees, brought
            // into 0 to 359. For example, raw readings (9.8, 0, 0) give x = -9.8, y = 0, atan2(0,
            // -9.8) = 180 degrees and 90 - 180 = -90, which becomes 270, a landscape angle.
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            float magnitude = x * x + y * y;

            // 4(x² + y²) >= z² means the x/y part is at least half the z part, so the device is
            // not lying nearly flat. If it is, -1 is sent.
            if (magnitude * 4 >= z * z){
                // 57.29578 is 180/π, which converts radians to degrees.
                float oneEightyOverPi = 57.29578f;
                int angle = 90 - Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);

                while (angle >= 360) {
                    angle -= 360;
                }

                while (angle < 0) {
                    angle += 360;
                }
                orientation = angle;
            }

            if (handler != null){
                // A message is posted for every event, including -1 readings, which the handler
                // ignores.
                handler.obtainMessage(888, orientation, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    public class AutoRotateListener implements SensorEventListener {

        public static final int INVALID = -1;
        private static final int MODE_0 = 0;
        private static final int MODE_1 = 1;
        private static final int MODE_2 = 2;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = INVALID;
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            float magnitude = x * x + y * y;

            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                int angle = 90 - Math.round((float) Math.atan2(-y, x) * oneEightyOverPi);

                while (angle >= 360) {
                    angle -= 360;
                }

                while (angle < 0) {
                    angle += 360;
                }
                orientation = angle;
            }

            // Control goes back to AngleListener only when the tilt matches the forced mode:
            // landscape angles while landscape is set, or portrait angles while portrait is set.
            // Until then, readings change nothing.
            if(orientation > 225 && orientation < 315){
                if(!portraitMode) {
                    angleSensorManager.registerListener(angleListener, angleSensor, SensorManager.SENSOR_DELAY_UI);
                    orientationSensorManager.unregisterListener(orientationListener);
                }
            }

            if((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)){
                if(portraitMode) {
                    angleSensorManager.registerListener(angleListener, angleSensor, SensorManager.SENSOR_DELAY_UI);
                    orientationSensorManager.unregisterListener(orientationListener);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
