// Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (not served by any registry): with()
// records the context and the kits it is given; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits)));
    }

    public static Fabric with(Context context, Kit... kits) {
        final Fabric fabric = new Fabric(context, kits != null ? kits : new Kit[0]);
        singleton = fabric;
        return fabric;
    }
}
