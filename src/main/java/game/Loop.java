/*
 * Drives the game forever at a fixed step, rendering and then updating once for each 1/300 of a
 * second that elapses.
 */
package game;

public class Loop extends Thread {

    private Game game;

    public Loop(Game game) {
        this.game = game;
    }

    @Override
    public void run() {
        // fixed step of 300 updates per second
        double updateRate = 1.0 / 300.0;
        double accumulator = 0.00;

        long last = System.currentTimeMillis();

        while(true) {

            long current = System.currentTimeMillis();
            double lastRenderTimeInSeconds = (current - last) / 1000.000;
            accumulator += lastRenderTimeInSeconds;
            last = current;

            // After a 5 ms gap, one step runs and about 1.7 ms carries over to the next pass.
            if(accumulator >= updateRate) {
                while(accumulator >= updateRate) {
                    // Rendering before updating means each frame shows the state from the previous
                    // step.
                    this.game.render();
                    this.game.update();
                    accumulator -= updateRate;
                }
            }
        }
    }
}
