/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.velmenex.bean;

public class Hosipital {

}
