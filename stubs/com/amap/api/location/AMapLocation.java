// Stand-in for the AMap location SDK's fix: an Android Location with an error code and the Geocoder's place names ("" for a name it lacks, as the SDK).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success", address, city, district, street, streetNum, aoiName, poiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public String getStreet() {
        return street == null ? "" : street;
    }

    public String getStreetNum() {
        return streetNum == null ? "" : streetNum;
    }

    public String getAoiName() {
        return aoiName == null ? "" : aoiName;
    }

    public String getPoiName() {
        return poiName == null ? "" : poiName;
    }
}
