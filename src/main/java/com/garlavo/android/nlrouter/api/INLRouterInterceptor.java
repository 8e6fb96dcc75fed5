/*
 * Hook that may rewrite a uri before activity routing, or return null to cancel it.
 */
package com.garlavo.android.nlrouter.api;

import android.content.Context;
import android.net.Uri;

public interface INLRouterInterceptor
{
    Uri onPreRouting(Context context, Uri uri);
}
