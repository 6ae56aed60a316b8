/*
 * Opens contact us through the help tab and drives its form. It covers the default sender and
 * switching it, the field checks on Send and while typing after a Send, the JSON body that is
 * posted, and the panels that slide in. openContactUs returns the fragment's root view, which the
 * other helpers search. BackendServer.lastContact holds the last body it received, and the tests
 * wait on it rather than reading it right after the click. The last test turns the network off and
 * opens the form again to reach the no-connection view.
 */
package sa.zendaria.waset.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.backend.BackendServer;

/**
 * Help > contact us, its checks, the sender choice and the send to the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Host.reset();
        main = Host.main();
    }

    private View openContactUs() {
        main.getNavBar().setSelectedItemId(R.id.navigation_help);
        // The help view may not be attached right after the bar selection, so the test waits
        // before clicking.
        Host.waitFor(() -> main.findViewById(R.id.tv_contact) != null);
        main.findViewById(R.id.tv_contact).performClick();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ContactUsFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    private static void fill(View form, String name, String email, String phone) {
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_city)).setText("الرياض");
        ((TextView) form.findViewById(R.id.et_email)).setText(email);
        ((TextView) form.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) form.findViewById(R.id.et_message_header)).setText("استفسار");
        ((TextView) form.findViewById(R.id.et_message)).setText("نص الرسالة");
    }

    private static CharSequence error(View form, int til) {
        // Null when the layout shows no error.
        return ((TextInputLayout) form.findViewById(til)).getError();
    }

    /** Lets the slide animations of the panels run to their end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void validFormPostsTheTypedValuesWithTheChosenSenderAndShowsTheSuccessPanel() {
        View form = openContactUs();
        // Renter is the default sender. The three sender views act as a single choice, so picking
        // the mediator clears the other two.
        assertTrue(form.findViewById(R.id.v_renter).isSelected());
        form.findViewById(R.id.v_meditor).performClick();
        assertTrue(form.findViewById(R.id.v_meditor).isSelected());
        assertFalse(form.findViewById(R.id.v_renter).isSelected());
        assertFalse(form.findViewById(R.id.v_rent).isSelected());

        fill(form, "سالم المرسل", "salem@mail.example", "0512345678");
        form.findViewById(R.id.tv_send).performClick();
        Host.waitFor(() -> BackendServer.lastContact() != null && BackendServer.lastContact().contains("سالم المرسل"));

        JsonObject sent = JsonParser.parseString(BackendServer.lastContact()).getAsJsonObject();
        assertEquals("salem@mail.example", sent.get("email").getAsString());
        assertEquals("0512345678", sent.get("mobileNumber").getAsString());
        assertEquals("الرياض", sent.get("city").getAsString());
        assertEquals("استفسار", sent.get("title").getAsString());
        assertEquals("نص الرسالة", sent.get("body").getAsString());
        // The mediator view is sent as sender 2, and this form always posts formType 1.
        assertEquals(2, sent.get("sender").getAsInt());
        assertEquals(1, sent.get("formType").getAsInt());
        settle();
        // A translationY of 0 means the success panel has fully slid into view. While hidden it
        // rests below, as the failure test shows.
        assertEquals(0f, form.findViewById(R.id.v_successfull).getTranslationY(), 0f);
    }

    @Test
    public void emptyAndWrongFieldsShowTheirErrorsAndNothingIsSent() {
        View form = openContactUs();
        // No error is shown before the first Send.
        assertNull(error(form, R.id.til_name));

        // With the form empty, each of the six fields gets its own "enter" message.
        form.findViewById(R.id.tv_send).performClick();
        assertEquals(main.getString(R.string.enter_name), error(form, R.id.til_name));
        assertEquals(main.getString(R.string.enter_city), error(form, R.id.til_city));
        assertEquals(main.getString(R.string.enter_email), error(form, R.id.til_email));
        assertEquals(main.getString(R.string.enter_phone), error(form, R.id.til_phone));
        assertEquals(main.getString(R.string.enter_message_header), error(form, R.id.til_message_header));
        assertEquals(main.getString(R.string.enter_message), error(form, R.id.til_message));

        // Once Send was pressed, the phone and e-mail are checked as they are typed.
        ((TextView) form.findViewById(R.id.et_phone)).setText("0551");
        assertEquals(main.getString(R.string.invalid_phone), error(form, R.id.til_phone));
        ((TextView) form.findViewById(R.id.et_email)).setText("sara@");
        assertEquals(main.getString(R.string.invalid_email), error(form, R.id.til_email));
        ((TextView) form.findViewById(R.id.et_email)).setText("sara@mail.example");
        assertNull(error(form, R.id.til_email));

        // fill replaces every field. "khaled@" and "12345" fail the format checks, while the name
        // and message pass and lose their earlier errors.
        fill(form, "خالد", "khaled@", "12345");
        form.findViewById(R.id.tv_send).performClick();
        assertEquals(main.getString(R.string.invalid_email), error(form, R.id.til_email));
        assertEquals(main.getString(R.string.invalid_phone), error(form, R.id.til_phone));
        assertNull(error(form, R.id.til_name));
        assertNull(error(form, R.id.til_message));
        // The progress view stays hidden, which shows that the failed checks stopped the send
        // before it began.
        assertEquals(View.GONE, form.findViewById(R.id.v_progress).getVisibility());
    }

    @Test
    public void failureStatusShowsTheErrorToastAndOfflineShowsTheNoConnectionView() {
        View form = openContactUs();
        // Blank to the backend, which answers "failure", but not empty to the form's checks.
        fill(form, "   ", "salem@mail.example", "0512345678");
        form.findViewById(R.id.tv_send).performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        settle();
        // After a failed send, the success panel stays below its resting place.
        assertTrue(form.findViewById(R.id.v_successfull).getTranslationY() > 0);

        main.onBackPressed();
        // Leaves the form first, so the next open finds no active network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form = openContactUs();
        settle();
        // When the form opens offline, the no-connection view v_root slides to 0 and is shown.
        assertEquals(0f, form.findViewById(R.id.v_root).getTranslationY(), 0f);
        assertEquals(View.VISIBLE, form.findViewById(R.id.v_root).getVisibility());
    }
}
