/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.velmenex.bean;

import java.io.Serializable;

public class Doctor implements Serializable {

}
