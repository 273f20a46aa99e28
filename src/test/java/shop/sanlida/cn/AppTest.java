/*
 * Checks under Robolectric that the installed package matches the build, that resources resolve
 * and that push broadcasts post notifications. The first test compares version, label, icon and
 * the non-debuggable flag with BuildConfig. The second checks that every generated drawable,
 * string and style id maps back to its own name. The third sends a runtime.PUSH broadcast and
 * expects exactly one notification with the push icons, its title and text, and a channel named
 * after the app. All tests share one Application from RuntimeEnvironment.
 */
package shop.sanlida.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void installsWithVersionNameAndIcon() throws Exception {
    PackageManager pm = app.getPackageManager();
    // Flag 0 asks for no extra sections; the version fields and applicationInfo are filled anyway.
    PackageInfo info = pm.getPackageInfo(BuildConfig.APPLICATION_ID, 0);
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    assertEquals(BuildConfig.VERSION_CODE, info.getLongVersionCode());
    assertEquals(app.getString(R.string.app_name), pm.getApplicationLabel(info.applicationInfo).toString());
    assertEquals(R.drawable.icon, info.applicationInfo.icon);
    // The mask is zero only when the packaged manifest is not debuggable, so a debuggable variant
    // fails here.
    assertEquals(0, info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
  }

  @Test
  public void everyResourceResolvesAtItsId() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.string.class, R.style.class}) {
      for (Field field : type.getFields()) {
        // The expected name is the application id, the class's simple name and the field name,
        // e.g. R.drawable.push gives "<application id>:drawable/push".
        String name = BuildConfig.APPLICATION_ID + ":" + type.getSimpleName() + "/" + field.getName();
        // Each R field is a static int, so getInt(null) reads the id without an instance.
        assertEquals(name, app.getResources().getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void pushedMessageShowsWithPushIcons() {
    // setPackage limits delivery to receivers of this app.
    app.sendBroadcast(new Intent("runtime.PUSH").setPackage(app.getPackageName())
        .putExtra("title", "Sale").putExtra("content", "Half price today"));
    // Broadcast delivery is queued on the main looper, so without idling no notification would be
    // posted yet.
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    List<Notification> posted = shadowOf(manager).getAllNotifications();
    assertEquals(1, posted.size());
    Notification notification = posted.get(0);
    assertEquals(R.drawable.push_small, notification.getSmallIcon().getResId());
    assertEquals(R.drawable.push, notification.getLargeIcon().getResId());
    assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // The channel is looked up by the notification's own channel id, so this proves the
    // notification used a channel named after the app.
    assertEquals(app.getString(R.string.app_name), manager.getNotificationChannel(notification.getChannelId()).getName());
  }
}
