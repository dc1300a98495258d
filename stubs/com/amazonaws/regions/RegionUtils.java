// Stand-in for the AWS SDK's RegionUtils (com.amazonaws.regions).
package com.amazonaws.regions;

public final class RegionUtils {

    private RegionUtils() {
    }

    /** The region of that name (e.g. "us-east-1"), or null for a null or empty name. */
    public static Region getRegion(String regionName) {
        if (regionName == null || regionName.trim().isEmpty()) return null;
        return new Region(regionName.trim());
    }
}
