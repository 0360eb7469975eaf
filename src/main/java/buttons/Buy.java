/*
 * Button that adds one game name to the Game's owned-games list and saves that list. It is drawn
 * as a red BUY label while the name is absent and as a yellow IN LIBRARY label once it is present.
 * Ownership is checked at each draw, so the label changes on the next draw after a click.
 */
package buttons;

import core.Position;
import core.Size;

import game.Game;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import other.DEBUG;

public class Buy extends Button{
    private String gameName;
    private Game game;

    public Buy(Position position, Size size, String gameName, Game game) {
        this.game = game;
        this.gameName = gameName;
        this.position = position;
        debugName="BUY";
        this.size = size;
        visible=true;
        clicked=false;
        hovering=false;
    }

    @Override
    public Button copy() {
        return new Buy(position,size,gameName,game);
    }

    @Override
    public void onClick(Game game) {
        // Adding only when the name is absent keeps duplicates out of the list, so repeated clicks
        // neither add the name again nor save again.
        if(!game.games.games.contains(gameName)) {
            System.out.println(gameName);
            game.games.games.add(gameName);
            for (String ownedGame : game.games.games) DEBUG.print("BUY",ownedGame);
            try {
                game.games.save();
            } catch (IOException e) {
                // A failed save aborts the click with an unchecked exception, and the name stays
                // added in memory.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        // Drawing goes to an offscreen ARGB image first so that the 0.9 alpha composite applies to
        // the whole label before it is copied to position.
        BufferedImage buffered = new BufferedImage(size.getWidth(),size.getHeight(),BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = buffered.createGraphics();
        if(!game.games.games.contains(gameName)) {
            // An unowned label is slightly transparent until hovered, while an owned one is the
            // reverse and stays opaque until hovered.
            if(!hovering) g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.9f));

            g2d.setColor(Color.RED);
            g2d.fillRect(0,0,size.getWidth(),size.getHeight());

            g2d.setFont(new Font("SansSerif", Font.BOLD, 20));
            g2d.setColor(Color.white);

            g2d.drawString("BUY",110,32);
        }else{
            if(hovering) g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.9f));

            g2d.setColor(Color.yellow);
            g2d.fillRect(0,0,size.getWidth(),size.getHeight());

            g2d.setFont(new Font("SansSerif", Font.BOLD, 20));
            g2d.setColor(Color.black);

            g2d.drawString("IN LIBRARY",75,32);
        }

        g2d.dispose();
        g.drawImage(buffered,position.getX(),position.getY(),size.getWidth(),size.getHeight(),null);
    }

    @Override
    public void update(Game g) {

    }

    @Override
    public void onHover(Position position) {
        // Bounds are inclusive: at x 10 with width 300, a pointer at x 310 still sets hovering.
        if(position.getX() >= this.position.getX() && position.getX() <= this.position.getX() + size.getWidth() && position.getY() >= this.position.getY() && position.getY() <= this.position.getY() + size.getHeight()) hovering=true;
    }


}
