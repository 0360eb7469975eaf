/*
 * A clickable tile that opens the calculator or downloads a newer build of it. On click it
 * compares the stored "kalkulacka" version with the first line of
 * GitHub.getText("calculatorversion"). If they match it opens the calculator; otherwise it starts
 * a download and raises a flag. Each later update call waits until the game reports no download
 * running, then records the fetched version and saves. draw reads the image file from the working
 * directory on every call.
 */
package games;

import buttons.Button;

import core.Position;
import core.Size;

import game.Game;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import other.GitHub;

public class Kalkulacka extends Button {
    public Kalkulacka(Position position, Size size, boolean visible) {
        this.position = position;
        this.size = size;
        this.visible = visible;
    }

    /**
     * Set by onClick when a download starts and cleared by update after the version is saved, so
     * the new version is written once per download.
     */
    private boolean downloading = false;

    @Override
    public Button copy() {
        return null;
    }

    @Override
    public void onHover(Position position) {

    }

    /**
     * Kept from the last click so that update can store it after the download ends.
     */
    private String newVersion;

    @Override
    public void onClick(Game game) {
        String version = game.versions.versions.get("kalkulacka");
        this.newVersion = GitHub.getText("calculatorversion").get(0);
        if(newVersion.equals(version)){
            game.open("kalkulacka");
        }else{
            game.start("kalkulacka", "https://github.com/sample-owner/launcher/raw/main/" + "kalkulacka", ".jar");
            downloading = true;
        }
    }

    @Override
    public void draw(Graphics g) {
        File file = new File("calculatorImage.png");
        Image image = null;
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        g.drawImage(image, position.getX(), position.getY(),size.getWidth(), size.getHeight(), null);
    }

    @Override
    public void update(Game game) {
        if(downloading && !game.isDownloading()){
            game.versions.versions.remove("kalkulacka");
            game.versions.versions.put("kalkulacka", newVersion);
            try {
                game.versions.save();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            downloading = false;
        }
    }

}
