/*
 * Single-method callback interface that receives a CityItem.
 */
package unnamed;

public abstract interface ResultCallback {
	
	public abstract void onResult(CityItem city);
}
