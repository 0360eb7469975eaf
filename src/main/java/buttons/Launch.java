/*
 * Gray button labelled Start Launcher. When clicked, it asks the Game to open "Launcher" and then
 * ends the JVM, and it has no hover or update behaviour.
 */
package buttons;

import core.Position;
import core.Size;

import game.Game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Launch extends Button{

    public Launch(Position position, Size size, boolean visible) {
        this.position=position;
        this.size = size;
        // Visibility comes from the caller, unlike the other buttons, which start visible.
        this.visible = visible;
        debugName = "LAUNCH";
    }

    @Override
    public Button copy() {
        return new Launch(position,size,visible);
    }

    @Override
    public void onClick(Game game) {
        game.open("Launcher");
        // The process exits as soon as open returns, so no further frames of this program run.
        System.exit(0);
    }

    @Override
    public void draw(Graphics g) {
        g.setColor(Color.gray);
        g.fillRect(position.getX(),position.getY(),size.getWidth(),size.getHeight());

        g.setFont(new Font("SansSerif", Font.BOLD, 20));
        g.setColor(Color.white);

        g.drawString("Start Launcher",position.getX() + 10,position.getY() + 35);
    }

    @Override
    public void update(Game g) {

    }

    @Override
    public void onHover(Position position) {

    }
}
