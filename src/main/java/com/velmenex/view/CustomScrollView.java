/*
 * Declares an empty class with no fields or methods.
 */
package com.velmenex.view;


public class CustomScrollView {


}
