/*
 * Declares an empty main method, so running it does nothing.
 */
package com.lormero.zyjxjy.activity;

public class Snippet {
	public static void main(String[] args) {
	}

}
