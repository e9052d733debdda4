/* Small replacement for Licenser: builds the notices HTML (a title, then per library its name, link, licence name and notice). */
package com.marcoscg.licenser;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices page builder.
 */
public class Licenser {
    private String noticeTitle = "Notices";
    private final List<Library> libraries = new ArrayList<>();

    public Licenser setCustomNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
        return this;
    }

    public Licenser setLibrary(Library library) {
        libraries.add(library);
        return this;
    }

    /* no '#' or '%' in the page, as it is loaded with WebView.loadData */
    public String getHTMLContent() {
        StringBuilder html = new StringBuilder("<html><body style=\"font-family: sans-serif\"><h3>")
                .append(noticeTitle).append("</h3>");
        for (Library library : libraries) {
            html.append("<p><b>").append(library.name).append("</b><br/><a href=\"").append(library.url).append("\">")
                    .append(library.url).append("</a></p><p><i>").append(library.license.title).append("</i><br/>")
                    .append(library.license.notice).append("<br/><a href=\"").append(library.license.url).append("\">")
                    .append(library.license.url).append("</a></p><hr/>");
        }
        return html.append("</body></html>").toString();
    }
}
