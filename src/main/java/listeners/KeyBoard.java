/*
 * Routes key presses to the game's browser field. A single lowercase letter a–z is passed on as
 * typed text. Any other key is checked by key code: Enter deselects the field, Space writes one
 * space and Backspace calls remove. keyTyped and keyReleased do nothing, so all input is handled
 * on key press.
 */
package listeners;

import game.Game;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyBoard implements KeyListener {
    private Game game;

    public KeyBoard(Game game){
        this.game = game;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // The key character is compared as a one-character string. Shift+a gives "A", which fails
        // isAllowed and is not Enter, Space or Backspace, so it is dropped, and digits are dropped
        // the same way.
        if(isAllowed(String.valueOf(e.getKeyChar()))){
            game.browser.onWrite(String.valueOf(e.getKeyChar()));
        }else{
            // These three independent key-code checks run only when the character is not a
            // lowercase letter.
            if(e.getKeyCode() == KeyEvent.VK_ENTER){
                game.browser.setClicked(false);
            }
            if(e.getKeyCode() == KeyEvent.VK_SPACE){
                game.browser.onWrite(" ");
            }
            if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE){
                game.browser.remove();
            }
        }
    }

    /**
     * Returns true only when key is exactly one of the 26 lowercase ASCII letters. Uppercase,
     * digits, an empty string and longer strings all give false.
     */
    public boolean isAllowed(String key){
        if(key.equals("a")){
            return true;
        }
        if(key.equals("b")){
            return true;
        }
        if(key.equals("c")){
            return true;
        }
        if(key.equals("d")){
            return true;
        }
        if(key.equals("e")){
            return true;
        }
        if(key.equals("f")){
            return true;
        }
        if(key.equals("g")){
            return true;
        }
        if(key.equals("h")){
            return true;
        }
        if(key.equals("i")){
            return true;
        }
        if(key.equals("j")){
            return true;
        }
        if(key.equals("k")){
            return true;
        }
        if(key.equals("l")){
            return true;
        }
        if(key.equals("m")){
            return true;
        }
        if(key.equals("n")){
            return true;
        }
        if(key.equals("o")){
            return true;
        }
        if(key.equals("p")){
            return true;
        }
        if(key.equals("q")){
            return true;
        }
        if(key.equals("r")){
            return true;
        }
        if(key.equals("s")){
            return true;
        }
        if(key.equals("t")){
            return true;
        }
        if(key.equals("u")){
            return true;
        }
        if(key.equals("v")){
            return true;
        }
        if(key.equals("w")){
            return true;
        }
        if(key.equals("x")){
            return true;
        }
        if(key.equals("y")){
            return true;
        }
        if(key.equals("z")){
            return true;
        }
        return false;
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
