/*
 * Tests the settings screen against the test server: persisted push and no-picture switches,
 * clearing the image cache, checking for and downloading an update, sending feedback, and leaving
 * the app with two back presses. Each test opens the screen through openMore, and building a new
 * instance is how persistence across restarts is checked.
 */
package com.pelsator.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsator.www.function.feedback.FeedBackActivity;
import com.pelsator.www.service.DownloadService;
import com.pelsator.www.service.GetAppConstantsService;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MoreTest extends ServerTestBase {

    /**
     * Builds a new instance on each call, so settings are read afresh.
     */
    private static MoreActivity openMore() {
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /**
     * Returns the drawable resource the toggle's ImageView was created from, which tells on from
     * off.
     */
    private static int shown(Activity activity, int toggleId) {
        return shadowOf(((ImageView) activity.findViewById(toggleId)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pushAndNoPictureSwitchesAreKeptAcrossRestarts() {
        MoreActivity more = openMore();
        // Push starts on and no-picture mode off.
        assertEquals(R.drawable.bg_settings_drag_on, shown(more, R.id.deal_toggle));
        assertEquals(R.drawable.bg_settings_drag_off, shown(more, R.id.no_picture_mode_toggle));
        more.findViewById(R.id.deal_toggle).performClick();
        more.findViewById(R.id.no_picture_mode_toggle).performClick();
        // Turning the push switch off stops JPush for the app.
        assertTrue(JPushInterface.isPushStopped(more));

        // A new instance shows both switches flipped, so the clicks were saved rather than only
        // drawn.
        more = openMore();
        assertEquals(R.drawable.bg_settings_drag_off, shown(more, R.id.deal_toggle));
        assertEquals(R.drawable.bg_settings_drag_on, shown(more, R.id.no_picture_mode_toggle));
        more.findViewById(R.id.deal_toggle).performClick();
        assertFalse(JPushInterface.isPushStopped(more));
        // Turning push back on restarts JPush, and a further new instance confirms the on state
        // was saved.
        assertEquals(R.drawable.bg_settings_drag_on, shown(openMore(), R.id.deal_toggle));
    }

    @Test
    public void clearingTheCacheBringsItsSizeToZero() {
        // The image loader is process-wide: point it at this test's application, then let it
        // keep a picture from the server on disk.
        ImageLoader.getInstance().destroy();
        TTtuangouApplication.initImageLoader(RuntimeEnvironment.getApplication());
        // The disk-cache option makes this load write a file, so the cache size read next is above
        // 0KB.
        ImageLoader.getInstance().loadImageSync("http://127.0.0.1:" + server.port()
                + "/api.php?r=/image/get&width=800&height=800&id=deal101",
                new DisplayImageOptions.Builder().cacheOnDisk(true).build());

        MoreActivity more = openMore();
        assertNotEquals("0KB", text(more, R.id.cache_size));
        more.findViewById(R.id.clear_cache).performClick();
        // Clearing shows a dialog while it works; its dismissal marks the end.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0KB", text(more, R.id.cache_size));
        // A new instance recomputes the size and still finds the cache empty.
        assertEquals("0KB", text(openMore(), R.id.cache_size));
    }

    @Test
    public void versionCheckFindsItUpToDateThenDownloadsTheNewerOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The check's answer goes to the receiver of the main tabs (their licence dialog stays up).
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // The main tabs are built only so their receiver exists; the activity itself is not kept.
        Robolectric.buildActivity(MainTabActivityb.class).setup();

        MoreActivity more = openMore();
        more.findViewById(R.id.version_update).performClick();
        // With no newer release on the server the check ends in a toast.
        waitUntil(() -> "当前应用已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Publishes a newer release on the server so the next check offers it.
        serverGet("/test/release?build=20160101&version=2.1.0");
        more.findViewById(R.id.version_update).performClick();
        // The offer is the dialog that has a btn1 view; waiting on that skips any other dialog
        // still showing.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("更新   版本: 20160101", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        // Accepting the offer starts DownloadService rather than an activity.
        offer.findViewById(R.id.btn1).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Builds the service from the recorded intent and runs one start command; the installer
        // intent it starts after downloading is read next.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opens the downloaded file as a zip and checks for the manifest entry every APK carries.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertNotNull(apk.getEntry("AndroidManifest.xml"));
        }
    }

    @Test
    public void feedbackRefusesEmptyFieldsThenSends() {
        MoreActivity more = openMore();
        more.findViewById(R.id.settings_feedback_parent).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        View send = feedback.titleBar.rightButton;

        // Each click adds one more field, checking the order of the checks: content, then name,
        // then phone.
        send.performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.txt_customer_suggestion)).setText("希望多一些电影团购");
        send.performClick();
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.txt_customer_name)).setText("王五");
        send.performClick();
        assertEquals("请填写您的电话", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.txt_customer_phone)).setText("13700000000");
        send.performClick();
        // A complete form is sent, after which the screen finishes itself and toasts.
        waitUntil(feedback::isFinishing);
        assertEquals("反馈已发送，谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceLeavesTheAppAndStopsItsService() {
        MoreActivity more = openMore();
        // The same key-down event serves both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        more.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only warns.
        assertFalse(more.isFinishing());
        // A second press finishes the activity and stops the constants service.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(more.isFinishing());
        assertEquals(GetAppConstantsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
