/*
 * Launches the app through its launcher intent and checks the resulting activity. The SDK 28 and
 * SDK 33 tests each expect a different window-background splash, and both check the title. Other
 * tests check which of the phone-state and storage permissions the prompt lists and requests after
 * OK. Permissions start ungranted unless a test grants them on the application shadow before
 * launching, and nothing is shown when both are granted.
 */
package shop.sanlida.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import runtime.Entry;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final String phone = Manifest.permission.READ_PHONE_STATE;
  private final String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private Entry launch() {
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // This pins the manifest's launcher activity to runtime.Entry before it is built.
    assertEquals(Entry.class.getName(), launcher.getComponent().getClassName());
    // setup runs create, start and resume, so any permission dialog is already showing when this
    // returns.
    return Robolectric.buildActivity(Entry.class, launcher).setup().get();
  }

  private void assertSplash(int splash) {
    Entry entry = launch();
    TypedValue background = new TypedValue();
    // Passing true follows theme references down to the drawable id that the test compares.
    entry.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
    assertEquals(splash, background.resourceId);
    assertEquals(app.getString(R.string.app_name), entry.getTitle().toString());
  }

  @Test
  @Config(sdk = 28)
  public void launchesWithSplash() {
    assertSplash(R.drawable.splash);
  }

  @Test
  @Config(sdk = 33)
  public void launchesWithSplashForAndroid11() {
    assertSplash(R.drawable.splash_for_android11);
  }

  @Test
  public void asksForBothMissingPermissions() {
    Entry entry = launch();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // Both messages appear in one dialog, phone state first, separated by a single newline.
    assertEquals(app.getString(R.string.dcloud_permission_read_phone_state_message) + "\n"
        + app.getString(R.string.dcloud_permission_write_external_storage_message), shadowOf(dialog).getMessage().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The button's click is handed to its listener through the main looper, so idling runs it
    // before the request is read.
    shadowOf(Looper.getMainLooper()).idle();
    String[] requested = shadowOf(entry).getLastRequestedPermission().requestedPermissions;
    // The joined string also checks the order in which the two permissions are requested.
    assertEquals(String.join(",", phone, storage), String.join(",", requested));
  }

  @Test
  public void asksOnlyForStorageWhenPhoneStateIsGranted() {
    shadowOf(app).grantPermissions(phone);
    launch();
    assertEquals(app.getString(R.string.dcloud_permission_write_external_storage_message),
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
  }

  @Test
  public void asksNothingWhenBothAreGranted() {
    shadowOf(app).grantPermissions(phone, storage);
    launch();
    // Null means no dialog was shown at all during this test's launch.
    assertNull(ShadowAlertDialog.getLatestDialog());
  }
}
