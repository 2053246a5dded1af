package unnamed;

/**
 * Told when a cart item's choices change, so the screen can add up its total again.
 */
public interface CartTotalListener {

	/**
	 * Takes no arguments; the implementer recomputes the total from its own data.
	 */
	void updateTotal();
}
