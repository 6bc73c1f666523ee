/*
 * Inflates the main layout and passes the drawer's DrawerLayout to the fragment it hosts.
 */
package com.solrovio.zjzzz;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;

import com.solrovio.zjzzz.module.mine.MineActivity;

/**
 * Hosts the 我的 page in the left drawer.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment is declared in the layout, so it exists once setContentView returns. The
        // cast requires mine_fragment to be a MineActivity.
        MineActivity mine = (MineActivity) getSupportFragmentManager().findFragmentById(R.id.mine_fragment);
        mine.setDrawerLayout((DrawerLayout) findViewById(R.id.drawer_layout));
    }
}
