// Stand-in for android.support.v7.app.MediaRouteDialogFactory of mediarouter-v7 (not served here):
// creates the dialogs a media route button opens.
package android.support.v7.app;

public class MediaRouteDialogFactory {

    private static final MediaRouteDialogFactory DEFAULT = new MediaRouteDialogFactory();

    public static MediaRouteDialogFactory getDefault() {
        return DEFAULT;
    }

    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
