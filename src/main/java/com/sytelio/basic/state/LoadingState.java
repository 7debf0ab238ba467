package com.sytelio.basic.state;

/**
 * The "loading" state.
 */
public abstract class LoadingState extends State {
}
