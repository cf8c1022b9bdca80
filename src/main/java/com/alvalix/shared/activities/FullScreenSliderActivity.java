/*
 * Shows one image full screen, loaded by Glide from the URL given to open(), and closes itself
 * after a four second countdown or when the close view is tapped. open() stores the URL under a
 * private extra key, and onCreate reads it back, binds the views, starts the image load and then
 * starts the timer. The CountDownTimer field drives the progress bar and the "will close in" text.
 * Both its cleanup in onDestroy and startTimer cancel any running instance, so at most one
 * countdown is live. onStart and onStop report to the app-wide activity counter.
 */
package com.alvalix.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.utils.CustomizedApplication;

import java.util.concurrent.TimeUnit;

public class FullScreenSliderActivity extends AppCompatActivity {

    private static final String URL_SLIDER = "URL_SLIDER";
    private ImageView imageView;

    private ImageView closeView;
    private CountDownTimer countDownTimer;
    private TextView timerText;
    private String url;
    private ProgressBar progressBar;

    /**
     * Single entry point for this screen; the URL travels as an Intent extra under URL_SLIDER.
     */
    public static void open(@NonNull Context context,
                            @NonNull String url) {
        Intent intent = new Intent(context, FullScreenSliderActivity.class);
        intent.putExtra(URL_SLIDER, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_slider);

        url = getIntent().getStringExtra(URL_SLIDER);

        this.imageView = (ImageView) findViewById(R.id.slider_view);
        this.closeView = (ImageView) findViewById(R.id.close_view);
        this.timerText = (TextView) findViewById(R.id.timer_text);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Glide loads asynchronously, so the countdown starts at once and does not wait for the
        // image to arrive.
        Glide.with(this).load(url).into(imageView);
        startTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // any activity's start and stop is counted in order to detect if the application is in background
        CustomizedApplication.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CustomizedApplication.activityStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later callbacks, so onFinish cannot call finish() or set text on an
        // activity that is already destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startTimer() {
        // Drops any earlier countdown so two timers never tick the same progress bar.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Each tick adds to the current progress, so it has to start from zero.
        progressBar.setProgress(0);

        // Counts down 4000 ms with a tick about every 1000 ms.
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as mm:ss, with minutes mod 60 and seconds mod 60.
                // Because toSeconds truncates, 3,500 ms left shows as "00:03".
                String timeToClose = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                // Adds a quarter per tick, so the bar moves toward 100 as the four seconds pass.
                progressBar.setProgress(progressBar.getProgress() + 25);
                timerText.setText(getString(R.string.advertisement_will_close_in, timeToClose));
            }

            @Override
            public void onFinish() {
                // Forces a full bar and "00:00" however many ticks ran, and then closes the
                // screen.
                progressBar.setProgress(100);
                timerText.setText(getString(R.string.advertisement_will_close_in,"00:00"));
                finish();
            }
        };
        countDownTimer.start();
    }


}
