/*
 * Shows the fixed help text resource in the same one-TextView layout the about page uses.
 */
package com.solrovio.zjzzz.module.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solrovio.zjzzz.R;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(R.string.help_text);
    }
}
