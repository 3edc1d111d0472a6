/*
 * Plain bean holding only a message string.
 */
package com.alverix.xinjie.responsebean;

public class GetVerifyRsp {
    public String msg;
}
