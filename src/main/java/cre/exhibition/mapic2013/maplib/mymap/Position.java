package cre.exhibition.mapic2013.maplib.mymap;

/**
 * A point or a size in whole pixels.
 */
public class Position {
	public int x;
	public int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * A new position scaled by ratio, truncated to whole pixels.
	 */
	public Position mult(float ratio) {
		// Truncates toward zero: (5, 7) times 0.5 gives (2, 3), and -5 times 0.5 gives -2.
		return new Position((int) (x * ratio), (int) (y * ratio));
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
