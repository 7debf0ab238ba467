package com.sytelio.basic.state;

/**
 * The "no data" state.
 */
public abstract class EmptyState extends State {

    public EmptyState() {
    }

    /**
     * Shows msg[0] as the message (if given).
     */
    public abstract void showEmpty(CharSequence... msg);

    /**
     * Shows the image id.
     */
    public abstract void showEmpty(int id);

    /**
     * Shows the image id and msg[0] as the message (if given).
     */
    public abstract void showEmpty(int id, String... msg);
}
