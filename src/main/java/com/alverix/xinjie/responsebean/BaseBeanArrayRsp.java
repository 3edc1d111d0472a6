package com.alverix.xinjie.responsebean;

import java.util.ArrayList;

/**
 * An answer whose info is a list; info is null when the call failed.
 */
public class BaseBeanArrayRsp<T> {
    public int status;
    public String msg;
    public ArrayList<T> info;

    public boolean isSuccess() {
        return status == 1;
    }
}
