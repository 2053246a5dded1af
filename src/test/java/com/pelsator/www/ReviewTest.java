/*
 * Robolectric tests of writing a review with pictures and of the device's picture album. Before
 * each test, two real PNG files are written into two folders under the public pictures directory,
 * and DeviceMedia is registered as the media store, so the album ChooceLocalPic lists exactly
 * those two paths. review walks the whole path: buy, open the order, get incomplete reviews
 * refused, attach both pictures through addPicture, submit, then check the result screen and the
 * deal's review list. It ends by comparing the stored image bytes with the file. pickPhotos covers
 * the album alone, and the view and find helpers locate controls by text, type or tag anywhere in
 * the view tree.
 */
package com.pelsator.www;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsator.www.function.album.ChooceLocalPic;
import com.pelsator.www.function.camera.CommentCameraActivity;
import com.pelsator.www.function.deal.DealDetailActivity;
import com.pelsator.www.function.evaluation.CommentActivity;
import com.pelsator.www.function.evaluation.CommentResultActivity;
import com.pelsator.www.function.evaluation.EvaluationActivity;
import com.pelsator.www.function.order.OrderDetailActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DirectoryPopupWindow;
import unnamed.Order;

public class ReviewTest extends ServerTestBase {

    /**
     * Set anew before each test. The review test compares the bytes of cameraPicture with the
     * image the server keeps.
     */
    private File cameraPicture;
    /**
     * Lies in its own Screenshots folder, so the album's folder list offers a second folder.
     */
    private File screenshot;

    /** Two pictures on the device, in two folders, that its media store lists. */
    @Before
    public void picturesOnDevice() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        cameraPicture = picture(new File(pictures, "Camera/IMG_001.png"), java.awt.Color.RED);
        screenshot = picture(new File(pictures, "Screenshots/SHOT_001.png"), java.awt.Color.BLUE);
        // Must be set before the provider is queried. It is static because Robolectric creates the
        // provider instance, not the test.
        DeviceMedia.paths = List.of(cameraPicture.getPath(), screenshot.getPath());
        // Registered under MediaStore.AUTHORITY so that media store queries made by the album
        // reach DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: the pictures' files. */
    public static class DeviceMedia extends android.content.ContentProvider {
        /**
         * Listed in this order by query; the album's cells follow that order after its camera
         * cell.
         */
        static List<String> paths;

        @Override
        public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and sort order, and returns one DATA column
            // with one row per path.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Only query serves data; the other operations return null or 0 and change nothing.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File picture(File file, java.awt.Color color) throws Exception {
        // Creates the folder first so that ImageIO can write the file into it.
        file.getParentFile().mkdirs();
        // A 64 by 48 image filled with one color; its PNG bytes are what the review test compares
        // against the server's copy.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** The view showing the text, anywhere under root. */
    private static View view(View root, String label) {
        // Searches depth-first, checking a view before its children, and returns the first exact
        // text match or null.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View root, String label) {
        // A label that is not found makes view return null, so the test fails with a
        // NullPointerException.
        view(root, label).performClick();
    }

    private static View find(View root, Class<? extends View> type, Object tag) {
        // A null tag matches any view of the type. Otherwise the tag is compared with equals, and
        // the album's check boxes are tagged with their picture path.
        if (type.isInstance(root) && (tag == null || tag.equals(root.getTag()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row whose review text is the given one. */
    private static View rowShowing(ListView rows, String text) {
        // Only child views that are currently laid out are searched, so the row has to be on
        // screen; the caller retries inside waitUntil.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView comment = rows.getChildAt(i).findViewById(R.id.comment);
            if (comment != null && text.equals(comment.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** "添加图片" on the review, the picture ticked in the album, "完成"; the album's answer goes back. */
    private static void addPicture(CommentActivity comment, File picture) {
        click(comment.getWindow().getDecorView(), "添加图片");
        // The album is started for a result; its intent is kept so the result can be passed back
        // against it.
        ShadowActivity.IntentForResult started = shadowOf(comment).getNextStartedActivityForResult();
        ChooceLocalPic album = Robolectric.buildActivity(ChooceLocalPic.class, started.intent).setup().get();
        // The album loads its pictures asynchronously, so the check box tagged with the file's
        // path may not exist yet.
        waitUntil(() -> find(album.getWindow().getDecorView(), CheckBox.class, picture.getPath()) != null);
        find(album.getWindow().getDecorView(), CheckBox.class, picture.getPath()).performClick();
        click(album.getWindow().getDecorView(), "完成");
        // Tapping "完成" with a picture ticked finishes the album.
        assertTrue(album.isFinishing());
        // Delivers the album's result to the review screen, which attaches the picture.
        shadowOf(comment).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void review() throws Exception {
        signIn("demo", "123456");
        // Returns an order already paid from the balance, which makes it open for review.
        Order order = CouponTest.buyWithBalance("101", 1);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("com.pelsator.www.intent.extra.ORDER", order.orderId)).setup().get();
        View reviewButton = view(detail.getWindow().getDecorView(), "评价");
        // The review button appears only once the order has loaded.
        waitUntil(() -> reviewButton.isShown());
        reviewButton.performClick();
        ShadowActivity.IntentForResult review = shadowOf(detail).getNextStartedActivityForResult();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, review.intent).setup().get();

        // An empty review is refused: first the score, then the text.
        click(comment.getWindow().getDecorView(), "提交评价");
        // The score is checked before the text, so an empty review gets the score message first.
        assertEquals("请为本次消费打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) find(comment.getWindow().getDecorView(), RatingBar.class, null)).setRating(4);
        click(comment.getWindow().getDecorView(), "提交评价");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        ((TextView) find(comment.getWindow().getDecorView(), android.widget.EditText.class, null)).setText("羊肉很新鲜，服务也好");
        addPicture(comment, cameraPicture);
        addPicture(comment, screenshot);
        click(comment.getWindow().getDecorView(), "提交评价");
        // Submission goes to the server, so the screen finishes asynchronously.
        waitUntil(() -> comment.isFinishing());
        Intent next = shadowOf(comment).getNextStartedActivity();
        CommentResultActivity result = Robolectric.buildActivity(CommentResultActivity.class, next).setup().get();
        // The result screen shows the same four-star score.
        assertEquals(4f, ((RatingBar) result.findViewById(R.id.rating_bar)).getRating(), 0f);
        // Back on the order, reloaded: reviewed once, it offers no second review.
        shadowOf(detail).receiveResult(review.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // After the result comes back, the detail screen reloads and hides the review button.
        waitUntil(() -> !reviewButton.isShown());

        // The deal's review list, from the server, opened from the deal's rating.
        DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class,
                new Intent().putExtra("com.pelsator.www.intent.extra.DEALID", "101")).setup().get();
        waitUntil(() -> deal.findViewById(R.id.rating).isShown());
        deal.findViewById(R.id.rating).performClick();
        EvaluationActivity list = Robolectric.buildActivity(EvaluationActivity.class, shadowOf(deal).getNextStartedActivity()).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.order_list)).getRefreshableView();
        View[] row = new View[1];
        // The one-element array lets the lambda hand the matched row out, since a lambda cannot
        // assign a local variable.
        waitUntil(() -> (row[0] = rowShowing(rows, "羊肉很新鲜，服务也好")) != null);
        assertEquals("demo", ((TextView) row[0].findViewById(R.id.user_name)).getText().toString());
        assertEquals(4f, ((RatingBar) row[0].findViewById(R.id.rating_bar)).getRating(), 0f);
        // Its picture is the one picked on the device, as the server keeps it; the second went too.
        String image = EvaluationActivity.getPageInfo(list).comments.get(0).image;
        // Downloads the image and compares it byte for byte with the picked file, so the server
        // must keep the upload unchanged.
        assertArrayEquals(Files.readAllBytes(cameraPicture.toPath()), new URL(image).openStream().readAllBytes());
        // The second picture's URL is the first one's with "_1.png" replaced by "_2.png"; the
        // server's comment list must contain it.
        assertTrue(serverGet("/api.php?r=/comment/all&product=101").contains(image.replace("_1.png", "_2.png")));
    }

    @Test
    public void pickPhotos() {
        ChooceLocalPic album = Robolectric.buildActivity(ChooceLocalPic.class).setup().get();
        View screen = album.getWindow().getDecorView();
        GridView grid = (GridView) find(screen, GridView.class, null);
        // Three cells: the camera cell followed by the two pictures.
        assertEquals(3, grid.getAdapter().getCount());
        // Finishing with nothing ticked is refused with a toast.
        click(screen, "完成");
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());

        // The folder list: choosing Screenshots leaves its one picture beside the camera cell.
        click(screen, "全部图片");
        // The folder popup is read from the private field directoryPopup by reflection.
        ListView folders = ((DirectoryPopupWindow) ReflectionHelpers.getField(album, "directoryPopup")).getContentView().findViewById(R.id.list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // Clicks the folder whose adapter item equals "Screenshots".
            if ("Screenshots".equals(folders.getAdapter().getItem(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        // Two cells: the camera cell plus the folder's single picture at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(screenshot.getPath(), grid.getAdapter().getItem(1));
        waitUntil(() -> find(screen, CheckBox.class, screenshot.getPath()) != null);
        find(screen, CheckBox.class, screenshot.getPath()).performClick();
        click(screen, "完成");
        // The chosen path goes back in the EXTRA_DATA extra of the result.
        assertEquals(screenshot.getPath(), shadowOf(album).getResultIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_DATA"));

        // The first cell takes a photo; back in the album it comes first, chosen.
        ChooceLocalPic again = Robolectric.buildActivity(ChooceLocalPic.class).setup().get();
        GridView cells = (GridView) find(again.getWindow().getDecorView(), GridView.class, null);
        // Position 0 is the camera cell; tapping it starts the camera screen for a result.
        cells.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(again).getNextStartedActivityForResult();
        CommentCameraActivity camera = Robolectric.buildActivity(CommentCameraActivity.class, started.intent).setup().get();
        // The test presses these two buttons in this order before passing the camera's result
        // back.
        click(camera.getWindow().getDecorView(), "拍照");
        click(camera.getWindow().getDecorView(), "相册");
        shadowOf(again).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The new photo takes position 1, right after the camera cell.
        String photo = (String) cells.getAdapter().getItem(1);
        assertTrue(new File(photo).exists());
        click(again.getWindow().getDecorView(), "完成");
        // The photo counts as chosen already, so "完成" returns its path without a tick.
        assertEquals(photo, shadowOf(again).getResultIntent().getStringExtra("com.pelsator.www.intent.extra.EXTRA_DATA"));
    }
}
