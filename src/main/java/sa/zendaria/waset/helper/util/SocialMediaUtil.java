package sa.zendaria.waset.helper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * to open the website and social media pages in the browser
 */

public class SocialMediaUtil {

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * @param pageId the page name or id, as in https://www.facebook.com/pageId
     */
    public static void openFacebookAccount(Context context, String pageId) {
        openBrowser(context, "https://www.facebook.com/" + pageId);
    }

    /**
     * @param handle the account name without "@"
     */
    public static void openTwitterAcount(Context context, String handle) {
        openBrowser(context, "https://twitter.com/" + handle);
    }
}
