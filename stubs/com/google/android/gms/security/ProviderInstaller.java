/* Stand-in for Play services' security provider installer: the platform provider is kept and reported installed. */
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

/**
 * Installs the security provider; here it reports success at once.
 */
public class ProviderInstaller {

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        listener.onProviderInstalled();
    }
}
