/*
 * Command names sent as string values to the server.
 */
package nLogo.hubnet.com.ti.cn.network;

public interface Command {

  // SENDING COMMANDS
  String COLLATE = "Collate";
  String APPEND = "Append";

}
