// Stand-in for JourneyMap's Waypoint (JourneyMap cannot be had here).
package net.techbrew.journeymap.model;

import java.awt.Color;

import net.minecraft.util.ChunkCoordinates;

public class Waypoint {
    public enum Type {
        Normal
    }

    public String name;
    public int x, y, z, dimension;
    public Color color;
    public Type type;

    public Waypoint(String name, ChunkCoordinates location, Color color, Type type, int dimension) {
        this.name = name;
        this.color = color;
        this.type = type;
        setLocation(location.x, location.y, location.z, dimension);
    }

    public void setLocation(int x, int y, int z, int dimension) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
    }

    public String getId() {
        return name + "_" + x + "," + y + "," + z;
    }
}
