/*
 * Shows a full-screen image ad for a five-second countdown and then opens MainActivity. The image
 * URL and click-through link come from the launching intent's "image" and "link" extras. A Time
 * instance updates the countdown label every second and moves on when the computed count reaches
 * zero. Tapping the label skips straight to MainActivity. Tapping the image opens the link in a
 * viewer when one was supplied. Both tap paths cancel the timer before finishing.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.squareup.picasso.Picasso;

public class StartAdvertisementActivity extends BaseActivity {
    private ImageView imgAdvertisementActivity;
    private TextView tv_daojishi;
    private Time time;
    private String image = "";
    private String link = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_advertisement);
        imgAdvertisementActivity = (ImageView) findViewById(R.id.imgAdvertisementActivity);
        tv_daojishi = (TextView) findViewById(R.id.tv_daojishi);
        image = getIntent().getStringExtra("image");
        link = getIntent().getStringExtra("link");
        // Counts down 5000 ms with ticks every 1000 ms, and must be started here for the automatic
        // move to MainActivity.
        time = new Time(5000, 1000);
        time.start();
        Picasso.with(this).load(image).into(imgAdvertisementActivity);
        imgAdvertisementActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so a missing link makes image taps do
                // nothing.
                if (!TextUtils.isEmpty(link) && !"".equals(link)) {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    // Cancelling stops later ticks from launching MainActivity after this screen
                    // has already left.
                    time.cancel();
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        tv_daojishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartAdvertisementActivity.this, MainActivity.class);
                startActivity(intent);
                time.cancel();
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * onFinish is empty, so moving on relies entirely on onTick reaching a displayed count of
     * zero.
     */
    class Time extends CountDownTimer {
        public Time(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds minus one: 3998 ms left gives 3-1 = "2s".
            tv_daojishi.setText((millisUntilFinished / 1000) - 1 + "s");
            // Example: 1995 ms left gives 1-1 = 0, which starts MainActivity and closes this
            // screen.
            if ((millisUntilFinished / 1000) - 1 == 0) {
                Intent intent = new Intent(StartAdvertisementActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

    }
}
