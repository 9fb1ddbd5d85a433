/*
 * Mutable float rectangle stored as four edges, with copy and set helpers and width and height
 * computed as edge differences, which go negative when right is left of left or bottom above top.
 */
package app.core;

public class FloatRect {
    public float left, top, right, bottom;
    public FloatRect(float l, float t, float r, float b){
        left = l; top = t; right = r; bottom = b;
    }
    public FloatRect(FloatRect r){
        left = r.left; top = r.top; right = r.right; bottom = r.bottom;
    }
    public void set(FloatRect source){
        left = source.left; top = source.top; right = source.right; bottom = source.bottom;
    }
    public void set(float l, float t, float r, float b){
        left = l; top = t; right = r; bottom = b;
    }
    public FloatRect(){
        left = 0; top = 0; right = 0; bottom = 0;
    }
    public float width(){
        return right - left;
    }
    public float height(){
        return bottom - top;
    }
    @Override
    public String toString(){
        return left + ", " + top + ", " + right + ", " + bottom;
    }

    public void offset(float dx, float dy) {
        // Left and top move by +d while right and bottom move by -d, so (0,0,10,10) with dx 1, dy
        // 2 becomes (1,2,9,8), width 8 and height 6.
        left += dx; top += dy; right -= dx; bottom -= dy;
    }
}
