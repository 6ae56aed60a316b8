/*
 * Hosts the app's bottom navigation bar and swaps the top-level fragment in R.id.content whenever
 * a nav item is picked. Each pick also clears the report cache and any sticky Office event.
 * onCreate sets up DataCenter, the Typekit fonts and the bar, while attachBaseContext wraps the
 * context so those fonts reach inflated text views. Back presses are routed by back stack depth
 * and by which fragment is visible: they can step a report pager, close a report shown over the
 * map, or need a second press to exit. Activity and permission results are passed on to the
 * fragment in R.id.content.
 */
package sa.zendaria.waset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.tsengvn.typekit.Typekit;
import com.tsengvn.typekit.TypekitContextWrapper;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import org.greenrobot.eventbus.EventBus;

import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.event.EventListFragment;
import sa.zendaria.waset.help.HelpFragment;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.helper.util.AppSpecificUtil;
import sa.zendaria.waset.helper.util.FragmentUtil;
import sa.zendaria.waset.office.OfficeListFragment;
import sa.zendaria.waset.office.OfficeMapFragment;
import sa.zendaria.waset.regulation.RegulationListFragment;
import sa.zendaria.waset.videos.VideoAdapter;
import sa.zendaria.waset.videos.VideoListFragment;

public class MainActivity extends AppCompatActivity {
  /**
   * Set by the first back press on a top-level screen and cleared by a runnable 2000 ms later; a
   * second press while it is still true finishes the activity.
   */
  private boolean doubleBackToExitPressedOnce = false;

  /**
   * Null until onCreate assigns it; its callback only moves the bar's selection to the given index
   * and opens no fragment itself.
   */
  public FragmentChangeListener fragmentChangeListener;

  @BindView(R.id.navigation)
  BottomNavigationViewEx navigation;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialises DataCenter only when no instance exists yet, so re-creating the activity keeps
    // the existing one.
    if (DataCenter.getInstance() == null) {
      DataCenter.init(this);
    }

    // Any exception while loading a font asset is swallowed, leaving the fonts unregistered while
    // startup continues.
    try {
      Typekit.getInstance().addNormal(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Regular.ttf"))
        .addBold(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Bold.ttf"))
        .addItalic(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Light.ttf"))
        .addCustom1(Typekit.createFromAsset(this, "Linotype - DIN Next LT Arabic Medium.ttf"))
        .addCustom2(Typekit.createFromAsset(this, "Calibri.ttf"));
    } catch (Exception ignore) {
    }

    setContentView(R.layout.activity_01_main);
    // Must run after setContentView, because binding looks up R.id.navigation in the inflated
    // layout; until then navigation is null.
    ButterKnife.bind(this);

    navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    navigation.enableShiftingMode(false);
    navigation.enableItemShiftingMode(false);
    navigation.setTextVisibility(true);
    // The third item (index 2) starts out selected.
    navigation.setCurrentItem(2);
    navigation.enableAnimation(true);

    fragmentChangeListener = new FragmentChangeListener() {
      @Override
      public void onFragmentChanged(int navIconPosition) {
        navigation.setCurrentItem(navIconPosition);
      }


    };
  }

  @Override
  public void onBackPressed() {
    // More than one back stack entry means a nested screen is showing, so back closes or steps it
    // instead of exiting.
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.content);
      // A report can also sit over the map in R.id.content_map, looked up through the visible
      // fragment's own fragment manager.
      Fragment visibleReportFragmentMap = getSupportFragmentManager()
        .findFragmentById(R.id.content).getFragmentManager()
        .findFragmentById(R.id.content_map);

      if(visibleFragment instanceof OfficeMapFragment && visibleReportFragmentMap != null) {
        ReportFragment reportFragment = (ReportFragment) visibleReportFragmentMap;

        // On pager page 0, back moves to page 1 rather than closing the report; only from page 1
        // is the report popped.
        if(reportFragment.getVpContent().getCurrentItem() == 0) {
          reportFragment.getVpContent().setCurrentItem(1);
        } else {
          // Closing the overlay report also hides its container and shows the flip and my-location
          // buttons again.
          visibleFragment.getFragmentManager().popBackStack();
          visibleFragment.getView().findViewById(R.id.content_map).setVisibility(View.GONE);
          visibleFragment.getView().findViewById(R.id.fab_flip).setVisibility(View.VISIBLE);
          visibleFragment.getView().findViewById(R.id.fab_my_location).setVisibility(View.VISIBLE);
        }
      } else if(visibleFragment instanceof ReportFragment) {
        ReportFragment reportFragment = (ReportFragment) visibleFragment;

        if(reportFragment.getVpContent().getCurrentItem() == 0) {
          reportFragment.getVpContent().setCurrentItem(1);
        } else {
          getSupportFragmentManager().popBackStack();
        }
      } else {
        getSupportFragmentManager().popBackStack();
      }

    } else {
      // At most one back stack entry: either a top-level screen or some other root fragment is
      // visible.
      Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.content);

      // On the nav bar's own screens, back clears the same report state a nav click clears and
      // then uses the double-press exit.
      if(visibleFragment instanceof EventListFragment
        || visibleFragment instanceof OfficeListFragment
        || visibleFragment instanceof OfficeMapFragment
        || visibleFragment instanceof VideoListFragment
        || visibleFragment instanceof RegulationListFragment
        || visibleFragment instanceof HelpFragment) {
        AppSpecificUtil.clearReportCache(this);
        Office office = EventBus.getDefault().getStickyEvent(Office.class);
        if (office != null) {
          EventBus.getDefault().removeStickyEvent(office);
        }
        try {
          // Example: a press at 0 s sets the flag and shows the toast, a press at 1.5 s finishes,
          // but a press at 2.5 s counts as a first press again.
          if (doubleBackToExitPressedOnce) {
            finish();
          } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.click_back_again, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                doubleBackToExitPressedOnce = false;
              }
            }, 2000);
          }
        } catch (IllegalArgumentException iae) {
          // ignore
        }
      } else {
        // Any other fragment at the root gets the default back behaviour.
        super.onBackPressed();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //forward on results
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.content);
    // Request code 1 goes unchanged to whatever fragment is in R.id.content.
    if(requestCode == 1) {
      f.onActivityResult(requestCode, resultCode, data);
    } else if(requestCode == VideoAdapter.REQUEST_YOUTUBE_INTENT) {
      // Coming back from the YouTube intent reopens a fresh video list, whatever the result code.
      FragmentUtil.openFragment(new VideoListFragment(), this, R.id.content);
    } else if(requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
      // Forward to the second page of the visible report fragment
      Fragment visible = getSupportFragmentManager().findFragmentById(R.id.content);
      ReportFragment reportFragment = (ReportFragment) (visible instanceof ReportFragment ? visible : getSupportFragmentManager().findFragmentById(R.id.content_map));
      // Page index 1 of the report pager receives the result; the report sits in R.id.content, or
      // in R.id.content_map over the map.
      reportFragment.getPageAdapter().getItem(1).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    //forward on permission results
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.content);
    // Every permission result is forwarded, but only to the fragment in R.id.content.
    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
    = new BottomNavigationView.OnNavigationItemSelectedListener() {

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
      Fragment visibleFragment = getSupportFragmentManager().findFragmentById(R.id.content);

      // On each navigation click clear the report cache and any sticky Office
      AppSpecificUtil.clearReportCache(MainActivity.this);
      Office office = EventBus.getDefault().getStickyEvent(Office.class);
      if (office != null) {
        EventBus.getDefault().removeStickyEvent(office);
      }

      // Unknown item ids return false; by the BottomNavigationView contract the item is then not
      // shown as selected.
      boolean found = true;
      switch (item.getItemId()) {
        case R.id.navigation_mediators:
          // Choosing the tab already showing opens nothing new, although the report cache and the
          // sticky Office were already cleared above.
          if (!(visibleFragment instanceof OfficeListFragment)) {
            FragmentUtil.openFragment(new OfficeListFragment(), MainActivity.this, R.id.content);
          }
          break;
        case R.id.navigation_videos:
          if (!(visibleFragment instanceof VideoListFragment)) {
            FragmentUtil.openFragment(new VideoListFragment(), MainActivity.this, R.id.content);
          }
          break;
        case R.id.navigation_rules:
          if (!(visibleFragment instanceof RegulationListFragment)) {
            FragmentUtil.openFragment(new RegulationListFragment(), MainActivity.this, R.id.content);
          }
          break;
        case R.id.navigation_events:
          if (!(visibleFragment instanceof EventListFragment)) {
            FragmentUtil.openFragment(EventListFragment.newInstance(), MainActivity.this, R.id.content);
          }
          break;
        case R.id.navigation_help:
          if (!(visibleFragment instanceof HelpFragment)) {
            FragmentUtil.openFragment(HelpFragment.newInstance(), MainActivity.this, R.id.content);
          }
          break;
        default:
          found = false;
      }

      return found;
    }
  };

  public interface FragmentChangeListener {
    void onFragmentChanged(int navIconPosition);
  }

  //apply wrapper to attach fonts to any textview
  @Override
  protected void attachBaseContext(Context newBase) {
    // Runs before onCreate, so the wrapper is in place before the fonts are registered and before
    // setContentView inflates any views.
    super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
  }

  /**
   * Lets fragments reach the bar directly, for example to change its selection.
   */
  public BottomNavigationViewEx getNavBar() {
    return navigation;
  }
}
