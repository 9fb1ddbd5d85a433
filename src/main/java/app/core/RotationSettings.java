/*
 * Holds a named set of X, Y and Z rotations and X and Y offsets, with an optional Matrix, and
 * converts it to and from one comma-separated line through serialize and parse.
 */
package app.core;

import android.graphics.Matrix;

import java.util.ArrayList;

public class RotationSettings{
    public int rotateX;
    public int rotateY;
    public int rotateZ;
    public int offsetX;
    public int offsetY;
    public String name;
    public Matrix matrix;

    public RotationSettings(int rotateX, int rotateY, int rotateZ, int offsetX, int offsetY, String name) {
        this.rotateX = rotateX;
        this.rotateY = rotateY;
        this.rotateZ = rotateZ;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.name = name;
    }

    public RotationSettings() {
        this.name = "no name";
    }

    public void setName(String name) {
        // Empty or null names become no name and commas are removed, so the name stays a single
        // trailing field in serialize output.
        String cleanName = name;
        if (StringUtils.isNullOrEmpty(cleanName)) {
            cleanName = "no name";
        }
        cleanName = cleanName.replace(",", "");
        this.name = cleanName;
    }

    public String describe() {
        return name + ":  Rotate X=" + rotateX + " Y=" + rotateY + " Z=" + rotateZ + ",  Offset X=" + offsetX + " Y=" + offsetY;
    }

    public String serialize() {
        return rotateX + "," + rotateY + "," + rotateZ + "," + offsetX + "," + offsetY + "," + name;
    }

    /**
     * Returns null when fewer than six fields are found or a number fails to parse; fields past
     * the sixth are ignored, and the matrix is never restored.
     */
    public static RotationSettings parse(String text) {
        try {
            RotationSettings r = new RotationSettings();
            ArrayList<String> p = StringUtils.splitToList(text, ",");
            if (p.size() >= 6) {
                r.rotateX = Integer.parseInt(p.get(0));
                r.rotateY = Integer.parseInt(p.get(1));
                r.rotateZ = Integer.parseInt(p.get(2));
                r.offsetX = Integer.parseInt(p.get(3));
                r.offsetY = Integer.parseInt(p.get(4));
                r.setName(p.get(5));
                return r;
            }
        }
        catch (Exception ignore) { }
        return null;
    }

    /**
     * The copy starts with a null matrix.
     */
    public RotationSettings copy() {
        return new RotationSettings(rotateX, rotateY, rotateZ, offsetX, offsetY, name);
    }

    /**
     * Clears the numbers and the matrix but keeps the name.
     */
    public void reset() {
        rotateX = 0;
        rotateY = 0;
        rotateZ = 0;
        offsetX = 0;
        offsetY = 0;
        matrix = null;
    }
}
