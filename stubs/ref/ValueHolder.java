// Stand-in for a shrunk one-value holder (ref.ValueHolder).
package ref;

public class ValueHolder {
    public Object value;
}
