/*
 * A one-method callback that receives any number of values of one type.
 */
package org.ixtenix.common.settings;

public interface ICaller<T> {
    void CallBack(T... values);
}
