// Stand-in for the push service, which no registry serves: a pushed message with the extras
// "title" and "content" shows as a notification with the app's push icons.
package runtime;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import shop.sanlida.cn.R;

public class Push extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    manager.notify((int) System.currentTimeMillis(), new Notification.Builder(context, "push")
        .setSmallIcon(R.drawable.push_small)
        .setLargeIcon(Icon.createWithResource(context, R.drawable.push))
        .setContentTitle(intent.getStringExtra("title"))
        .setContentText(intent.getStringExtra("content"))
        .build());
  }
}
