/*
 * Shows a splash layout for about one second, then opens MainActivity if a user_id is stored in
 * the preference file that LoginActivity writes, or OnBoardingActivity if not, and closes itself.
 */
package in.lorvirio.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import in.lorvirio.R;

public class SplashActivity extends AppCompatActivity {

    private void navigateAfterDelay() {
        // The total and the interval are both one second, so only onFinish matters and onTick
        // stays empty.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (getSharedPreferences("in.lorvirio.preference", MODE_PRIVATE).contains("user_id"))
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                else
                    startActivity(new Intent(SplashActivity.this, OnBoardingActivity.class));
                // Finishing takes the splash off the back stack, so Back from the next screen
                // can't return to it.
                finish();
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.primary_blue));

        }
        navigateAfterDelay();
    }
}
