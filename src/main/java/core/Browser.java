/*
 * Draws a rounded white text box with its typed text and, while selected, a blinking caret. Typing
 * lands only while the box is both selected and visible. update is meant to run once per game
 * tick, and remove drops the last character.
 */
package core;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Browser {

    public Position position;
    public Size size;

    public String text;
    private Font font;
    private boolean clicked;
    private boolean visible;

    private int updates;
    /**
     * Caret phase: draw shows the caret only while this and clicked are both true.
     */
    private boolean animation;

    public Browser(Position position, Size size) {
        this.position = position;
        this.size = size;
        this.text = "";
        this.font = new Font("SansSerif", Font.BOLD, 30);
        this.updates = 0;
        this.animation = false;
        this.visible = true;
    }

    public void draw(Graphics graphics) {
        if(visible) {
            graphics.setColor(Color.WHITE);
            graphics.fillRoundRect(position.getX(), position.getY(), size.getWidth(), size.getHeight(), 40, 150);
            graphics.setColor(Color.BLACK);
            graphics.setFont(font);
            graphics.drawString(text, position.getX() + 15, position.getY() + 35);
            if (animation && clicked) {
                // The font must already be set, because the caret's x offset is measured with the
                // current font's metrics.
                int width = graphics.getFontMetrics().stringWidth(text);
                graphics.drawString("|", position.getX() + 15 + width, position.getY() + 35);
            }
        }
    }

    public void update() {
        updates++;
        // At the loop's 300 ticks per second, 100 calls flip the caret about every third of a
        // second.
        if(updates == 100) {
            animation = !animation;
            updates = 0;
        }
    }

    public void hide() {
        this.visible = false;
    }

    public void show() {
        this.visible = true;
    }

    public void onWrite(String letter) {
        if(clicked && visible) {
            text += letter;
        }
    }

    public void setClicked(boolean clicked) {
        System.out.println(clicked);
        this.clicked = clicked;
    }

    public void remove() {
        if(!text.equals("")) {
            // Splitting on the empty string gives one element per character, so blanking the last
            // element and rejoining drops it: "abc" becomes "ab".
            String[] split = text.split("");
            split[split.length - 1] = "";
            text = "";
            for (String s : split) {
                text += s;
            }
        }
    }

}
