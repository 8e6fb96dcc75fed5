// Stand-in for android.support.v7.app.MediaRouteControllerDialog of mediarouter-v7 (not served
// here): shows the selected route with a button that stops casting to it. Its content is the app's
// layout mr_controller_material_dialog_b, which must hold mr_control_title, mr_control_subtitle,
// mr_art and the stop button mr_control_stop. It closes when the route is unselected.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MediaRouteControllerDialog extends AlertDialog {

    private final MediaRouter router;
    private final MediaRouter.RouteInfo route;
    private final MediaRouter.Callback routerCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo unselected, int reason) {
            if (unselected == route) {
                dismiss();
            }
        }
    };
    private boolean volumeControlEnabled = true;
    private View content;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView artView;

    public MediaRouteControllerDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
        router = MediaRouter.getInstance(context);
        route = router.getSelectedRoute();
    }

    public void setVolumeControlEnabled(boolean enable) {
        // The flag is only stored; this stub has no volume slider for it to show or hide, as the
        // library's dialog does.
        volumeControlEnabled = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and ids are looked up by name in the app's own package, and resource() throws
        // if any is missing, whereas the library ships this layout in its own resources.
        content = LayoutInflater.from(getContext()).inflate(resource("layout", "mr_controller_material_dialog_b"), null);
        setContentView(content);
        titleView = (TextView) content.findViewById(resource("id", "mr_control_title"));
        subtitleView = (TextView) content.findViewById(resource("id", "mr_control_subtitle"));
        artView = (ImageView) content.findViewById(resource("id", "mr_art"));
        content.findViewById(resource("id", "mr_control_stop")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
                dismiss();
            }
        });
        update(true);
    }

    private int resource(String type, String name) {
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("The app must provide " + type + "/" + name + " for the route controller dialog.");
        }
        return id;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        router.addCallback(routerCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        router.removeCallback(routerCallback);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the route's name; the stand-in route has no description for the subtitle.
     */
    protected void update(boolean metadataChanged) {
        if (route == null || !route.isSelected()) {
            dismiss();
            return;
        }
        if (titleView != null) {
            titleView.setText(route.getName());
        }
        if (subtitleView != null) {
            subtitleView.setText(null);
        }
        if (metadataChanged) {
            updateArtIconIfNeeded();
        }
        updateLayoutHeightInternal(false);
    }

    /** The stand-in route carries no art, so the art view stays hidden. */
    protected void updateArtIconIfNeeded() {
        if (artView != null) {
            artView.setImageDrawable(null);
            artView.setVisibility(View.GONE);
        }
    }

    protected void updateLayoutHeightInternal(boolean animate) {
        if (content != null) {
            content.requestLayout();
        }
    }

    /** The art keeps its aspect ratio across the art view's width. */
    protected int getDesiredArtHeight(int originalWidth, int originalHeight) {
        int width = artView == null ? 0 : artView.getWidth();
        if (originalWidth <= 0 || width <= 0) {
            return originalHeight;
        }
        // Scales every art by the art view's width, giving 100 for 400x200 art in a 200-wide view;
        // the library sizes portrait art to a 16:9 height instead.
        return (int) ((float) width * originalHeight / originalWidth + 0.5f);
    }
}
