/*
 * Base for the rows of a settings list. Each row holds a string resource id used as its title, a
 * display value, a flag marking it as a section header, and a callback that subclasses may run
 * from Save. All fields are set in the constructor, and only the id and value have setters.
 */
package org.ixtenix.common.settings;

import android.content.Context;

public abstract class Setting {

    /**
     * May be null: the header and generic rows pass none.
     */
    protected Context _context;
    public int getResourceId() {
        return _resourceId;
    }
    public void setResourceId(int resId) {
        _resourceId = resId;
    }

    public String getValue() {
        return _value;
    }
    public void setValue(String value) {
        _value = value;
    }

    private int _resourceId;
    private String _value;

    public boolean isSectionGroup() {
        return _isSectionGroup;
    }
    private boolean _isSectionGroup;

    protected final ICaller<String> _caller;

    public Setting(Context context, int resId, String value,
                   boolean isSectionGroup, ICaller<String> caller) {
        _context = context;
        _resourceId = resId;
        _value = value;
        _isSectionGroup = isSectionGroup;
        _caller = caller;
    }

    public abstract void Save();
}
