/*
 * Interface for anything that returns a Component from get().
 */
package app.parcel;

import component.Component;

public interface Provider {
    Component get();
}
