/*
 * Holds only an empty main method, which does nothing when run.
 */
package com.norlador.yh.data;

public class Snippet {

public static void main(String [] args) {
}


}
