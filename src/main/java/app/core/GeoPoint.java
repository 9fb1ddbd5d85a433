/*
 * Holds a labelled coordinate pair. first is the north value and second is the east value passed
 * to the constructor.
 */
package app.core;

public class GeoPoint {
    public double first;
    public double second;
    public String label;

    public GeoPoint(String label, double north, double east) {
        this.first = north;
        this.second = east;
        this.label = label;
    }
}
