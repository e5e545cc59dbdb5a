// Stand-in for the local connection of the remote-file library.
package com.torrotro.overthere.local;

import com.torrotro.overthere.OverthereConnection;

import java.io.Serializable;

/**
 * The connection to this machine.
 */
public class LocalConnection implements OverthereConnection, Serializable {
}
