// Stand-in for android.support.v7.app.MediaRouteActionProvider of mediarouter-v7 (not served
// here): the action provider that puts a MediaRouteButton in the action bar.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {

    private MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();
    private MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("factory must not be null");
        }
        dialogFactory = factory;
        if (button != null) {
            button.setDialogFactory(factory);
        }
    }

    public MediaRouteButton getMediaRouteButton() {
        return button;
    }

    public MediaRouteButton onCreateMediaRouteButton() {
        return new MediaRouteButton(getContext());
    }

    @Override
    public View onCreateActionView() {
        button = onCreateMediaRouteButton();
        // Unlike the library, which also gives the new button its route selector and layout
        // params, this stub passes on only the dialog factory.
        button.setDialogFactory(dialogFactory);
        return button;
    }
}
