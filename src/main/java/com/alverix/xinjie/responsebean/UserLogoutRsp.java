/*
 * Plain bean with only msg; UserMainActivity never reads it and clears the login anyway.
 */
package com.alverix.xinjie.responsebean;

public class UserLogoutRsp {
    public String msg;
}
