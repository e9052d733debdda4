/* Stand-in for Play services: an API key for GoogleApiClient.Builder.addApi. */
package com.google.android.gms.common.api;

/**
 * An API with options of type O.
 */
public final class Api<O> {
}
