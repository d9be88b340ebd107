/*
 * A standalone main that only prints ok to standard output.
 */
package com.privitor.dotbrowser.test;

public class Test2 {


    public static void main(String[] args) {
        System.out.println("ok");
    }


}
