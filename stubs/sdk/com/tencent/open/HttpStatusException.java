// Stand-in for the Tencent open SDK: the exception type a request listener is told of on an HTTP error status.
package com.tencent.open;

public class HttpStatusException extends Exception {
}
