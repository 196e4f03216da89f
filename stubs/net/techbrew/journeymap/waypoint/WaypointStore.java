// Stand-in for JourneyMap's WaypointStore (JourneyMap cannot be had here): the cache of waypoints by id.
package net.techbrew.journeymap.waypoint;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import net.techbrew.journeymap.model.Waypoint;

public class WaypointStore {
    private static final WaypointStore INSTANCE = new WaypointStore();
    private final Cache<String, Waypoint> cache = CacheBuilder.newBuilder().build();

    public static WaypointStore instance() {
        return INSTANCE;
    }

    public Cache<String, Waypoint> getCache() {
        return cache;
    }
}
