/*
 * Tests coupons end to end: buying deals with the account balance to create them, listing them
 * page by page, showing one with its QR code, and a seller verifying and consuming it by number
 * and password or by camera scan. buyWithBalance goes through the order screens with BuyTest's
 * helpers and returns the order carried in the confirm screen's intent. openOwnCoupon signs demo
 * in, buys one deal and returns the single coupon the list screen then holds, so each of those
 * tests starts from exactly one coupon. verify fills the seller screen's inputs through reflection
 * and waits for a toast or a next screen. decodeQr and cameraFrame turn the shown QR bitmap into
 * its text or into a camera preview frame.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.coupon.CouponInfoActivity;
import com.pelsator.www.function.coupon.MyCouponListActivity;
import com.pelsator.www.function.coupon.SendCouponNum;
import com.pelsator.www.function.order.SubmitOrderActivity;
import com.pelsator.www.function.verify.ConsumeCouponResultActivity;
import com.pelsator.www.function.verify.VerifyCouponActivity;
import com.pelsator.www.function.verify.VerifyCouponResultActivity;
import com.pelsator.www.qrcode.CouponQRScanning;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.Order;
import unnamed.Ticket;

public class CouponTest extends ServerTestBase {

    /** Buys the deal in the given quantity and pays with the account balance, through the app's screens. */
    static Order buyWithBalance(String dealId, int amount) {
        SubmitOrderActivity submit = BuyTest.openSubmit(dealId);
        // The quantity is typed into the order screen's number field before submitting, so the
        // order and its coupons follow it.
        SubmitOrderActivity.getGoodsNumCountView(submit).numberEdit.setText(String.valueOf(amount));
        ConfirmOrderActivity confirm = BuyTest.submitAndConfirm(submit);
        BuyTest.payWithBalance(confirm);
        // The order is the one the confirm screen was started with, read from its intent extra.
        return (Order) confirm.getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");
    }

    private static ListView rowsOf(MyCouponListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.list)).getRefreshableView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** demo's only coupon, as the list screen holds it after opening. */
    private static Ticket openOwnCoupon() {
        signIn("demo", "123456");
        buyWithBalance("101", 1);
        MyCouponListActivity list = Robolectric.buildActivity(MyCouponListActivity.class).setup().get();
        // Waits until the list has loaded the one coupon from the purchase above.
        waitUntil(() -> MyCouponListActivity.getCouponList(list).items.size() == 1);
        return MyCouponListActivity.getCouponList(list).items.get(0);
    }

    /**
     * Asserts that the last started intent targets the given class before building that activity
     * from it, so a wrong navigation fails here.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The text of the QR code that fills the bitmap (drawn without a margin). */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies all pixels row by row; a stride of w leaves no padding between rows.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE tells the reader the image is only the code, which suits a bitmap drawn
        // without a quiet zone.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Clicks the button showing the text, anywhere on the screen. */
    private static void click(android.view.View root, String label) {
        // Button extends TextView, so buttons match by their label. The walk is depth-first and
        // clicks every view with that text, not only the first.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                click(((android.view.ViewGroup) root).getChildAt(i), label);
            }
        }
    }

    /** The seller types a coupon's number and password and asks to verify it; waits for the answer. */
    private static VerifyCouponActivity verify(String number, String password) {
        VerifyCouponActivity screen = Robolectric.buildActivity(VerifyCouponActivity.class).setup().get();
        ((TextView) ReflectionHelpers.getField(screen, "numberInput")).setText(number);
        ((TextView) ReflectionHelpers.getField(screen, "passwordInput")).setText(password);
        // Reset so that a toast from an earlier verify cannot end the wait.
        ShadowToast.reset();
        click(screen.getWindow().getDecorView(), "验证");
        // Either outcome ends the wait: a toast for a refusal, or a started activity for a match.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    @Test
    public void list() {
        signIn("demo", "123456");
        buyWithBalance("101", 1);
        // Ten cinema tickets plus the one hotpot coupon make eleven, one more than a page holds.
        buyWithBalance("102", 10);
        MyCouponListActivity list = Robolectric.buildActivity(MyCouponListActivity.class).setup().get();
        ListView rows = rowsOf(list);
        waitUntil(() -> MyCouponListActivity.getCouponList(list).items.size() == 10);
        // The newest first: ten cinema tickets on page 1; scrolling to the end brings page 2, the last.
        for (int i = 0; i < 40; i++) rows.scrollListBy(100);
        waitUntil(() -> MyCouponListActivity.getCouponList(list).items.size() == 11);
        // Reaching the end again must not bring a third page: once loading is over, pageNow is
        // still 2.
        for (int i = 0; i < 40; i++) rows.scrollListBy(100);
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(list, "loading"));
        assertEquals(2, MyCouponListActivity.getCouponList(list).pageNow);

        // Index 10 is the eleventh coupon, the oldest one, which is the hotpot coupon bought
        // first.
        Ticket coupon = MyCouponListActivity.getCouponList(list).items.get(10);
        // The last child is the footer, so the one before it is the last coupon row.
        android.view.View last = rows.getChildAt(rows.getChildCount() - 2);
        assertEquals("老北京涮肉4人套餐", ((TextView) last.findViewById(R.id.title)).getText().toString());
        assertEquals("券号:" + coupon.code + " 密码:" + coupon.password,
                ((TextView) last.findViewById(R.id.coupon_password)).getText().toString());
    }

    @Test
    public void detail() throws Exception {
        Ticket coupon = openOwnCoupon();
        CouponInfoActivity info = Robolectric.buildActivity(CouponInfoActivity.class,
                new Intent().putExtra("com.pelsator.www.intent.extra.EXTRA_COUPON", coupon)).setup().get();
        assertEquals("老北京涮肉4人套餐", text(info, R.id.title));
        assertEquals(CommonUtils.insertSpaces(coupon.code), text(info, R.id.code));
        // expireTime is in seconds; multiplying by 1000 gives the milliseconds the date formatter
        // takes.
        assertEquals("有效期至:" + CommonUtils.formatDotDate(Long.parseLong(coupon.expireTime) * 1000L), text(info, R.id.time));
        Bitmap qr = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // The QR code carries the number and password joined by "#".
        assertEquals(coupon.code + "#" + coupon.password, decodeQr(qr));

        // Sending to a friend: the SMS composer gets the number and password.
        info.titleBar.rightButton.performClick();
        SendCouponNum send = startNext(info, SendCouponNum.class);
        send.findViewById(R.id.btn).performClick();
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Only the password part of the message is checked.
        assertTrue(sms.getStringExtra("sms_body").contains(" 密码：" + coupon.password));
    }

    @Test
    public void verify() {
        Ticket coupon = openOwnCoupon();
        verify("", coupon.password);
        assertEquals("请输入券号和密码", ShadowToast.getTextOfLatestToast());
        // Picks a password sure to differ from the real one: "111111" if the coupon's password
        // happens to be "000000".
        verify(coupon.code, "000000".equals(coupon.password) ? "111111" : "000000");
        assertEquals(AppConstants.appName + "券密码错误", ShadowToast.getTextOfLatestToast());

        // The number is entered with its display spaces, and the match must still succeed.
        VerifyCouponActivity screen = verify(CommonUtils.insertSpaces(coupon.code), coupon.password);
        VerifyCouponResultActivity result = startNext(screen, VerifyCouponResultActivity.class);
        assertEquals("老北京涮肉4人套餐", text(result, R.id.name));
        assertEquals(CommonUtils.insertSpaces(coupon.code), text(result, R.id.code));
        assertEquals(coupon.password, text(result, R.id.coupon_password));
        assertEquals(android.view.View.GONE, result.findViewById(R.id.address).getVisibility());
    }

    @Test
    public void consume() {
        Ticket coupon = openOwnCoupon();
        VerifyCouponActivity screen = verify(coupon.code, coupon.password);
        VerifyCouponResultActivity result = startNext(screen, VerifyCouponResultActivity.class);
        result.findViewById(R.id.btn).performClick();
        waitUntil(() -> result.isFinishing());
        ConsumeCouponResultActivity done = startNext(result, ConsumeCouponResultActivity.class);
        assertEquals("消费成功", text(done, R.id.label));
        // Verifying a consumed coupon is refused with a toast that gives its use time.
        verify(coupon.code, coupon.password);
        // The pattern allows any text before the used notice, then requires a time of the form
        // yyyy-MM-dd HH:mm at the end.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("(?s).*券已使用\n使用时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // A second try, scanning the QR code that the buyer's coupon screen shows, is refused.
        CouponInfoActivity info = Robolectric.buildActivity(CouponInfoActivity.class,
                new Intent().putExtra("com.pelsator.www.intent.extra.EXTRA_COUPON", coupon)).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        CouponQRScanning scan = Robolectric.buildActivity(CouponQRScanning.class).setup().get();
        SurfaceView surface = scan.findViewById(R.id.surface_view);
        // Each callback registered on the fake holder is told that the surface exists, as a device
        // would do. The camera field is read only after that.
        for (SurfaceHolder.Callback c : ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        // The preview callback gets a frame the size the camera reports, holding the coupon's QR
        // code, as if the camera saw the buyer's screen.
        shadowOf(camera).invokePreviewCallback(cameraFrame(camera.getParameters().getPreviewSize(), qr));
        AlertDialog answer = ReflectionHelpers.getField(scan, "resultDialog");
        // The dialog object already exists when read, so the wait is for it to be shown once the
        // scanned code has been checked.
        waitUntil(answer::isShowing);
        ShadowAlertDialog dialog = shadowOf(answer);
        assertEquals(scan.getString(R.string.scan_fail), dialog.getTitle().toString());
        assertEquals(AppConstants.appName + "卷已使用", dialog.getMessage().toString());
    }

    /** A camera preview frame (NV21, as the device gives) of the picture on a white ground, centred. */
    private static byte[] cameraFrame(Camera.Size size, Bitmap picture) {
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane. A
        // 640×480 preview therefore needs 640 × 480 × 3 / 2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xff luma is white, giving the white ground; only the luma plane is then written with
        // the picture.
        java.util.Arrays.fill(frame, (byte) 0xff);
        // Centres the picture. It must be no larger than the preview, or the offsets go negative
        // and the writes fall outside the frame.
        int left = (size.width - picture.getWidth()) / 2;
        int top = (size.height - picture.getHeight()) / 2;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getPixel(x, y);
                // Only the low byte, the blue channel, is tested: above 127 gives white, otherwise
                // black, which is enough for a black-and-white code.
                frame[(top + y) * size.width + left + x] = (byte) ((rgb & 0xff) > 127 ? 0xff : 0);
            }
        }
        return frame;
    }
}
