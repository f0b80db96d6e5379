/*
 * Receives connection results: a device name, or a toast text with the toast key.
 */
package bluetooth.interfaces;

public interface ConnectionCallback {
    void connectedState(String message, String key);
}
