/*
 * Shows the walk-through layout full screen with the shared fonts. A click on the continue view
 * opens MainActivity and finishes this activity, so back from the main screen does not return
 * here.
 */
package sa.zendaria.waset.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.tsengvn.typekit.Typekit;
import com.tsengvn.typekit.TypekitContextWrapper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;

public class WalkThroughActivity extends Activity {
    @BindView(R.id.tv_continue)
    View vContinue;

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping the base context lets inflated views pick up the Typekit fonts.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typekit.getInstance()
                .addNormal(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Regular.ttf"))
                .addBold(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Bold.ttf"))
                .addItalic(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Light.ttf"))
                .addCustom1(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Medium.ttf"));
        // The title and fullscreen settings must be made before setContentView, which would
        // otherwise reject the feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activitiy_00_walkthru);
        // Binding needs the content view in place, so it follows setContentView; it fills
        // vContinue.
        ButterKnife.bind(this);
        // Each click on vContinue emits an item, and handling it starts MainActivity without flags
        // and finishes this activity.
        RxView.clicks(vContinue).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                startActivity(new Intent(WalkThroughActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
