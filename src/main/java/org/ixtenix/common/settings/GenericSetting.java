/*
 * A settings row with no context whose Save just runs its callback, passing no values.
 */
package org.ixtenix.common.settings;

public class GenericSetting extends Setting {

    public GenericSetting(int resId, String value,
                          ICaller<String> caller) {
        super(null, resId, value, false, caller);
    }

    @Override
    public void Save() {
        _caller.CallBack();
    }
}
