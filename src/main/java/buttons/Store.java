/*
 * Navigation button that replaces the Game's stage with a new store stage and records that it was
 * clicked. It is drawn as a dark tab labelled Store.
 */
package buttons;

import core.Position;
import core.Size;

import game.Game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import stages.Stage;
import stages.StageInfo;

public class Store extends Button {

    public Store(Position position, Size size) {
        this.position = position;
        this.size = size;
        debugName = "STORE";
        visible = true;
        clicked = false;
    }

    @Override
    public Button copy() {
        return new Store(position,size);
    }

    @Override
    public void onClick(Game game) {
        // Each click sets a new Stage, and clicked stays true afterwards because this class never
        // clears it, though setClicked can.
        game.setStage(new Stage(StageInfo.STORE,game));
        clicked = true;
    }

    @Override
    public void draw(Graphics g) {
        Color backgroundColor = Color.darkGray;
        Color textColor = Color.gray;

        // Hover only lightens the background, while the clicked state overrides it and also
        // whitens the text.
        if (hovering) backgroundColor = Color.lightGray;
        if (clicked) {
            backgroundColor = Color.lightGray;
            textColor = Color.white;
        }

        g.setColor(backgroundColor);
        g.fillRect(position.getX(),position.getY(),size.getWidth(),size.getHeight());

        g.setColor(textColor);
        g.setFont(new Font("SansSerif", Font.BOLD, 25));
        g.drawString("Store",position.getX() + 25,position.getY() + 32);
    }

    @Override
    public void update(Game g) {

    }

    @Override
    public void onHover(Position position) {
        // Sets hovering when the pointer is inside the rectangle, with both edges included.
        if(position.getX() >= this.position.getX() && position.getX() <= this.position.getX() + size.getWidth() && position.getY() >= this.position.getY() && position.getY() <= this.position.getY() + size.getHeight()) hovering = true;
    }
}
