package com.lorvavik.mediaplayersdk.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

/**
 * Transparent helper screen that asks for runtime permissions and then finishes itself.
 */
public class PermissionCheckActivity extends Activity {
    private final int REQUEST_PERMISSIONS = 0x01;
    private final static int REQUEST_MEDIA_PROJECTION = 0x02;
    private ResultReceiver okPermissionResultReceiver;
    private String[] permissions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be null; a null permission list makes requestPermission throw.
        okPermissionResultReceiver = (ResultReceiver) getIntent().getParcelableExtra(MediaPermissionUtil.PERMISSION_RESULT_RECEIVER);
        permissions = getIntent().getStringArrayExtra(MediaPermissionUtil.PERMISSION_LIST);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(permissions);
        } else {
            // Below Android M permissions are granted at install time, so there is nothing to ask.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Of the activity results, only the media projection request's is forwarded to the
        // receiver; every result finishes this screen.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (okPermissionResultReceiver != null) {
                Bundle b = new Bundle();
                b.putParcelable(MediaPermissionResultReceiver.RESULT_INTENT, data);
                okPermissionResultReceiver.send(resultCode, b);
            }
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The receiver is told RESULT_OK when every permission was granted and RESULT_CANCELED
        // otherwise; a denial is also shown as a toast. This method then finishes the screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            boolean requestResult = true;
            for (int g : grantResults) {
                // A value of 0 is PackageManager.PERMISSION_GRANTED; one denial makes the whole
                // request fail. An empty result array (an interrupted request) shows no toast but
                // is told to the receiver as RESULT_CANCELED.
                requestResult &= (g == 0);
            }
            if (!requestResult) {
                Toast.makeText(this, "权限被拒绝,功能可能不完整", Toast.LENGTH_SHORT).show();
            }
            if (okPermissionResultReceiver != null) {
                okPermissionResultReceiver.send(requestResult && grantResults.length > 0 ? RESULT_OK : RESULT_CANCELED, new Bundle());
            }
        }
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(String[] permission) {
        boolean flag = false;
        for (String p : permission) {
            // If any permission already needs a rationale, the dialog is skipped and the screen
            // closes with a denial toast, told to the receiver as RESULT_CANCELED.
            flag |= shouldShowRequestPermissionRationale(p);
        }
        if (flag) {
            Toast.makeText(PermissionCheckActivity.this, "权限被拒绝,功能可能不完整", Toast.LENGTH_SHORT).show();
            if (okPermissionResultReceiver != null) {
                okPermissionResultReceiver.send(RESULT_CANCELED, new Bundle());
            }
            finish();
        } else {
            requestPermissions(permission, REQUEST_PERMISSIONS);
        }
    }
}
