// Stands in for Play services' GoogleApiAvailability and its getInstance().
package playservices;

public final class ApiAvailability extends ApiAvailabilityLight {
    public static final ApiAvailability instance = new ApiAvailability();
}
