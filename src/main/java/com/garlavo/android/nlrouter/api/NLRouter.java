/*
 * Keeps two static registries of url mappings, one for activities and one for fragments, which are
 * filled by loading RouterInit reflectively whenever either registry is still empty at routing
 * time. linkToActivity and resolve turn a uri into an Intent for the first activity mapping that
 * matches it. linkToActivity also lets the application rewrite or cancel the uri first, and falls
 * back to a default mapping. linkToFragment hands the best matching fragment class, or an already
 * added instance of it, to a caller-supplied callback on the main thread. While the router is
 * switched off with setRouterActive(false), fragment requests are queued and run in order once it
 * is switched back on.
 */
package com.garlavo.android.nlrouter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.garlavo.android.nfl.util.DeeplinkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes uris to the registered activities and fragments.
 */
public class NLRouter
{
    /**
     * Bundle key under which routeToFragment stores a fragment mapping's menu title key, so the
     * callback can read it from extra.
     */
    public static final String s_NLROUTER_KEY_MENU_TITLE_KEY = "com.garlavo.android.nlrouter.api.NLRouter.s_NLROUTER_KEY_MENU_TITLE_KEY";
    /**
     * Filled by the register methods in registration order, and that order decides which mapping
     * wins when several match the same url.
     */
    private static ArrayList<Mapping> activityMappings = new ArrayList<>();
    private static ArrayList<Mapping> fragmentMappings = new ArrayList<>();
    /**
     * Fragment routing jobs queued while the router is inactive; they are only added and drained
     * while holding lock.
     */
    private static volatile ArrayList<Runnable> pendingJobs = new ArrayList<>();
    /**
     * Starts true, so fragment routing is posted right away until setRouterActive(false) is
     * called.
     */
    private static boolean routerActive = true;
    private static final Object lock = new Object();

    /**
     * Receives the routing result; a null class, bundle and instance mean no mapping could be
     * routed, and the returned boolean is not read by the router.
     */
    public interface INLFragmentRoutingCallback
    {
        boolean onFragmentRouting(Class<? extends Fragment> targetFragment, Bundle extra, @Nullable Fragment instance);
    }

    /**
     * Only a switch from inactive to active drains the queue; queued jobs run synchronously on the
     * calling thread, still inside lock and before routerActive is set, instead of being posted to
     * the main looper.
     */
    public static void setRouterActive(boolean active)
    {
        synchronized (lock)
        {
            if (active && !routerActive)
            {
                runPendingJobs();
            }
            routerActive = active;
        }
    }

    /**
     * Runs whenever either registry is empty, not just once; repeated init calls add no duplicates
     * because the register methods skip mappings the list already contains. A missing or failing
     * RouterInit is only printed and leaves the registries as they were.
     */
    private static void ensureInitialized()
    {
        if (activityMappings.isEmpty() || fragmentMappings.isEmpty())
        {
            try
            {
                Class<?> routerInitializerClass = Class.forName("com.garlavo.android.nlrouter.api.RouterInit");
                INLRouterInit nlRouterInitializer = (INLRouterInit) routerInitializerClass.newInstance();
                nlRouterInitializer.init();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Duplicates are found with Mapping.equals, so registering an equal mapping again keeps the
     * first one and its position.
     */
    static void registerActivity(String url, Class<? extends Activity> targetActivity, ArrayMap<String, String> parameters)
    {
        Mapping mapping = new Mapping(url, targetActivity, null, parameters);
        if (!activityMappings.contains(mapping))
        {
            activityMappings.add(mapping);
        }
    }

    /**
     * menuTitleKey is later put into the extras handed to the fragment callback under
     * s_NLROUTER_KEY_MENU_TITLE_KEY.
     */
    static void registerFragment(String url, Class<? extends Fragment> targetFragment, ArrayMap<String, String> parameters, String menuTitleKey)
    {
        Mapping mapping = new Mapping(url, null, targetFragment, parameters, menuTitleKey);
        if (!fragmentMappings.contains(mapping))
        {
            fragmentMappings.add(mapping);
        }
    }

    /**
     * parentHost names the activity placed below this one when it is opened with its parent;
     * no caller opens one that way (see linkToActivity(Context, Uri, boolean)), so it is not kept.
     */
    static void registerGroupedActivity(String url, Class<? extends Activity> targetActivity, ArrayMap<String, String> parameters, String parentHost)
    {
        registerActivity(url, targetActivity, parameters);
    }

    /**
     * primary: the fragment is a menu page; among mappings of one host without matching
     * parameters, a primary one is routed to first.
     */
    static void registerFragment(String url, Class<? extends Fragment> targetFragment, ArrayMap<String, String> parameters, boolean primary)
    {
        registerTaggedFragment(url, targetFragment, parameters, null, primary);
    }

    /**
     * tag is the menu id (e.g. "kGames") the routed fragment is shown under.
     */
    static void registerTaggedFragment(String url, Class<? extends Fragment> targetFragment, ArrayMap<String, String> parameters, String tag, boolean primary)
    {
        // The tag is stored in the same menu title key field that the four-argument
        // registerFragment fills.
        Mapping mapping = new Mapping(url, null, targetFragment, parameters, tag);
        mapping.setPrimary(primary);
        if (!fragmentMappings.contains(mapping))
        {
            fragmentMappings.add(mapping);
        }
    }

    /**
     * Builds scheme://host[/id][?key=value...] for the router; empty id and extras are left out.
     */
    public static Uri composeNavigationUri(@NonNull String host, @Nullable String id, @Nullable ArrayMap<String, String> extras)
    {
        // The id becomes one path segment after the host and each extra becomes one query pair, in
        // ArrayMap index order, with Uri.Builder encoding both; e.g. id "42" with extras
        // {tab=live} adds /42 and ?tab=live.
        Uri.Builder builder = Uri.parse(DeeplinkUtil.NFL_SCHEME + host).buildUpon();
        if (!TextUtils.isEmpty(id))
        {
            builder.appendPath(id);
        }
        if (extras != null)
        {
            for (int i = 0; i < extras.size(); i++)
            {
                builder.appendQueryParameter(extras.keyAt(i), extras.valueAt(i));
            }
        }
        return builder.build();
    }

    /**
     * Every caller passes withParent false: the target opens alone, as with
     * linkToActivity(Context, Uri).
     */
    public static boolean linkToActivity(Context context, @NonNull Uri uri, boolean withParent)
    {
        return linkToActivity(context, uri);
    }

    /**
     * The fragment mappings that match url, best first: those whose parameters match the query,
     * then primary ones, then the rest, each in registration order.
     */
    private static List<Mapping> matchedFragmentMappings(String url)
    {
        // Each bucket keeps fragmentMappings order, and the buckets are then appended to
        // withParameters; e.g. if a primary mapping A for games is registered before a mapping B
        // with parameters, the result is B, A.
        List<Mapping> withParameters = new ArrayList<>();
        List<Mapping> primary = new ArrayList<>();
        List<Mapping> others = new ArrayList<>();
        for (Mapping mapping : fragmentMappings)
        {
            if (mapping.isMatched(url))
            {
                (mapping.hasParameters() ? withParameters : mapping.isPrimary() ? primary : others).add(mapping);
            }
        }
        withParameters.addAll(primary);
        withParameters.addAll(others);
        return withParameters;
    }

    public static boolean linkToActivity(Context context, @NonNull Uri uri)
    {
        boolean handled = false;
        // Fills the registries lazily before any lookup.
        ensureInitialized();

        // The application object acts as interceptor when it implements INLRouterInterceptor; it
        // may rewrite the uri, and a null result cancels routing with false.
        INLRouterInterceptor interceptor = getInterceptor(context);
        if (interceptor != null)
        {
            uri = interceptor.onPreRouting(context, uri);

            if (uri == null)
            {
                return false;
            }
        }

        String url = uri.toString();
        Mapping defaultMapping = null;
        // The first matching mapping returns at once, even when it has no target activity (then
        // false). Only the first default mapping that did not match is remembered, as a fallback.
        for (Mapping mapping : activityMappings)
        {
            if (mapping.isMatched(url))
            {
                return startActivityForMapping(context, mapping, uri, url);
            }
            else if (defaultMapping == null && mapping.isDefault())
            {
                defaultMapping = mapping;
            }
        }
        // Reached only when nothing matched; without a default mapping the uri stays unhandled and
        // false is returned.
        if (defaultMapping != null)
        {
            handled = startActivityForMapping(context, defaultMapping, uri, url);
        }

        return handled;
    }

    /**
     * Uses the same first-match lookup as linkToActivity, but with no interceptor, no default
     * fallback and no start; returns null when no activity mapping matches.
     */
    public static Intent resolve(Context context, @NonNull Uri uri)
    {
        ensureInitialized();

        Intent intent = null;
        String url = uri.toString();
        for (Mapping mapping : activityMappings)
        {
            if (mapping.isMatched(url))
            {
                intent = new Intent();
                intent.setClass(context, mapping.getTargetActivity());
                intent.setData(uri);
                intent.putExtras(mapping.parseExtras(url));
                // Starting an activity from a non-Activity context such as the application
                // requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity))
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            }
        }

        return intent;
    }

    /**
     * Returns false only when the mapping has no activity class; otherwise the intent carries the
     * original uri as data plus the extras parsed from url, and true follows the startActivity
     * call.
     */
    private static boolean startActivityForMapping(Context context, Mapping mapping, Uri uri, String url)
    {
        Class<? extends Activity> activity = mapping.getTargetActivity();
        if (activity != null)
        {
            Intent i = new Intent();
            i.setClass(context, activity);
            i.setData(uri);
            i.putExtras(mapping.parseExtras(url));
            // Same rule as in resolve: a non-Activity context needs a new task.
            if (!(context instanceof Activity))
            {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * The check and the enqueue happen inside lock, so a job cannot be added after
     * setRouterActive(true) has drained the queue. When active, routing is posted to the main
     * looper and runs later, even if this is called on the main thread.
     */
    public static void linkToFragment(final FragmentActivity activity, @NonNull final Uri uri, @NonNull final INLFragmentRoutingCallback callback)
    {
        synchronized (lock)
        {
            if (routerActive)
            {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        routeToFragment(activity, uri, callback);
                    }
                });
            }
            else
            {
                pendingJobs.add(new FragmentRoutingJob(activity, uri, callback));
            }
        }
    }

    /**
     * Only the best matching mapping is used (see matchedFragmentMappings). A null activity returns without calling the
     * callback. Every other failure ends in onFragmentRouting(null, null, null).
     */
    private static void routeToFragment(FragmentActivity activity, @NonNull Uri uri, @NonNull INLFragmentRoutingCallback callback)
    {
        if (activity == null)
        {
            return;
        }
        ensureInitialized();

        // Fragments currently added to the activity's support FragmentManager; the list may be
        // null and its null entries are skipped.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        String url = uri.toString();
        for (Mapping mapping : matchedFragmentMappings(url))
        {

            Class<? extends Fragment> fragment = mapping.getTargetFragment();
            // A mapping without a fragment class ends the search and reports no route below.
            if (fragment == null)
            {
                break;
            }

            boolean visible = false;
            Fragment currentFragment = null;
            if (fragments != null && !fragments.isEmpty())
            {
                for (Fragment f : fragments)
                {
                    // Classes are compared exactly, so an added subclass of the target is not
                    // reused; the first equal instance wins.
                    if (f != null && fragment.equals(f.getClass()))
                    {
                        currentFragment = f;
                        visible = true;
                        break;
                    }
                }
            }
            // The null check lets a bundle be created just to carry the menu title key.
            Bundle extra = mapping.parseExtras(url);
            String menuTitleKey = mapping.getFragmentMenuTitleKey();
            if (!TextUtils.isEmpty(menuTitleKey))
            {
                if (extra == null)
                {
                    extra = new Bundle();
                }

                extra.putString(s_NLROUTER_KEY_MENU_TITLE_KEY, mapping.getFragmentMenuTitleKey());
            }

            // Exceptions thrown by the callback here are not caught, unlike in the new-instance
            // case below.
            if (visible)
            {
                //Reuse the existing fragment instance instead of creating a new one.
                callback.onFragmentRouting(currentFragment.getClass(), extra, currentFragment);
                return;
            }

            //No existing fragment instance can be reused, so hand over the target fragment class.
            try
            {
                callback.onFragmentRouting(fragment, extra, null);
                return;
            }
            catch (Exception e)
            {
                // The exception is printed, and the break below falls through to the no-route
                // call, so the callback is invoked a second time with nulls.
                e.printStackTrace();
            }

            break;
        }

        // Reached when no mapping matched, when the best one had no fragment class, or when the
        // callback threw.
        callback.onFragmentRouting(null, null, null);
    }

    private static void runPendingJobs()
    {
        // The outer emptiness check skips taking lock when nothing is queued and is repeated
        // inside it. Jobs run in queue order, each calling routeToFragment directly; the list is
        // cleared only after all have run, so one that throws leaves every job queued.
        if (!pendingJobs.isEmpty())
        {
            synchronized (lock)
            {
                if (!pendingJobs.isEmpty())
                {
                    for (Runnable job : pendingJobs)
                    {
                        job.run();
                    }

                    pendingJobs.clear();
                }
            }
        }
    }

    /**
     * Captures one linkToFragment request so runPendingJobs can replay it, and holds the activity
     * reference until then.
     */
    private static class FragmentRoutingJob implements Runnable
    {
        private FragmentActivity activity;
        private Uri uri;
        private INLFragmentRoutingCallback callback;

        FragmentRoutingJob(FragmentActivity activity, @NonNull Uri uri, @NonNull INLFragmentRoutingCallback callback)
        {
            this.activity = activity;
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            routeToFragment(activity, uri, callback);
        }
    }

    /**
     * Only an application context that implements INLRouterInterceptor is used; any other context
     * gives no interceptor.
     */
    private static INLRouterInterceptor getInterceptor(Context context)
    {
        if (context.getApplicationContext() instanceof INLRouterInterceptor)
        {
            return (INLRouterInterceptor) context.getApplicationContext();
        }
        return null;
    }
}
