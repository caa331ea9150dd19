/*
 * Runs one action chosen by kind: kind 19 clears a scanner controller's throttled flag, and every
 * other kind does nothing.
 */
package actions;

import scanner.ScannerController;

/** A runnable over one value; {@code kind} selects the behaviour. */
public record SingleRunnable(int kind, Object target) implements Runnable {

    @Override
    public void run() {
        switch (this.kind) {

            case 19:

                ((ScannerController) this.target).throttled = false;
                return;
        }
    }
}
