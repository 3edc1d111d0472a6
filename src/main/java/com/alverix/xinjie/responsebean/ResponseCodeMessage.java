/*
 * Plain bean with a single msg field.
 */
package com.alverix.xinjie.responsebean;

public class ResponseCodeMessage {
    public String msg;
}
