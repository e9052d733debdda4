/* Small replacement for Licenser's License: each licence's name, link and a short notice of our own wording. */
package com.marcoscg.licenser;

/**
 * Licences a library can be under.
 */
public enum License {
    APACHE("Apache License 2.0", "https://www.apache.org/licenses/LICENSE-2.0",
            "Licensed under the Apache License, Version 2.0. You may use, change and share this work under its terms; "
                    + "it comes with no warranty of any kind. The full terms are at the link below."),
    MIT("MIT License", "https://opensource.org/licenses/MIT",
            "Licensed under the MIT License. You may use, copy, change and share this work as long as its copyright "
                    + "and licence notice are kept; it comes with no warranty of any kind. The full terms are at the link below.");

    final String title, url, notice;

    License(String title, String url, String notice) {
        this.title = title;
        this.url = url;
        this.notice = notice;
    }
}
