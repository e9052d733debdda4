/* Stand-in for Play services: never reported, as connecting never fails here. */
package com.google.android.gms.common;

/**
 * Result of a failed connection.
 */
public class ConnectionResult {
}
