package sa.zendaria.waset.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest declares the service for the instance-id event, and a new token runs its
 * onTokenRefresh, which reads the token. The service keeps the token in a local only, so the test
 * observes that onTokenRefresh ran and what the token read answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    /** The service the manifest names, counting its refreshes. */
    public static class CountingService extends MyFirebaseInstanceIdService {
        int refreshes;

        @Override
        public void onTokenRefresh() {
            super.onTokenRefresh();
            refreshes++;
        }
    }

    @Test
    public void declaredServiceRunsOnTokenRefreshForANewToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(MyFirebaseInstanceIdService.class.getName(), services.get(0).serviceInfo.name);

        CountingService service = Robolectric.buildService(CountingService.class).create().get();
        FirebaseInstanceId.getInstance().setToken("token-1");
        assertEquals(1, service.refreshes);
        assertEquals("token-1", FirebaseInstanceId.getInstance().getToken());
    }
}
