package com.sytelio.developMode;

/**
 * One API environment offered by develop mode (the app lists none).
 */
public class SystemApiModel {
}
