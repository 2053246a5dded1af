/*
 * Builds a review screen in code: a whole-star rating bar, a text box, a row of picture previews
 * and two buttons. Pictures come back from ChooceLocalPic through onActivityResult and are kept as
 * file paths, at most two of them. submit checks that there is a score and some text, reads each
 * picture into base64 and builds name/value pairs (order, product, score, content, one img[] per
 * picture) for CommentSubmitTask. The order comes from the intent in onCreate, after the views are
 * built, and must be present before submit runs.
 */
package com.pelsator.www.function.evaluation;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelsator.www.BaseActivity;
import com.pelsator.www.function.album.ChooceLocalPic;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CommonUtils;
import unnamed.CommentSubmitTask;
import unnamed.Order;

/**
 * A review of a paid order: a score, a text and up to two pictures picked on the device, sent to
 * the server.
 */
public class CommentActivity extends BaseActivity {

    /**
     * The limit is checked only in the add button's click handler, before the picker opens;
     * addPicture itself does not check it.
     */
    private static final int MAX_PICTURES = 2;

    /**
     * Read from the intent in onCreate; submit dereferences it for orderId and productId.
     */
    private Order order;

    private RatingBar ratingBar;

    private EditText contentInput;

    private LinearLayout pictureContainer;

    /**
     * Paths in the order they were chosen, each with a preview at the same position in
     * pictureContainer; the files are read only at submit time.
     */
    private ArrayList<String> pictures = new ArrayList<String>();

    // Accessors used by CommentSubmitTask.
    public static Order getOrder(CommentActivity activity) {
        return activity.order;
    }

    public static int getScore(CommentActivity activity) {
        // The cast truncates, but with step size 1 the rating is already whole, e.g. 4.0 becomes
        // 4.
        return (int) activity.ratingBar.getRating();
    }

    public static void showProgress(CommentActivity activity, String message) {
        activity.showProgress(message);
    }

    /**
     * Reads the whole file into memory before encoding; the finally block closes the stream even
     * when a read throws.
     */
    private static String readBase64(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP gives one line with no embedded newlines in the form value.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    private void submit() {
        // A rating of 0 means no star was chosen.
        if (ratingBar.getRating() < 1) {
            CommonUtils.showToast(this, "请为本次消费打分", Toast.LENGTH_SHORT);
            return;
        }
        // Trimmed, so text made only of spaces counts as empty.
        String content = contentInput.getText().toString().trim();
        if (content.length() < 1) {
            CommonUtils.showToast(this, "请输入评价内容", Toast.LENGTH_SHORT);
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order", order.orderId));
        params.add(new BasicNameValuePair("product", order.productId));
        params.add(new BasicNameValuePair("score", String.valueOf(getScore(this))));
        params.add(new BasicNameValuePair("content", content));
        // Each picture goes as base64 text of the file.
        for (String path : pictures) {
            try {
                // The same key repeats, one pair per picture, in list order.
                params.add(new BasicNameValuePair("img[]", readBase64(path)));
            } catch (IOException e) {
                CommonUtils.showToast(this, "图片读取失败", Toast.LENGTH_SHORT);
                return;
            }
        }
        new CommentSubmitTask(this, this).execute(params);
    }

    private void addPicture(String path) {
        pictures.add(path);
        ImageView imageView = new ImageView(this);
        // If the file cannot be decoded, decodeFile gives null and the preview stays blank while
        // the path is still kept.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        // Size is 160 by 160 raw pixels, not density-scaled.
        pictureContainer.addView(imageView, new LinearLayout.LayoutParams(160, 160));
    }

    /**
     * Stores the rating bar, text box and picture row in fields that submit and addPicture use
     * later.
     */
    private View createContent() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root);

        ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        // Whole stars only, so the score is 0 to 5.
        ratingBar.setStepSize(1);
        root.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentInput = new EditText(this);
        contentInput.setHint("说说您的消费感受吧");
        contentInput.setMinLines(4);
        root.addView(contentInput);

        pictureContainer = new LinearLayout(this);
        root.addView(pictureContainer);

        Button addPictureButton = new Button(this);
        addPictureButton.setText("添加图片");
        addPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two paths already in the list, a third click shows the limit toast instead
                // of opening the picker.
                if (pictures.size() >= MAX_PICTURES) {
                    CommonUtils.showToast(CommentActivity.this, "最多添加" + MAX_PICTURES + "张图片", Toast.LENGTH_SHORT);
                } else {
                    // Request code 0; onActivityResult does not check it.
                    startActivityForResult(new Intent(CommentActivity.this, ChooceLocalPic.class), 0);
                }
            }
        });
        root.addView(addPictureButton);

        Button submitButton = new Button(this);
        submitButton.setText("提交评价");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submitButton);
        return scrollView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result adds nothing.
        if (resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("com.pelsator.www.intent.extra.EXTRA_DATA");
            if (path != null) {
                addPicture(path);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContent());
        setTitle(com.pelsator.www.R.string.review_title);

        // A missing extra leaves order null.
        order = (Order) getIntent().getSerializableExtra("com.pelsator.www.intent.extra.ORDER");    }
}
