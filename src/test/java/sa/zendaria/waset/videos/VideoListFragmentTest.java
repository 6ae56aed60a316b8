/*
 * Checks the video tab and the other list screens of MainActivity under Robolectric. setUp reads
 * the interceptor list of the app's OkHttpClient through reflection. intercept() swaps in a single
 * interceptor that answers every request itself, and tearDown restores the saved list so later
 * tests reach the backend again. The tests cover playing a video and reopening the list from the
 * DataCenter cache, an empty answer, a server error on each list tab, and going offline with and
 * without a cache. list() and top() are the shared wait and lookup.
 */
package sa.zendaria.waset.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.EjarService;
import sa.zendaria.waset.api.video.Video;
import sa.zendaria.waset.event.EventListFragment;
import sa.zendaria.waset.help.HelpFragment;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.regulation.RegulationListFragment;

/**
 * The video list, the video intent and the list reopened from its cache; the list screens
 * offline.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    private MainActivity main;
    private OkHttpClient client;
    /**
     * The interceptors field handle and its original value, kept so that tearDown can put them
     * back.
     */
    private Field interceptors;
    private Object ownInterceptors;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        main = Host.main();
        // The app's one HTTP client; a test puts an interceptor in front of the backend replacement.
        client = (OkHttpClient) EjarService.getInstance().getRetrofitAPIHandler().callFactory();
        interceptors = OkHttpClient.class.getDeclaredField("interceptors");
        // The field is private, so reflection must make it accessible before any get or set.
        interceptors.setAccessible(true);
        ownInterceptors = interceptors.get(client);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, even a failed one, so a swapped interceptor never leaks into the
        // next test.
        interceptors.set(client, ownInterceptors);
    }

    @Test
    public void videoOpensForResultAndTheListComesBackFromItsCache() {
        main.getNavBar().setSelectedItemId(R.id.navigation_videos);
        // Waits for the three videos and takes the second row.
        RecyclerView list = list(3);
        View row = list.getChildAt(1);
        assertEquals("خطوات توثيق عقد الإيجار", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Picasso hands loaded images over in batches 200 ms apart on Robolectric's clock.
        Host.waitFor(() -> {
            // Each poll moves the clock on by 200 ms. Without this, the image batch would never be
            // handed over and the drawable would stay null.
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            return ((ImageView) row.findViewById(R.id.iv_image)).getDrawable() != null;
        });

        row.performClick();
        ShadowActivity.IntentForResult video = shadowOf(main).getNextStartedActivityForResult();
        // The click starts an activity for result with VideoAdapter's request code and the video's
        // watch URL.
        assertEquals(VideoAdapter.REQUEST_YOUTUBE_INTENT, video.requestCode);
        assertEquals("https://www.youtube.com/watch?v=Hd5rP2xZc7N", video.intent.getDataString());

        // A shorter cache than the backend's list shows which of the two the reopened list reads.
        List<Video> cached = (List<Video>) DataCenter.getInstance().get("videoList");
        // Keeps only the first cached video. A reopened list with 1 item then proves it read the
        // cache and not the backend's 3.
        DataCenter.getInstance().save("videoList", new ArrayList<>(cached.subList(0, 1)));
        Fragment played = top();
        shadowOf(main).receiveResult(video.intent, Activity.RESULT_OK, null);
        // The fragment that played the video must be replaced after the result arrives.
        Host.waitFor(() -> top() != played);
        assertTrue(top() instanceof VideoListFragment);
        assertEquals(1, list(1).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndIsNotCached() {
        // Every request gets a 200 with an empty JSON array. No call to chain.proceed is made, so
        // the backend is never reached.
        intercept(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(MediaType.parse("application/json"), "[]")).build());
        main.getNavBar().setSelectedItemId(R.id.navigation_videos);
        Host.waitFor(() -> main.findViewById(R.id.v_empty_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rv_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_progress).getVisibility());
        // An empty answer must leave nothing stored under videoList.
        assertNull(DataCenter.getInstance().get("videoList"));
    }

    @Test
    public void aServerErrorWhileOnlineShowsThePlaceholderOnEachList() {
        // Every request gets a 500 with an error code body.
        intercept(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500)
                .message("Server Error").body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"1500\"}")).build());
        int[] tabs = {R.id.navigation_videos, R.id.navigation_events, R.id.navigation_rules, R.id.navigation_help};
        // The two arrays go in step: tab i must show screen i.
        Class<?>[] screens = {VideoListFragment.class, EventListFragment.class, RegulationListFragment.class, HelpFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Class<?> screen = screens[i];
            main.getNavBar().setSelectedItemId(tabs[i]);
            // The isInstance check makes sure the tab's own fragment has replaced the previous one
            // before its placeholder is read.
            Host.waitFor(() -> screen.isInstance(top()) && top().getView().findViewById(R.id.v_empty_list).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, top().getView().findViewById(R.id.v_progress).getVisibility());
        }
    }

    @Test
    public void offlineListsShowTheirCacheOrTheNoConnectionViewWhoseTryAgainFetches() {
        main.getNavBar().setSelectedItemId(R.id.navigation_events);
        // Visiting events while online first fills their cache with four items. Videos have not
        // been visited, so they have no cache.
        list(4);

        Host.online(false);
        main.getNavBar().setSelectedItemId(R.id.navigation_videos);
        // Without a cache, videos show the no-connection view.
        Host.waitFor(this::noConnectionShown);
        Host.online(true);
        // Once back online, try again must fetch the three videos.
        main.findViewById(R.id.v_try_again).performClick();
        list(3);

        Host.online(false);
        main.getNavBar().setSelectedItemId(R.id.navigation_events);
        // Creates the screen, which shows its cache, without letting the failed fetch answer yet.
        main.getSupportFragmentManager().executePendingTransactions();
        // The adapter built from the cache is kept so that the wait below can spot its
        // replacement.
        RecyclerView.Adapter<?> fromCache = ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter();
        // The failed fetch falls back to the cached events, in a new adapter.
        Host.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter() != fromCache);
        assertEquals(4, list(4).getAdapter().getItemCount());
        // With cached events shown, the no-connection view must not appear.
        assertFalse(noConnectionShown());
    }

    private void intercept(Interceptor interceptor) {
        try {
            // A singleton list replaces every interceptor, so only the given one runs.
            interceptors.set(client, Collections.singletonList(interceptor));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean noConnectionShown() {
        View root = main.findViewById(R.id.v_root);
        // Visible alone is not enough: translationY 0 means the view sits fully in place.
        return root.getVisibility() == View.VISIBLE && root.getTranslationY() == 0;
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Waits until the screen's list holds the given number of items and shows rows.
     */
    private RecyclerView list(int items) {
        Host.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rv_list);
            // The list must be visible, hold exactly the given count and have rows laid out, so
            // callers can read getChildAt at once.
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getItemCount() == items && list.getChildCount() > 0;
        });
        return main.findViewById(R.id.rv_list);
    }
}
