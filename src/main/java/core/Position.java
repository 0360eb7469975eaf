/*
 * Holds a mutable integer point. Its static check tells whether a point lies inside the box
 * spanned by a start corner and a Size.
 */
package core;

public class Position {
    private int x;
    private int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Both edges count as inside. With start x 10 and width 5, x from 10 through 15 passes, and so
     * does 16 minus one.
     */
    public static boolean isPositionInPosition(Position position, Position start, Size size) {
        return position.getX() >= start.getX() && position.getX() <= start.getX() + size.getWidth() && position.getY() >= start.getY() && position.getY() <= start.getY() + size.getHeight();
    }
}
