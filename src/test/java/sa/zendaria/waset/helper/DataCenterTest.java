/*
 * Robolectric tests of DataCenter, the app's key-value store. fresh() drops the instance and
 * initialises a new one over the same application, so values that survive it were persisted and
 * values that vanish were held only in memory. The tests cover expiry of saved values, lists that
 * come back with their element class, process-only temporary values with defaults, and what
 * clear() drops and keeps.
 */
package sa.zendaria.waset.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.zendaria.waset.Host;

/**
 * Persisted values with expiry and typed lists, temporary values, token, first launch, clear.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

    private DataCenter dc;

    @Before
    public void setUp() {
        dc = fresh();
    }

    /** A new instance, as after a restart of the process; preferences stay. */
    private static DataCenter fresh() {
        Host.reset();
        DataCenter.init(RuntimeEnvironment.getApplication());
        return DataCenter.getInstance();
    }

    @Test
    public void savedValuesOutliveTheProcessUntilTheirExpiration() {
        long now = System.currentTimeMillis();
        dc.save("mSelectedCity", "الرياض");
        dc.save("officePageNumber", 3);
        // The third argument is an absolute expiry time in milliseconds. now + 60000 keeps the
        // point for a minute, longer than the test runs, while now - 1 on the next line is already
        // past.
        dc.save(new LatLng(24.7, 46.7), "location", now + 60000);
        dc.save(new LatLng(21.5, 39.2), "expired", now - 1);

        dc = fresh();
        assertEquals("الرياض", dc.get("mSelectedCity"));
        // get with a default returns the stored value boxed, hence the cast; 3 comes back even
        // though the default is 0.
        assertEquals(3, (int) dc.get("officePageNumber", 0));
        assertEquals(new LatLng(24.7, 46.7), dc.get("location"));
        // An expired entry reads as null and, given a default, yields the default, just as a key
        // that was never saved does.
        assertNull(dc.get("expired"));
        assertEquals("جدة", dc.get("expired", "جدة"));
        assertEquals("جدة", dc.get("absent", "جدة"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsComeBackAsListsOfTheirElementClass() {
        List<LatLng> places = new ArrayList<>(Arrays.asList(new LatLng(24.7, 46.7), new LatLng(21.5, 39.2)));
        dc.save("favoriteList", places);
        // An empty list must still come back as a list, equal to a new empty ArrayList.
        dc.save("officeList", new ArrayList<LatLng>());

        // The stored LatLng values must come back as LatLng objects, in their saved order.
        List<Object> back = (List<Object>) dc.get("favoriteList");
        assertTrue(back.get(0) instanceof LatLng);
        assertEquals(places, back);
        assertEquals(new ArrayList<>(), dc.get("officeList"));
    }

    @Test
    public void temporaryValuesLastOnlyForTheProcessAndFallBackToDefaults() {
        dc.saveTemp("report_location", new LatLng(24.7, 46.7));
        // A temp saved as null counts as absent, so getTemp with a default returns the default
        // true.
        dc.saveTemp("isOpen", null);
        assertEquals(new LatLng(24.7, 46.7), dc.getTemp("report_location"));
        assertEquals(true, dc.getTemp("isOpen", true));
        assertEquals(true, dc.getTemp("absent", true));
        dc.removeTemp("report_location");
        assertNull(dc.getTemp("report_location"));

        dc.saveTemp("report_location", new LatLng(24.7, 46.7));
        // fresh() simulates a restart, and temps do not survive it even though saved preferences
        // do.
        assertNull(fresh().getTemp("report_location"));
    }

    @Test
    public void clearDropsTheTokenAndValuesButLeavesTheFirstLaunchDone() {
        assertEquals("", dc.getToken());
        dc.setToken("token-1");
        // The token does survive the restart.
        assertEquals("token-1", fresh().getToken());

        // fresh() above replaced the singleton, so the field is pointed at the current instance
        // before the remaining checks.
        dc = DataCenter.getInstance();
        assertTrue(dc.isFistTime());
        dc.save("mSelectedCity", "الرياض");
        // clear() empties the token and saved values but marks the first launch as done, so
        // isFistTime turns false rather than back to true.
        dc.clear();
        assertEquals("", dc.getToken());
        assertNull(dc.get("mSelectedCity"));
        assertFalse(dc.isFistTime());
    }
}
