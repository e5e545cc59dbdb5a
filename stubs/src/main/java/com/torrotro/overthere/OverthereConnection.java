// Stand-in for the connection type of the remote-file library, of which only the local part is
// needed here.
package com.torrotro.overthere;

/**
 * A connection to the host that files live on.
 */
public interface OverthereConnection {
}
