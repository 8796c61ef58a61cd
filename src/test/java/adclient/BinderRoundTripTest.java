package adclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.LabelParcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderRoundTripTest {

    @Test
    public void eachProxyCallReachesItsStubCallbackWithItsArgument() {
        List<String> calls = new ArrayList<>();
        AdListenerStub stub = new AdListenerStub() {
            public void onAdFailedToLoad(int i) { calls.add("failed " + i); }
            public void onAdClosed() { calls.add("closed"); }
            public void onAdLeftApplication() { calls.add("left"); }
            public void onAdOpened() { calls.add("opened"); }
            public void onAdSwipeGestureClicked() { calls.add("swipe"); }
            public void onAdLoaded() { calls.add("loaded"); }
            public void onAdImpression() { calls.add("impression"); }
            public void onAdMetadataChanged(n1_2 info) { calls.add(info.code + " " + info.message); }
            public void onAdClicked() { calls.add("clicked"); }
        };
        AdListenerProxy proxy = new AdListenerProxy(stub);
        proxy.onAdMetadataChanged(new n1_2(3, "no fill"));
        proxy.onAdFailedToLoad(2);
        proxy.onAdClicked();
        proxy.onAdClosed();
        proxy.onAdLeftApplication();
        proxy.onAdOpened();
        proxy.onAdSwipeGestureClicked();
        proxy.onAdLoaded();
        proxy.onAdImpression();
        assertEquals("[3 no fill, failed 2, clicked, closed, left, opened, swipe, loaded, impression]", calls.toString());
    }

    @Test
    public void loadCallbackChecksTheInterfaceToken() {
        List<n1_2> infos = new ArrayList<>();
        AdLoadCallbackStub stub = new AdLoadCallbackStub() {
            public void m0(n1_2 info) { infos.add(info); }
            public void x() { infos.add(null); }
        };
        new AdLoadCallbackProxy(stub, "com.google.android.gms.ads.internal.client.IAdLoadCallback", 0).m0(new n1_2(1, "late"));
        assertEquals("late", infos.get(0).message);
        assertThrows(SecurityException.class, () -> new AdLoadCallbackProxy(stub, "other", 0).x());
        assertEquals(1, infos.size());
    }

    @Test
    public void parcelablesReadBackThroughTheirCreators() {
        LabelParcel label = roundTrip(new LabelParcel(7, "E85"), LabelParcel.CREATOR);
        assertEquals("E85 7", label.label + " " + label.code);
        assertEquals(42, roundTrip(new IntParcelable(42), IntParcelable.CREATOR).value);
        VersionParcelable version = roundTrip(new VersionParcelable("lite", 2, 5), VersionParcelable.CREATOR);
        assertEquals("lite 2 5", version.name + " " + version.major + " " + version.minor);
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }
}
