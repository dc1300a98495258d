// Stand-in for the AWS SDK's Region (com.amazonaws.regions): a region by name.
package com.amazonaws.regions;

public final class Region {

    private final String name;

    Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
