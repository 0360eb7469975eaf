/*
 * Holds a bar's placement and a whole-number percentage parsed from text, and derives the pixel
 * size of its filled part.
 */
package core;

import game.Game;

public class ProgressBar {

    private Position position;
    private Size size;
    private Game game;

    private int percent;

    public ProgressBar(Position position, Size size, Game game) {
        this.position = position;
        this.size = size;
        this.game = game;
    }

    public Position getPosition() {
        return position;
    }

    public Size getSize() {
        return size;
    }

    public void update(String percent) {
        // Commas become dots so that text like "37,5000" parses, and the cast truncates it to 37.
        this.percent = (int) Double.parseDouble(percent.replace(",", "."));
    }

    public Size getFilledPart() {
        // The division runs first: width 200 at 37 percent gives 200/100*37 = 74, and 0 percent
        // yields an empty size.
        return new Size(percent == 0 ? 0 : size.getWidth() / 100 * percent, percent == 0 ? 0 : size.getHeight());
    }

    public int getProgress() {
        return percent;
    }
}
