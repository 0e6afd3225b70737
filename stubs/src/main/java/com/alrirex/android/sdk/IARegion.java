/*
 * Stand-in for the indoor-location SDK's region (SDK not served): a venue or a floor-plan region that positioning
 * enters and leaves. f is the floor plan's id, set only for floor-plan regions (null for a venue).
 */
package com.alrirex.android.sdk;

public class IARegion {
    private final String id;
    public final String f;

    public IARegion(String id, String floorPlanId) {
        this.id = id;
        this.f = floorPlanId;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "IARegion(" + id + (f != null ? ", floor plan " + f : "") + ")";
    }

    public interface Listener {
        void onEnterRegion(IARegion region);

        void onExitRegion(IARegion region);
    }
}
