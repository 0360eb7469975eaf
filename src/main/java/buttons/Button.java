/*
 * Abstract base for clickable screen elements. It holds the position, size and the visible,
 * clicked and hover flags, and provides a hit test. Copying, click handling, drawing, per-frame
 * update and hover detection are left to subclasses.
 */
package buttons;

import core.Position;
import core.Size;

import game.Game;

import java.awt.Graphics;

public abstract class Button {
    public Position position;
    protected Size size;
    public boolean visible;
    protected boolean clicked;
    public boolean hovering;

    public String debugName;

    public abstract Button copy();

    public void setClicked(boolean newClicked) {
        clicked=newClicked;
    }

    public abstract void onClick(Game game);

    public boolean isInButton(Position position) {
        // A button with no position is never hit, and its debugName is printed to show which one
        // it was.
        if(this.position == null){
            System.out.println(debugName);
            return false;
        }
        return Position.isPositionInPosition(position,this.position,size) && visible;

    }

    public void setVisible(boolean newVisible) {
        visible=newVisible;
    }

    public abstract void draw(Graphics g);

    public abstract void update(Game g);

    public abstract void onHover(Position position);

}
