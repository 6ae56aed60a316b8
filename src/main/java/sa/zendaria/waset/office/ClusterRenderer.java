/*
 * Draws office markers on a Google map through the maps utility clustering library. A single
 * office gets a fixed pin icon with its name as the snippet. A group of two or more gets an oval
 * bubble showing its size, tinted by size band. The bubble comes from one IconGenerator that is
 * created on the first cluster render and reused after that. The renderer registers itself with
 * the ClusterManager in its constructor.
 */
package sa.zendaria.waset.office;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import sa.zendaria.waset.R;
import sa.zendaria.waset.api.office.Office;

public class ClusterRenderer extends DefaultClusterRenderer<Office> {
    Context context;
    private IconGenerator iconGenerator;
    /**
     * Screen density, used to turn dp values into pixels.
     */
    private float density;


    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<Office> clusterManager) {
        super(context, map, clusterManager);
        // Registers this instance as the manager's renderer, so callers only need to construct it.
        clusterManager.setRenderer(this);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

    }

    @Override
    protected void onBeforeClusterItemRendered(Office item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ejar_location_icon_copy
        ));
        // String.valueOf turns a null name into the text null rather than failing.
        markerOptions.snippet(String.valueOf(item.getName()));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<Office> cluster, MarkerOptions markerOptions) {
        // The generator and its text view are made only once and reused for every cluster; only
        // the background changes from one cluster to the next.
        if (iconGenerator == null) {
            iconGenerator = new IconGenerator(context);
            iconGenerator.setContentView(makeTextView(context));
        }
        iconGenerator.setBackground(makeBackground(false, cluster.getSize()));

        // The icon label is the number of offices in the cluster.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(cluster.getSize()))));

    }


    @Override
    protected void onClusterRendered(Cluster<Office> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);

    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<Office> cluster) {
        // Render as a cluster only when it holds more than one office.
        return cluster.getSize() > 1;
    }

    private ShapeDrawable makeBackground(boolean isClicked, int size) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        int accentColor = ContextCompat.getColor(context, R.color.colorPrimary);
        int color;
        // Size bands pick the tint. For example, 30 gives colorPrimary, 120 gives cluster_100 and
        // 1500 gives cluster_1000.
        if (size < 50)
            color = ContextCompat.getColor(context, R.color.colorPrimary);
        else if (size < 100)
            color = ContextCompat.getColor(context, R.color.cluster_50);
        else if (size < 200)
            color = ContextCompat.getColor(context, R.color.cluster_100);
        else if (size < 1000)
            color = ContextCompat.getColor(context, R.color.cluster_200);
        else
            color = ContextCompat.getColor(context, R.color.cluster_1000);

        // SRC_ATOP paints the colour only over the oval's drawn area.
        oval.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return oval;
    }

    private SquareTextView makeTextView(Context context) {
        final SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        squareTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        squareTextView.setId(R.id.text);
        // 12 dp in pixels, for example 24 px at density 2.0; the cast drops any fraction.
        int twelveDpi = (int) (12 * density);
        squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
        return squareTextView;
    }

    public IconGenerator getIconGenerator(boolean isClicked) {
        // iconGenerator exists only after a cluster has been rendered, so this must not run
        // earlier. A size of 0 selects colorPrimary.
        iconGenerator.setBackground(makeBackground(isClicked, 0));
        return iconGenerator;
    }
}
