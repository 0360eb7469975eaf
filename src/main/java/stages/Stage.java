/*
 * Builds and draws one screen of the launcher: the store grid, the owned-games library grid, or a
 * single game's detail page, chosen by info. Every layout path replaces game.buttons with a fresh
 * list that starts with the library and store navigation buttons. The constructor lays out the
 * store or library grid, update rebuilds the store grid from the current search text, and
 * setGameInfo fills the detail fields and adds a buy button. On a GAME stage, setGameInfo must run
 * before draw, because draw passes those fields to drawString, which throws on null. draw paints
 * the background, the visible buttons, the detail text and, while a download runs, a progress bar.
 */
package stages;

import buttons.Button;
import buttons.Buy;

import core.Position;
import core.Size;

import display.Display;

import game.Game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;

public class Stage {
    public StageInfo info;
    private Game game;

    private String gameName;
    private Image image;

    private Button buy;
    private String developer;
    private String publisher;
    private String releaseDate;
    private String description;
    private String prize;



    public Stage(StageInfo info, Game game) {
        this.info = info;
        this.game = game;
        // The new list means buttons from the previous screen stop being drawn, and the navigation
        // buttons always come first.
        game.buttons = new ArrayList<>();
        game.buttons.add(game.allButtons.get("library"));
        game.buttons.add(game.allButtons.get("store"));

        if (info.equals(StageInfo.STORE)) {
            game.browser.show();
            game.debugPositions();
            // Grid of four per row at 170 px columns and 330 px rows; the fifth match resets
            // number to 0 and row to 1, landing at (270, 430), and the sixth at (440, 430).
            int maxRow = 4;
            int row = 0;
            int number = 0;
            int startX = 270;
            int startY = 100;
            // Only names containing this search text as a case-sensitive substring are listed.
            String vyhledávní = game.browser.text;
            for (String s : game.games.allGames) {
                if (s.contains(vyhledávní)) {
                    if (number == maxRow) {
                        row++;
                        number = 0;
                    }
                    // Buttons are shared objects looked up by game name, so setting the position
                    // here moves the same button on every screen that uses it.
                    Button button = game.allButtons.get(s);
                    button.position.set(startX + number * 170, startY + row * 330);
                    game.buttons.add(button);
                    number++;
                }
            }
        }

        if (info.equals(StageInfo.GAME)) {
            game.browser.hide();
        }

        if (info.equals(StageInfo.LIBRARY)) {
            game.browser.hide();
            int maxRow = 4;
            int row = 0;
            int number = 0;
            int startX = 270;
            int startY = 100;
            // The library lists every owned game with no search filter, using the same grid.
            for (String s : game.games.games) {
                if (number == maxRow) {
                    row++;
                    number = 0;
                }
                Button button = game.allButtons.get(s);
                button.position.set(startX + number * 170, startY + row * 330);
                game.buttons.add(button);
                number++;
            }
        }
    }

    public void update() {
        if (info.equals(StageInfo.STORE)) {
            // Starting from a fresh list on each call keeps repeated updates from piling up
            // duplicate buttons; update changes nothing for other stage kinds.
            game.buttons = new ArrayList<>();
            game.buttons.add(game.allButtons.get("library"));
            game.buttons.add(game.allButtons.get("store"));
            game.browser.show();
            game.debugPositions();
            int maxRow = 4;
            int row = 0;
            int number = 0;
            int startX = 270;
            int startY = 100;
            String vyhledávní = game.browser.text;
            for (String s : game.games.allGames) {
                // The constructor's first store listing applies no such exclusion.
                if (!s.equals("karbjump")) {
                    if (s.contains(vyhledávní)) {
                        if (number == maxRow) {
                            row++;
                            number = 0;
                        }
                        Button button = game.allButtons.get(s);
                        button.position.set(startX + number * 170, startY + row * 330);
                        game.buttons.add(button);
                        number++;
                    }
                } else {
                    // this game is only listed when the search text matches its name exactly
                    if (vyhledávní.equals("karbjump")) {
                        if (number == maxRow) {
                            row++;
                            number = 0;
                        }
                        Button button = game.allButtons.get(s);
                        button.position.set(startX + number * 170, startY + row * 330);
                        game.buttons.add(button);
                        number++;
                    }
                }
            }
        }
    }

    public void setGameInfo(String gameName, Image image, String developer, String publisher, String releaseDate,
                            String description, String prize) {
        game.buttons = new ArrayList<>();
        game.buttons.add(game.allButtons.get("library"));
        game.buttons.add(game.allButtons.get("store"));

        this.gameName = gameName;
        this.image = image;


        this.developer = developer;
        this.publisher = publisher;
        this.releaseDate = releaseDate;
        this.description = description;
        this.prize = prize;

        // A new Buy button is made for each detail page, placed just below the price text drawn at
        // y 235.
        buy = new Buy(new Position(850, 250), new Size(250, 50), gameName, game);


        game.buttons.add(buy);
    }

    public void draw(Graphics graphics, Display display) {
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, display.size.getWidth(), display.size.getHeight());

        // Buttons are drawn after the background fill so they appear on top; hidden ones are
        // skipped.
        for (Button button : game.buttons) {
            if (button.visible) {
                button.draw(graphics);
            }
        }

        if (info.equals(StageInfo.GAME)) {


            graphics.setColor(Color.WHITE);
            graphics.setFont(new Font("Serif", Font.BOLD, 40));
            graphics.drawString(gameName, 260, 150);

            graphics.drawImage(image, 260, 230, 500, 200, null);

            graphics.setFont(new Font("SansSerif", Font.BOLD, 20));
            graphics.setColor(Color.gray);
            graphics.drawString("Developer", 850, 330);
            graphics.setColor(Color.WHITE);
            graphics.drawString(developer, 985, 330);

            graphics.setColor(Color.gray);
            graphics.drawString("Publisher", 850, 360);
            graphics.setColor(Color.WHITE);
            graphics.drawString(publisher, 985, 360);

            graphics.setColor(Color.gray);
            graphics.drawString("Release Date", 850, 390);
            graphics.setColor(Color.WHITE);
            graphics.drawString(releaseDate, 985, 390);

            // The price gets a CZK suffix, and a prize of "0" shows FREE instead.
            String prizeText = prize + "CZK";
            if (prizeText.equals("0CZK")) {
                prizeText = "FREE";
            }
            graphics.drawString(prizeText, 850, 235);

            graphics.setColor(Color.gray);
            graphics.drawString(description, 260, 470);


        }


        if (game.isDownloading()) {
            graphics.setColor(Color.gray);
            graphics.drawRect(game.progressBar.getPosition().getX(), game.progressBar.getPosition().getY(), game.progressBar.getSize().getWidth(), game.progressBar.getSize().getHeight());

            graphics.setColor(Color.GREEN);
            // The green fill is inset one pixel inside the gray outline and sized from the bar's
            // filled part, so it grows with download progress.
            graphics.fillRect(game.progressBar.getPosition().getX() + 1, game.progressBar.getPosition().getY() + 1,
                    game.progressBar.getFilledPart().getWidth() - 1, game.progressBar.getFilledPart().getHeight() - 1);

        }

    }

}
