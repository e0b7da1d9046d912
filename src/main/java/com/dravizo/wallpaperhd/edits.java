package com.dravizo.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The screen shown before an ad with a fee: it shows "assist" and, after "granted" milliseconds,
 * returns RESULT_OK so that AdManager.onResult shows the ad. Back returns RESULT_CANCELED.
 */
public class edits extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView assist = new TextView(this);
        assist.setText(getIntent().getStringExtra("assist"));
        setContentView(assist);
        assist.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("granted", 0));
    }
}
