package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the Lianlian pay SDK's pay entry (billing), which the code names without an import:
 * no payment is made. pay sends the handler a message whose what is the given code and whose obj is
 * the JSON text {"ret_code":CODE,"ret_msg":...}, CODE testRetCode, by default "1006" (the user
 * cancelled). Only a test may set testRetCode, e.g. to "0000" (paid).
 */
public class LianlianPay {
    public static String testRetCode = "1006";

    public boolean pay(String payInfo, Handler handler, int what, Activity activity, boolean preAuth) {
        String msg = "1006".equals(testRetCode) ? "用户中途取消支付操作" : "";
        Message message = handler.obtainMessage(what,
                "{\"ret_code\":\"" + testRetCode + "\",\"ret_msg\":\"" + msg + "\"}");
        handler.sendMessage(message);
        return true;
    }
}
