package unnamed;

/**
 * Told by ShakeDetector when the device is shaken.
 */
public interface OnShakeListener {

	/**
	 * Takes no data. The listener learns only that a shake happened.
	 */
	void onShake();
}
