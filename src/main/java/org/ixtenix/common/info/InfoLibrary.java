/*
 * Mutable name and URL pair shown as one row of the about dialog's library list; the no-argument
 * constructor leaves both fields null.
 */
package org.ixtenix.common.info;

public class InfoLibrary {
    private String _name;
    private String _url;

    public InfoLibrary() {
    }

    public InfoLibrary(String name, String url) {
        _name = name;
        _url = url;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        _url = url;
    }
}
