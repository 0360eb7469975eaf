/*
 * Entry point that constructs a Game with true as its argument.
 */
package main;

import game.Game;

public class Installer {
    public static void main(String[] args){
        new Game(true);
    }
}
