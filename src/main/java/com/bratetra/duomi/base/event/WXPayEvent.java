/*
 * Carries no data; any meaning comes from its type alone.
 */
package com.bratetra.duomi.base.event;

public class WXPayEvent {
}
