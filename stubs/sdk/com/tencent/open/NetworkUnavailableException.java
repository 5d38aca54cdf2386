// Stand-in for the Tencent open SDK: the exception type a request listener is told of when there is no network.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
