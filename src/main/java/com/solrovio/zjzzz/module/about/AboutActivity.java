/*
 * Shows the app name and the installed version name in the shared one-text layout.
 */
package com.solrovio.zjzzz.module.about;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solrovio.zjzzz.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        String version;
        try {
            // Reads this app's own package info. In the caught case the version is empty, so the
            // text ends with 版本 and nothing after it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.text)).setText(getString(R.string.app_name) + "\n版本 " + version);
    }
}
