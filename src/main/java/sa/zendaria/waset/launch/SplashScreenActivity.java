/*
 * Shows the splash layout full screen for two seconds, then opens either the walk-through or the
 * main screen. onCreate registers the shared fonts, prepares DataCenter, clears cached lists when
 * a network is available, and posts a delayed task on handler. That task reads the first-launch
 * state to pick the next activity, and onDestroy cancels it if the activity goes away first.
 */
package sa.zendaria.waset.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.tsengvn.typekit.Typekit;
import com.tsengvn.typekit.TypekitContextWrapper;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.Util;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Created with the activity on the main thread, so the delayed task runs on that thread as
     * well.
     */
    private final Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping the base context lets views inflated here use the fonts registered with the
        // Typekit singleton.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Typekit.getInstance()
                .addNormal(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Regular.ttf"))
                .addBold(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Bold.ttf"))
                .addItalic(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Light.ttf"))
                .addCustom1(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Medium.ttf"));
        // Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // setContentView comes after the window feature and flags, because features requested
        // after content is set are rejected.
        setContentView(R.layout.activity_00_splash);


        // init runs before every getInstance call in this file.
        DataCenter.init(this);
        DataCenter.getInstance().saveTemp("isFirstTime", true);


        // Delay in milliseconds before the next screen opens.
        int SPLASH_TIME_OUT = 2000;

        // Drop cached lists so they are fetched again while online
        if (Util.isOnline(this)) {
            DataCenter.getInstance().remove("eventList");
            DataCenter.getInstance().remove("regulationList");
            DataCenter.getInstance().remove("videoList");
            DataCenter.getInstance().remove("faqList");
            DataCenter.getInstance().remove("cityList");
            DataCenter.getInstance().remove("officePageNumber");
            DataCenter.getInstance().remove("officeList");
        }


        // onDestroy removes this callback, so leaving with back during the delay opens nothing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i;
                // A first launch goes to the walk-through and calls completeFirstLaunchGoal.
                // Otherwise MainActivity starts with NEW_TASK and CLEAR_TASK, which empties the
                // task so back leaves the app.
                if (DataCenter.getInstance().isFistTime()) {
                    i = new Intent(SplashScreenActivity.this, WalkThroughActivity.class);
                    DataCenter.getInstance().completeFirstLaunchGoal();
                } else {
                    i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(i);
                // Finishing in both branches removes the splash from the back stack.
                finish();
                // close this activity
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
