/*
 * A row that only shows a section title, with no value and no callback; saving it does nothing.
 */
package org.ixtenix.common.settings;

public class SectionHeaderSetting extends Setting {

    public SectionHeaderSetting(int resId) {
        super(null, resId, "", true, null);
    }

    @Override
    public void Save() {

    }
}
