/*
 * Shows the home layout and opens the ringtone list when its one button is tapped; it keeps no
 * state.
 */
package com.calleza.freeislamicringtones;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen with one button that opens the ringtone list.
 */
public class ActivityHome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        findViewById(R.id.btn_ringtones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit intent carries no extras, because ActivityMain builds its rows from
                // resources by itself.
                startActivity(new Intent(ActivityHome.this, ActivityMain.class));
            }
        });
    }
}
