/*
 * An operation run with a client and a completion object, both untyped.
 */
package common;

public interface RemoteOperation {
    void accept(Object client, Object completion);
}
