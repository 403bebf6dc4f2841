package nLogo.hubnet.com.ti.cn.network;

/**
 * This exception is thrown when the connection to the server fails and
 * no data is received
 */
class NoNetworkDataException extends NetworkException {

    public NoNetworkDataException(String message) {
        super(message);
    }
}
