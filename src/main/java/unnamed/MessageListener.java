package unnamed;

/**
 * Receives only the what value, not the whole Message.
 */
public interface MessageListener {
	
	/**
	 * @param {int} what: Message中的what属性
	 */
	public void onMessage(int what);

}
