/*
 * Game tile shown as a 150x250 cover with text below it, which acts according to the Game's
 * current stage. In the store, a click opens a detail stage. In the library, a click launches the
 * game, or downloads the gitHubName jar when no version is recorded or the recorded one differs
 * from the first line of GitHub.getText(versionName). After that, each update call made while the
 * Game is idle handles the next neededItems entry, and the last step records and saves the new
 * version.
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
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import other.DEBUG;
import other.GitHub;

import stages.Stage;
import stages.StageInfo;

public class GameButton extends Button{
    private File file;
    private int prize;
    private String section;
    private String name;
    private Position imagePos;
    private Size imageSize;
    private String developer;
    private String publisher;
    private String releaseDate;
    private String description;
    private Game game;
    private String gitHubName;
    private boolean downloading;
    private String versionName;
    /**
     * Entries are space-separated: either "slozka" plus a folder path, or a name, a path appended
     * to a fixed base address, and a third word passed last to Game.start.
     */
    private List<String> neededItems;

    /**
     * status indexes the next neededItems entry and runs from 0 up to maxStatus, which is the
     * entry count.
     */
    private int maxStatus;
    private int status;

    public GameButton(String name, String section, int prize, File file, Position position, String developer, String publisher, String date, String description, Game game, String gitHubName,String versionName,List<String> neededItems) {
        this.versionName=versionName;
        this.gitHubName=gitHubName;
        this.game=game;
        this.name=name;
        this.section=section;
        this.prize=prize;
        this.file=file;
        // The click area is 305 high, 55 more than the image, so it includes the text lines drawn
        // below the cover.
        size = new Size(150,305);
        this.position=position;
        debugName = "GAMEBUTTON";
        // imagePos is the same Position object as position.
        imagePos=position;
        imageSize = new Size(150,250);
        visible = true;
        this.developer=developer;
        this.publisher=publisher;
        this.releaseDate=date;
        this.description=description;
        downloading=false;
        this.neededItems=neededItems;
        maxStatus=neededItems.size();
        status=0;
    }

    @Override
    public Button copy() {
        return new GameButton(name, section, prize, file, position, developer, publisher, releaseDate, description, game, gitHubName,versionName,neededItems);
    }

    @Override
    public void onClick(Game game) {
        // Only the store and library stages react, and the choice uses the stage shown at the time
        // of the click.
        if(game.stage.info.equals(StageInfo.STORE)){
            Stage stage = new Stage(StageInfo.GAME,game);
            try {
                // An unreadable cover file aborts the click with an unchecked exception.
                stage.setGameInfo(name,ImageIO.read(file),developer,publisher,releaseDate,description, String.valueOf(prize));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            game.setStage(stage);
        }else if(game.stage.info.equals(StageInfo.LIBRARY)){
            String status = "Launch";
            if(game.versions.versions.containsKey(name)) {
                // The latest version is fetched on each click, and any mismatch with the stored
                // one means Update.
                String newVersion = GitHub.getText(versionName).get(0);
                if(!game.versions.versions.get(name).equals(newVersion))  {
                    status="Update";
                }
            }else{
                status="Download";
            }
            if( status.equals("Launch")){
                game.open(name);
            }
            if( status.equals("Update") || status.equals("Download")){
                // Update and Download both fetch the main jar, and the downloading flag hands the
                // remaining steps to update().
                game.start(name,gitHubName,".jar");
                DEBUG.print("GameButton",gitHubName);
                downloading=true;
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        BufferedImage buffered = new BufferedImage(imageSize.getWidth(),imageSize.getHeight(),BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = buffered.createGraphics();
        // Composing offscreen lets the 0.9 alpha dim only the cover while it is not hovered.
        if(!hovering) g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.9f));

        try {
            g2d.drawImage(ImageIO.read(file),0,0,imageSize.getWidth(),imageSize.getHeight(),null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        g2d.dispose();
        g.drawImage(buffered,position.getX(),position.getY(),imageSize.getWidth(),imageSize.getHeight(),null);

        //DRAW TEXT
        if(game.stage.info.equals(StageInfo.STORE)){

            g.setFont(new Font("SansSerif", Font.BOLD, 10));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString(section,position.getX(),position.getY() + imageSize.getHeight() + 15);

            g.setFont(new Font("SansSerif", Font.BOLD, 15));
            g.setColor(Color.WHITE);
            g.drawString(name,position.getX(),position.getY() + imageSize.getHeight() + 30);

            g.setFont(new Font("SansSerif", Font.BOLD, 20));
            String temp = prize + "CZK";
            // A price of 0 shows FREE instead of 0CZK.
            if(temp.equals("0CZK")){
                temp="FREE";
            }
            g.drawString(temp,position.getX(),position.getY() + imageSize.getHeight() + 55);
        }

        if(game.stage.info.equals(StageInfo.LIBRARY)){
            g.setFont(new Font("SansSerif", Font.BOLD, 20));
            g.setColor(Color.WHITE);
            g.drawString(name,position.getX(),position.getY() + imageSize.getHeight() + 20);

            g.setFont(new Font("SansSerif", Font.BOLD, 15));
            g.setColor(Color.GRAY);
            String temp = "Launch";
            // This uses the same label rule as onClick, with the version fetched each time the
            // tile is drawn.
            if(game.versions.versions.containsKey(name)) {
                String newVersion = GitHub.getText(versionName).get(0);
                if(!game.versions.versions.get(name).equals(newVersion))  {
                    temp="Update";
                }
            }else{
                temp= "Download";
            }
            g.drawString(temp,position.getX(),position.getY() + imageSize.getHeight() + 35);
        }

    }


    @Override
    public void update(Game g) {
        // One step runs per idle call: with two neededItems, calls handle entry 0, then entry 1,
        // and then, as status equals 2, store the version and clear the flag.
        if(downloading && !g.isDownloading()){
            if(status == maxStatus){
                if(g.versions.versions.containsKey(name)) g.versions.versions.remove(name);
                // The version is fetched again here rather than reused from the click.
                g.versions.versions.put(name,GitHub.getText(versionName).get(0));
                DEBUG.print("GameButton",GitHub.getText(versionName).get(0));
                DEBUG.print("GameButton",g.versions.versions.get(name));
                try {
                    g.versions.save();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                downloading=false;
            }else{
                String dataName = neededItems.get(status);
                status++;
                // Folder entries only create a missing directory, while other entries start a
                // download that later calls wait out through isDownloading.
                if(dataName.split(" ")[0].equals("slozka")){
                    File folder = new File(dataName.split(" ")[1]);
                    if(!folder.exists()) folder.mkdir();
                }else g.start(dataName.split(" ")[0],"https://github.com/example-dev/launcher/raw/main/" + dataName.split(" ")[1],dataName.split(" ")[2]);
            }
        }
    }

    @Override
    public void onHover(Position position) {
        // hovering is reset first so it tracks the current pointer, and the test uses the image
        // area rather than the taller click area.
        hovering = false;
        if(position.getX() >= imagePos.getX() && position.getX() <= imagePos.getX() + imageSize.getWidth() && position.getY() >= imagePos.getY() && position.getY() <= imagePos.getY() + imageSize.getHeight()) hovering = true;
    }
}
