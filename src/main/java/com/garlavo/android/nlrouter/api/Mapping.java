package com.garlavo.android.nlrouter.api;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.List;

/**
 * One router registration: a host name, the activity or fragment it opens, and the query
 * parameters a uri must carry to match it (e.g. tab=shows). The host "default" is the fallback.
 */
class Mapping
{
    static final String DEFAULT_HOST = "default";
    static final String KEY_ID = "id";

    private final String host;
    private final Class<? extends Activity> targetActivity;
    private final Class<? extends Fragment> targetFragment;
    private final ArrayMap<String, String> parameters;
    private final String menuTitleKey;
    private boolean primary;

    Mapping(String host, Class<? extends Activity> targetActivity, Class<? extends Fragment> targetFragment, ArrayMap<String, String> parameters)
    {
        this(host, targetActivity, targetFragment, parameters, null);
    }

    Mapping(String host, Class<? extends Activity> targetActivity, Class<? extends Fragment> targetFragment, ArrayMap<String, String> parameters, String menuTitleKey)
    {
        this.host = host;
        this.targetActivity = targetActivity;
        this.targetFragment = targetFragment;
        this.parameters = parameters;
        this.menuTitleKey = menuTitleKey;
        // A fragment named by a menu is a primary (menu) page.
        this.primary = !TextUtils.isEmpty(menuTitleKey);
    }

    void setPrimary(boolean primary)
    {
        this.primary = primary;
    }

    boolean isPrimary()
    {
        return primary;
    }

    boolean isDefault()
    {
        return DEFAULT_HOST.equals(host);
    }

    /**
     * The uri's host must equal this mapping's host (ignoring case), and each of this mapping's
     * parameters must be in the uri's query with the same value.
     */
    boolean isMatched(String url)
    {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || !uri.getHost().equalsIgnoreCase(host))
        {
            return false;
        }
        if (parameters != null)
        {
            for (int i = 0; i < parameters.size(); i++)
            {
                if (!TextUtils.equals(parameters.valueAt(i), uri.getQueryParameter(parameters.keyAt(i))))
                {
                    return false;
                }
            }
        }
        return true;
    }

    boolean hasParameters()
    {
        return parameters != null && !parameters.isEmpty();
    }

    /**
     * The uri's query parameters as string extras, and the id composeNavigationUri puts after the
     * host (scheme://host/id) under "id" unless a query parameter has that name.
     */
    Bundle parseExtras(String url)
    {
        Bundle extras = new Bundle();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical())
        {
            List<String> segments = uri.getPathSegments();
            if (!segments.isEmpty())
            {
                extras.putString(KEY_ID, segments.get(0));
            }
            for (String name : uri.getQueryParameterNames())
            {
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
        return extras;
    }

    Class<? extends Activity> getTargetActivity()
    {
        return targetActivity;
    }

    Class<? extends Fragment> getTargetFragment()
    {
        return targetFragment;
    }

    String getFragmentMenuTitleKey()
    {
        return menuTitleKey;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof Mapping))
        {
            return false;
        }
        Mapping other = (Mapping) o;
        return TextUtils.equals(host, other.host) && targetActivity == other.targetActivity
                && targetFragment == other.targetFragment
                && (parameters == null ? other.parameters == null : parameters.equals(other.parameters))
                && TextUtils.equals(menuTitleKey, other.menuTitleKey);
    }

    @Override
    public int hashCode()
    {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + (targetActivity != null ? targetActivity.hashCode() : 0);
        result = 31 * result + (targetFragment != null ? targetFragment.hashCode() : 0);
        return result;
    }
}
