/*
 * An empty class whose instances carry no data, so its type alone carries meaning.
 */
package com.torrotro.deployit.event;

public class ShutdownEvent {
}
