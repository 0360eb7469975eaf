/*
 * Handles mouse presses and pointer movement for the launcher window. A press first selects or
 * deselects the browser field by whether the pointer lies inside it, except when the game is an
 * installer. It then clicks each button under the pointer and deselects the others. STORE and
 * LIBRARY act as tabs: they keep their state until another tab is pressed. Movement marks hovered
 * buttons and switches the window cursor between hand and default.
 */
package listeners;

import buttons.Button;

import core.Position;

import game.Game;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class MouseListener implements java.awt.event.MouseListener, MouseMotionListener {

    private Game game;

    public MouseListener(Game game) {
        this.game = game;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Becomes true when the press lands on a STORE or LIBRARY button, which triggers the
        // second pass below.
        boolean mainButtonClicked = false;
        if(!game.isInstaller) {
            if (Position.isPositionInPosition(new Position(e.getX(), e.getY()), game.browser.position, game.browser.size)) {
                game.browser.setClicked(true);
            } else {
                game.browser.setClicked(false);
            }
        }
        for (Button button : game.buttons) {
            if (button.isInButton(new Position(e.getX(), e.getY()))) {
                button.onClick(game);
                if (button.debugName.equals("STORE") || button.debugName.equals("LIBRARY")) {
                    mainButtonClicked = true;
                }
            } else {
                // Tabs outside the press are left alone, so a press on empty space keeps the
                // current tab selected.
                if (!button.debugName.equals("STORE") && !button.debugName.equals("LIBRARY")) {
                    button.setClicked(false);
                }
            }
        }
        // Only one of the main tabs (STORE / LIBRARY) stays selected
        if(mainButtonClicked){
            // Example: LIBRARY is selected and STORE is pressed. The first loop calls
            // STORE.onClick, and this loop then deselects LIBRARY because it is not under the
            // pointer.
            for(Button button : game.buttons){
                if(!button.isInButton(new Position(e.getX(), e.getY()))) {
                    if (button.debugName.equals("STORE") || button.debugName.equals("LIBRARY")) {
                        button.setClicked(false);
                    }
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mouseDragged(MouseEvent e) {

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Tracks whether any button is under the pointer, so the default cursor is restored only
        // when none is.
        boolean hovering = false;
        for(Button button : game.buttons){
            if(button.isInButton(new Position(e.getX(), e.getY()))){
                button.onHover(new Position(e.getX(), e.getY()));
                game.display.setCursor(Cursor.HAND_CURSOR);
                hovering = true;
            }else{
                button.hovering = false;
            }
        }
        if(!hovering){
            game.display.setCursor(Cursor.DEFAULT_CURSOR);
        }
    }
}
