/*
 * Passes each incoming message's what code to the listener, which must be set before the first
 * message because it is not null-checked.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {
	
	private MessageListener listener;
	
	public final int firstCode = 0;
	
	public final int secondCode = 1;
	
	public final int thirdCode = 2;
	
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void handleMessage (Message msg) {
		listener.onMessage(msg.what);
	}
	
}
