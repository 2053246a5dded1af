package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * This class detects the shake of android device and notify the listener.
 *
 */

public class ShakeDetector implements SensorEventListener{
	/**
	 * Speed threshold in the scaled units computed in onSensorChanged, not in m/s².
	 */
	private final static int SPEED_THRESHOLD = 2000;
	/**
	 * Minimum milliseconds between evaluated samples; faster events are dropped.
	 */
	private final static int UPDATE_INTERVAL_TIME = 70;
	
	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	
	// These values store the value of last detection
	private float lastX,lastY,lastZ;
	private long lastTime;
	
	// Listener notified when a shake is detected
	private OnShakeListener listener;
	
	/**
	 * Initialize the context and start the detection
	 * @param context The activity that will use this class
	 */
	public ShakeDetector(Context context){
		this.context = context;
		// Detection begins as soon as the object is built, so no separate start call is needed.
		start();
	}
	
	/**
	 * Start the detection
	 */
	public void start(){
		// Get instance of SensorManager
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		
		// Only needs to monitor the accelerometer sensor
		if (sensorManager != null) {
			// If the device has no accelerometer, sensor stays null and nothing is registered.
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		
		// register the sensor for callback
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	/**
	 * set the OnShakeLister.
	 * This interface will send a OnShake() event when shake was detected
	 * 
	 * @param listener
	 */
	public void setOnShakeListener(OnShakeListener listener){
		this.listener = listener;
	}
	
	/**
	 * stop detection
	 */
	public void stop(){
		// Assumes start found a SensorManager; stop can be followed by start to resume.
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		// lastTime starts at 0, so the first event is always evaluated and its deltas are measured
		// from zero.
		long time = currentTime - lastTime;
		
		// Only evaluate once per update interval
		if (time >= UPDATE_INTERVAL_TIME) {
			lastTime = currentTime;
			
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			
			// Compute the displacement of each axis
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			
			// Update current values
			lastX = x;
			lastY = y;
			lastZ = z;
			
			// Compute the total displacement
			double deltaTotal = Math.sqrt(deltaX*deltaX+deltaY*deltaY+deltaZ*deltaZ);
			
			// Change per millisecond scaled by 10000, e.g. a delta of 15 over 70 ms gives about
			// 2143, above the 2000 threshold.
			double speed = deltaTotal/time*10000;
			
			// Compute the speed and compare to threshold
			if (speed>=SPEED_THRESHOLD) {
				// Notify the listener
				listener.onShake();
			}
		}
	}

}
