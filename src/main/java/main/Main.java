/*
 * Entry point that constructs a Game with false as its argument.
 */
package main;

import game.Game;

public class Main {

    public static void main(String[] args) {
        new Game(false);
    }
}
