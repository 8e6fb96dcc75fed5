// Stand-in for android.support.v7.media.MediaRouter of mediarouter-v7 (not served here). It keeps
// the routes (cast receivers) known on the network and which one is selected, and tells its
// callbacks. Discovery cannot happen here: a receiver is made known with addRoute, which is what a
// test or the start command calls, and selecting its route is what starts a cast session.
package android.support.v7.media;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {

    public static final int UNSELECT_REASON_DISCONNECTED = 1;
    public static final int UNSELECT_REASON_STOPPED = 2;
    public static final int UNSELECT_REASON_ROUTE_CHANGED = 3;

    private static MediaRouter instance;

    private final Context appContext;
    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private RouteInfo selectedRoute;

    private MediaRouter(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One router per application. Must be called on the main thread.
     */
    public static MediaRouter getInstance(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router service must only be accessed on the application's main thread.");
        }
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new MediaRouter(app);
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    /** The selected route, or null while no receiver is selected. */
    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Publishes a receiver reachable on this network under the given id and display name.
     */
    public RouteInfo addRoute(String id, String name) {
        RouteInfo route = new RouteInfo(this, id, name);
        routes.add(route);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onRouteAdded(this, route);
        }
        return route;
    }

    public void selectRoute(RouteInfo route) {
        if (route == null || !routes.contains(route)) {
            throw new IllegalArgumentException("route must be one of this router's routes");
        }
        if (route == selectedRoute) {
            return;
        }
        if (selectedRoute != null) {
            unselect(UNSELECT_REASON_ROUTE_CHANGED);
        }
        selectedRoute = route;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onRouteSelected(this, route);
        }
    }

    /**
     * Unselects the selected route, if any, telling the callbacks why (UNSELECT_REASON_*).
     */
    public void unselect(int reason) {
        RouteInfo route = selectedRoute;
        if (route == null) {
            return;
        }
        selectedRoute = null;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onRouteUnselected(this, route, reason);
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }
    }

    public static final class RouteInfo {
        private final MediaRouter router;
        private final String id;
        private final String name;

        RouteInfo(MediaRouter router, String id, String name) {
            this.router = router;
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return router.selectedRoute == this;
        }

        public void select() {
            router.selectRoute(this);
        }

        @Override
        public String toString() {
            return "RouteInfo{id=" + id + ", name=" + name + '}';
        }
    }
}
