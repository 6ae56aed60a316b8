/*
 * Callbacks for when a connection becomes available or is lost.
 */
package sa.zendaria.waset.helper;

public interface ConnectionListener {

  void onConnectionGain();

  void onConnectionLost();
}
