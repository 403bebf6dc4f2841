/*
 * Base checked exception for every network failure in this package.
 */
package nLogo.hubnet.com.ti.cn.network;

public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
