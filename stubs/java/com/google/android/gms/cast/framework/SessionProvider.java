// Stand-in for com.google.android.gms.cast.framework.SessionProvider of the Google Cast SDK (not
// served here): the project only names the type (it supplies no additional providers).
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
