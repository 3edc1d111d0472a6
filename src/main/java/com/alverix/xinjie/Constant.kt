/*
 * Holds two companion constants: the string "BEAN" and the integer 10.
 */
package com.alverix.xinjie

class Constant{
    companion object {
        val BEAN = "BEAN"
        val PAGE_NUM = 10

    }


}
