package com.samsung.android.location;

import android.location.Address;
import android.location.Location;

// Stand-in for the vendor's location listener.
public interface SemLocationListener {
    void onLocationChanged(Location location, Address address);

    void onLocationAvailable(Location[] locations);
}
