/* Small replacement for Licenser's Library: a library named in the notices. */
package com.marcoscg.licenser;

/**
 * A library, its link and its licence.
 */
public class Library {
    final String name, url;
    final License license;

    public Library(String name, String url, License license) {
        this.name = name;
        this.url = url;
        this.license = license;
    }
}
