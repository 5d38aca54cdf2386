// Stand-in for the Umeng social SDK: the error an auth listener is told of.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
