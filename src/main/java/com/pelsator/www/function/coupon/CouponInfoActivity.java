/*
 * Displays one coupon passed in as a Ticket extra. It shows the spaced code and password, the
 * deal's type as title, the expiry date, and a QR code that createQrCode draws from code#password.
 * Tapping the detail view opens OrderDetailActivity for the coupon's order, and header action 5
 * passes the same Ticket on to SendCouponNum.
 */
package com.pelsator.www.function.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.pelsator.www.BaseActivity;
import com.pelsator.www.R;
import com.pelsator.www.function.order.OrderDetailActivity;

import java.util.Hashtable;

import unnamed.CommonUtils;
import unnamed.Ticket;

public class CouponInfoActivity extends BaseActivity {

    Ticket coupon;
    Context context = this;
    private ImageView qrCodeView;
    private TextView couponPasswordView;
    private TextView codeView;
    private TextView titleView;
    private TextView timeView;

    /**
     * The side is 140 dp converted to pixels and rounded by the +0.5: density 2.0 gives 280, and
     * density 1.5 gives 210.5, truncated to 210.
     */
    private Bitmap createQrCode(String content) {
        float density = getResources().getDisplayMetrics().density;
        int imageWidth = (int) (140 * density + 0.5f);
        int imageHeight = (int) (140 * density + 0.5f);
        BitMatrix bitMatrix = null;
        Bitmap bitmap = null;
        try {
            // UTF-8 keeps non-ASCII content intact, margin 0 lets the code fill the image, and
            // level H is the highest error correction level.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, imageWidth, imageHeight, hints);
            // Pixels are stored row by row: module (x, y) goes to index y * width + x, opaque
            // black when set and opaque white otherwise.
            int[] pixels = new int[imageWidth * imageHeight];
            for (int y = 0; y < imageHeight; y++) {
                for (int x = 0; x < imageWidth; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * imageWidth + x] = 0xff000000;
                    else
                        pixels[y * imageWidth + x] = 0xffffffff;
                }
            }
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void bindViews() {
        couponPasswordView = (TextView) findViewById(R.id.coupon_password);
        codeView = (TextView) findViewById(R.id.code);
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        qrCodeView = (ImageView) findViewById(R.id.qrcode);
        View detailView = findViewById(R.id.detail);
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("com.pelsator.www.intent.extra.ORDER", coupon.orderId);
                context.startActivity(intent);
            }
        });

        // Without a coupon the fields stay as the layout defines them.
        if (coupon != null) {
            couponPasswordView.setText(CommonUtils.insertSpaces(coupon.password));
            codeView.setText(CommonUtils.insertSpaces(coupon.code));
            titleView.setText(coupon.deal.type);
            qrCodeView.setImageBitmap(createQrCode(coupon.code + "#" + coupon.password));
            // expireTime is a string of seconds, and multiplying by 1000 gives the milliseconds
            // that formatDotDate takes.
            timeView.setText("有效期至:" + CommonUtils.formatDotDate((Long.parseLong(coupon.expireTime) * 1000L)));
        }
    }

    @Override
    protected void onHeaderButtonClick(int action) {
        // The two checks are independent: 4 closes the screen, 5 opens the send-to-friend screen
        // with the same coupon, and other actions do nothing.
        if (action == 4) {
            finish();
        }
        if (action == 5) {
            Intent intent = new Intent(this, SendCouponNum.class);
            intent.putExtra("com.pelsator.www.intent.extra.EXTRA_COUPON", coupon);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.listitem_coupon_code);
        setRightButtonText("发送给好友");
        setHeaderTitle(R.string.coupon);
        // Read before bindViews, which uses coupon both for its fields and in the detail click
        // handler.
        coupon = (Ticket) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.EXTRA_COUPON");//传递参数，即数据信息
        bindViews();
    }
}
