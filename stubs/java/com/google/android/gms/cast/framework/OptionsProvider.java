// Stand-in for com.google.android.gms.cast.framework.OptionsProvider of the Google Cast SDK (not
// served here). CastContext instantiates the class named by the manifest meta-data
// com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME and asks it for the options.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context appContext);
}
