/*
 * Mutable integer rectangle given by its four edges.
 */
package app.core;

public class Rect2 {
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	public void setBounds(int l, int t, int r, int b) {
		left = l;
		top = t;
		right = r;
		bottom = b;
	}
	
	public int getWidth() {
		return right - left;
	}

	public int getHeight() {
		return bottom - top;
	}
	
	@Override
	public String toString() {
		return left + ", " + top + ", " + right +", " + bottom;
	}
	
	/**
	 * All four edges count as inside, so bounds 0, 0, 10, 10 contain both (0,0) and (10,10).
	 */
	public boolean contains(int x, int y) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}
}
