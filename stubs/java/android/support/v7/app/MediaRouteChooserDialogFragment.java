// Stand-in for android.support.v7.app.MediaRouteChooserDialogFragment of mediarouter-v7 (not served
// here): lists the MediaRouter's routes; picking one selects it.
package android.support.v7.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.media.MediaRouter;

import java.util.List;

public class MediaRouteChooserDialogFragment extends DialogFragment {

    public MediaRouteChooserDialogFragment() {
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Lists every route unfiltered under a fixed title, unlike the library, which shows a
        // MediaRouteChooserDialog of only the routes matching its selector.
        final List<MediaRouter.RouteInfo> routes = MediaRouter.getInstance(getContext()).getRoutes();
        String[] names = new String[routes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = routes.get(i).getName();
        }
        return new AlertDialog.Builder(getContext())
                .setTitle("Cast to")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        routes.get(which).select();
                    }
                })
                .create();
    }
}
