// Stand-in for the Google Mobile Ads AdRequest (shrunk name f3.f_2) whose a is its request parcel.
package f3;

public class f_2 {
    public Object a;
}
