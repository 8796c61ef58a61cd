/*
 * Immutable pair of an int code and a label string.
 */
package app.parcel;

public final class LabelCode {
    public final String label;
    public final int code;

    public LabelCode(int code, String label) {
        this.label = label;
        this.code = code;
    }
}
