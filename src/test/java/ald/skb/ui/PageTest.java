/*
 * Drives the launcher and web page activities under Robolectric and checks what comes out of them:
 * URLs loaded into the web view, activities started plainly or for a result, system UI flags,
 * dialogs, toasts and input method state. Each test builds a fresh page, calls the method a page
 * script would call, then plays the system's part through shadows (an activity result, a
 * permission answer, a dialog click) and reads the outcome. The permission tests share
 * logListener, which writes each callback into permissionLog, so the order of outcomes is compared
 * as one string.
 */
package ald.skb.ui;

import static ald.skb.ui.TestSupport.page;
import static ald.skb.ui.TestSupport.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
    /**
     * JUnit makes a new PageTest for every test method, so this log starts empty in each test and
     * holds only that test's callbacks.
     */
    private final StringBuilder permissionLog = new StringBuilder();
    private final BaseActivity.PermissionListener logListener = new BaseActivity.PermissionListener() {
        @Override
        public void onSucceed() {
            permissionLog.append("granted;");
        }

        @Override
        public void onFiled() {
            permissionLog.append("refused;");
        }
    };

    @Test
    public void launcherShowsHomeAndOpensPushedPage() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("is_push", true).putExtra("data", "{\"url\":\"home/msg.htm\",\"title\":\"消息\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        assertEquals("http://127.0.0.1:18089/home/index.htm", shadowOf(main.mWebView).getLastLoadedUrl());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LdH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("home/msg.htm", opened.getStringExtra("url"));

        LdH5Activity msgPage = Robolectric.buildActivity(LdH5Activity.class, opened).setup().get();
        assertEquals("消息", msgPage.getTitle().toString());
        assertEquals("http://127.0.0.1:18089/home/msg.htm", shadowOf(msgPage.mWebView).getLastLoadedUrl());
        // the push is handled once
        main.onResume();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void openNewPageOutsideTheApp() {
        LdH5Activity page = page();
        // With isOutApp true, the URL leaves the app as a plain ACTION_VIEW intent whose data is
        // the address, instead of opening another in-app page.
        page.openNewPageFunc("{\"url\":\"https://example.org/a\",\"isOutApp\":true}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a", intent.getDataString());
    }

    @Test
    public void fullScreenAndStatusBarStyle() {
        LdH5Activity page = page();
        View decor = page.getWindow().getDecorView();
        // The shown code does not say what the three arguments mean. This combination is expected
        // to set the light status bar bit (dark icons) over a transparent status bar.
        page.fullScreenMyPage(false, true, false);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(Color.TRANSPARENT, page.getWindow().getStatusBarColor());

        // changeStatusBarStyle(true) clears only the light status bar bit, so true gives light
        // icons.
        page.changeStatusBarStyle(true);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The flags are wiped by hand before focus returns. The test passes only if the page
        // reapplies layout-fullscreen on focus, not just once in fullScreenMyPage.
        decor.setSystemUiVisibility(0);
        page.onWindowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        LdH5Activity page = page();
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        shadowOf(page.mWebView).getWebChromeClient().onShowFileChooser(page.mWebView, callback, new Params("video/*"));
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The chooser is started for a result under code 360. Its inner intent in
        // Intent.EXTRA_INTENT carries the accept type as its MIME type.
        assertEquals(360, chooser.requestCode);
        assertEquals("video/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A RESULT_OK reply whose data is one content URI must reach the callback as a one-element
        // array.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/1")}, picked[0]);

        // an input with no accept attribute reports one empty type: images are offered
        shadowOf(page.mWebView).getWebChromeClient().onShowFileChooser(page.mWebView, callback, new Params(""));
        // The first chooser was already taken off Robolectric's queue above, so this reads the
        // chooser of the second request.
        Intent noAccept = shadowOf(page).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", noAccept.getType());
    }

    @Test
    public void permissionRefusedThenGrantedInSettings() {
        LdH5Activity page = page();
        page.checkPermissionGranted(BaseActivity.storageRequestCode, logListener);
        assertEquals(BaseActivity.storageRequestCode, shadowOf(page).getLastRequestedPermission().requestCode);

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        page.onRequestPermissionsResult(BaseActivity.storageRequestCode, storage, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button leads to the app details settings screen, which is opened for a
        // result so the page can act when the user comes back.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // On return the page checks the grant again and ignores the result code. RESULT_CANCELED
        // still ends in onSucceed because the permissions are now granted.
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("granted;", permissionLog.toString());
        // already granted: no request
        page.checkPermissionGranted(BaseActivity.saveToAlbumRequestCode, logListener);
        // The second granted entry comes straight from the check, with no dialog or system request
        // in between.
        assertEquals("granted;granted;", permissionLog.toString());
    }

    @Test
    public void permissionRefusedInTheDialog() {
        LdH5Activity page = page();
        page.checkPermissionGranted(BaseActivity.cameraRequestCode, logListener);
        page.onRequestPermissionsResult(BaseActivity.cameraRequestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("refused;", permissionLog.toString());

        // the phone permission is refused silently
        page.onRequestPermissionsResult(BaseActivity.phoneRequestCode, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The latest dialog is still the camera one, which its button click dismissed. isShowing
        // is false only if the phone refusal opened no new dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void openOtherAppOrTellItIsMissing() {
        LdH5Activity page = page();
        // The stubbed launcher entry makes the weixin package resolvable. openOtherApp is expected
        // to turn the pkg key weixin into that package name and start its launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(launcher, info);
        page.openOtherApp("{\"pkg\":\"weixin\",\"tips\":\"请安装微信\"}");
        assertEquals("com.tencent.mm", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());

        // qq has no resolvable launcher here, so nothing starts and the JSON's tips text is shown
        // as a toast instead.
        page.openOtherApp("{\"pkg\":\"qq\",\"tips\":\"请安装QQ\"}");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("请安装QQ", toastText());
    }

    @Test
    public void writeAnSms() {
        LdH5Activity page = page();
        // The tel goes into an smsto URI and the content into the sms_body extra, so the message
        // opens prefilled and is not sent.
        page.sendSmsFunc("{\"tel\":\"10086\",\"content\":\"你好\"}");
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("你好", sms.getStringExtra("sms_body"));
    }

    // Robolectric's input method manager is never active; here it is, as on a device
    @Implements(InputMethodManager.class)
    public static class ActiveInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive() {
            return true;
        }
    }

    @Test
    @Config(shadows = ActiveInputMethodManager.class)
    public void softKeyboardShowsAndHides() {
        LdH5Activity page = page();
        EditText input = new EditText(page);
        page.setContentView(input);
        InputMethodManager imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The looper is run before checking, so a posted show request can take effect. The hide
        // below must work without that.
        page.showSoftInput(input);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        page.hideSoftInput(input);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /**
     * Gives the page one fixed accept type and nothing else. createIntent returns null, so the
     * chooser intent the tests inspect is built by the page from getAcceptTypes.
     */
    private static class Params extends WebChromeClient.FileChooserParams {
        private final String accept;

        Params(String accept) {
            this.accept = accept;
        }

        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{accept};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
