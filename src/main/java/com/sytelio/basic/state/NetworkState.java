package com.sytelio.basic.state;

/**
 * The "request failed" state; a tap retries through listener.
 */
public abstract class NetworkState extends State {
    protected OnRetryListener listener;

    public NetworkState(OnRetryListener listener) {
        this.listener = listener;
    }

    /**
     * msg[0] is the message and msg[1] the retry label, when given.
     */
    public abstract void showNetwork(String... msg);

    public abstract void showNetwork(int id);

    public abstract void showNetwork(int id, String... msg);
}
