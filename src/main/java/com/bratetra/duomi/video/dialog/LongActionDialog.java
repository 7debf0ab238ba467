package com.bratetra.duomi.video.dialog;

/**
 * 长按dialog
 */
public class LongActionDialog {
}
