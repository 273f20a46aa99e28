// Stand-in for the app's web-app runtime, which no registry serves: it shows the splash and asks
// for the runtime's permissions, and loads no web app.
package runtime;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import shop.sanlida.cn.R;

public class Entry extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    List<String> missing = new ArrayList<>();
    StringBuilder message = new StringBuilder();
    ask(Manifest.permission.READ_PHONE_STATE, R.string.dcloud_permission_read_phone_state_message, missing, message);
    ask(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.dcloud_permission_write_external_storage_message, missing, message);
    if (missing.isEmpty()) {
      return;
    }
    new AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(missing.toArray(new String[0]), 1))
        .show();
  }

  private void ask(String permission, int text, List<String> missing, StringBuilder message) {
    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
      missing.add(permission);
      message.append(message.length() > 0 ? "\n" : "").append(getString(text));
    }
  }
}
