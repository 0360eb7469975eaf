/*
 * Owns the window and its triple-buffered canvas, and paints one frame per render call. Each frame
 * is one of three screens: the stage view with the text box, a full download screen with a
 * progress bar, or the installer screen with the bar and its visible buttons. Mouse events go to a
 * listener on the canvas. Keys go to the frame, because the canvas is made unfocusable.
 */
package display;

import buttons.Button;

import core.Position;
import core.ProgressBar;
import core.Size;

import game.Game;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;

import listeners.MouseListener;

public class Display extends JFrame {

    private Canvas canvas;
    private Game game;

    private ProgressBar progressBar;
    public Size size;

    public Display(Game game, int width, int height) {
        this.size = new Size(width, height);
        this.game = game;

        // The bar is centred: in a 1200 by 800 window it sits at 500, 350, and in 400 by 300 at
        // 100, 100.
        this.progressBar = new ProgressBar(new Position(width / 2 - 100, height / 2 - 50), new Size(200, 100), game);

        this.setVisible(true);
        this.setResizable(false);
        this.setTitle("Launcher");
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        this.canvas = new Canvas();
        this.canvas.setPreferredSize(new Dimension(size.getWidth(), size.getHeight()));
        this.canvas.setFocusable(false);

        MouseListener mouseListener = new MouseListener(game);
        this.canvas.addMouseListener(mouseListener);
        this.canvas.addMouseMotionListener(mouseListener);

        this.add(canvas);
        this.pack();

        this.addKeyListener(game.getKeyBoard());

        // The buffer strategy is created only after the canvas is added to the shown, packed
        // frame, since AWT refuses one on a canvas that is not displayable.
        canvas.createBufferStrategy(3);
    }

    public void render(boolean downloadingNewUpdate) {
        BufferStrategy bufferStrategy = canvas.getBufferStrategy();
        Graphics graphics = bufferStrategy.getDrawGraphics();

        // The flag comes from Game.render and is true while the launcher is still fetching its own
        // update.
        if(!game.isInstaller) {
            if(!downloadingNewUpdate) {
                game.stage.draw(graphics, this);

                game.browser.draw(graphics);
            } else {
                graphics.setColor(Color.DARK_GRAY);
                graphics.fillRect(0, 0, this.size.getWidth(), this.size.getHeight());
                graphics.setColor(Color.WHITE);
                graphics.setFont(new Font("SansSerif", Font.BOLD, 45));
                graphics.drawString("Downloading new update " + progressBar.getProgress() + " %", 300, 300);

                graphics.setColor(Color.gray);
                graphics.drawRect(progressBar.getPosition().getX(), progressBar.getPosition().getY(), progressBar.getSize().getWidth(), progressBar.getSize().getHeight());
                graphics.setColor(Color.GREEN);
                // Offsetting by one and shrinking by one keeps the green fill inside the grey
                // outline; at zero progress the width is -1 and fillRect draws nothing.
                graphics.fillRect(progressBar.getPosition().getX() + 1, progressBar.getPosition().getY() + 1, progressBar.getFilledPart().getWidth() - 1, progressBar.getFilledPart().getHeight() - 1);
            }
        } else {
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, this.size.getWidth(), this.size.getHeight());

            graphics.setColor(Color.gray);
            graphics.drawRect(progressBar.getPosition().getX(), progressBar.getPosition().getY(), progressBar.getSize().getWidth(), progressBar.getSize().getHeight());
            graphics.setColor(Color.GREEN);
            graphics.fillRect(progressBar.getPosition().getX() + 1, progressBar.getPosition().getY() + 1, progressBar.getFilledPart().getWidth() - 1, progressBar.getFilledPart().getHeight() - 1);

            for (Button button : game.buttons) {
                if (button.visible) button.draw(graphics);
            }
        }

        // Disposing releases this frame's graphics context; show then flips the back buffer to the
        // screen.
        graphics.dispose();
        bufferStrategy.show();
    }
    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
