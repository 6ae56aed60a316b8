/*
 * Opens the help tab and waits until the FAQ list is visible with six rows before each test. It
 * checks that tapping a row toggles its answer and that the search box filters by question text on
 * every change. It checks that a no-results view takes the list's place when nothing matches. It
 * checks that the contact shortcuts start intents with their addresses and that the call shortcut
 * goes through the CALL_PHONE permission request. It checks that the contact-us and report entries
 * open their fragments. click idles the main looper around each tap.
 */
package sa.zendaria.waset.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.help.report.ReportFragment;

/**
 * The FAQ with expanding answers and live search, the contact shortcuts and the contact-us and
 * report entries.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    private MainActivity main;
    private RecyclerView faq;

    @Before
    public void setUp() {
        Host.reset();
        main = Host.main();
        main.getNavBar().setSelectedItemId(R.id.navigation_help);
        Host.waitFor(() -> {
            faq = main.findViewById(R.id.rv_faq_recycler);
            // faq is assigned inside the wait, so the field holds the list once it is on screen.
            // Six children means every row of the unfiltered FAQ is bound.
            return faq != null && faq.getVisibility() == View.VISIBLE && faq.getChildCount() == 6;
        });
    }

    @Test
    public void answerExpandsAndCollapsesAndSearchFiltersQuestionsAsTyped() {
        View row = faq.getChildAt(1);
        View answer = row.findViewById(R.id.tv_faq_question_answer);
        assertEquals(View.GONE, answer.getVisibility());
        // The first tap shows the answer, and the second tap hides it again.
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());

        // Two questions' answers hold the word too; the search looks at questions only.
        ((EditText) main.findViewById(R.id.et_questions)).setText("المكتب");
        // The adapter's count gives the filtered size. Child views can lag behind it until the
        // next layout.
        assertEquals(1, faq.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, faq.getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsNoResultsUntilCleared() {
        EditText search = main.findViewById(R.id.et_questions);
        // A phrase that matches no question.
        search.setText("إيجار شهري");
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_no_results).getVisibility());
        assertEquals(View.GONE, faq.getVisibility());

        // Clearing the box brings back all six questions and hides the no-results view.
        search.setText("");
        assertEquals(View.GONE, main.findViewById(R.id.v_no_results).getVisibility());
        assertEquals(View.VISIBLE, faq.getVisibility());
        assertEquals(6, faq.getAdapter().getItemCount());
    }

    @Test
    public void shortcutsOpenTheirIntentsAndEntriesTheirScreens() {
        // Each shortcut starts one intent, and its data string is the address it opens.
        assertEquals("mailto:info@helpdesk.example", started(R.id.iv_help_email).getDataString());
        assertEquals("https://www.facebook.com/ExamplePage", started(R.id.iv_help_facebook).getDataString());
        assertEquals("https://twitter.com/example_handle", started(R.id.iv_help_twitter).getDataString());
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", started(R.id.iv_help_youtube).getDataString());
        assertEquals("https://www.rental-portal.example/", started(R.id.iv_website).getDataString());

        click(R.id.tv_contact);
        assertTrue(top() instanceof ContactUsFragment);
        main.onBackPressed();
        // Waits until help's view exists again, because the clicks that follow look their views up
        // through the activity.
        Host.waitFor(() -> top() instanceof HelpFragment && top().getView() != null);

        // Without the permission the call asks for it; the granted result dials.
        click(R.id.iv_help_call);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Granted in the shadow application as well, so the permission state matches the result
        // delivered next.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        // ACTION_CALL with a tel: URI places the call directly, rather than only filling in the
        // dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:920000000", call.getDataString());

        click(R.id.tv_report);
        assertTrue(top() instanceof ReportFragment);
    }

    /**
     * Clicks the view between runs of the main looper, which let a click through after the last.
     */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(int id) {
        // Taps the view and returns the intent the tap started, or null if it started none.
        click(id);
        return shadowOf(main).getNextStartedActivity();
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
