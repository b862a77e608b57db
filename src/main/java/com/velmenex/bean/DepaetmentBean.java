/*
 * Empty class marked Serializable, with no fields or methods.
 */
package com.velmenex.bean;

import java.io.Serializable;

public class DepaetmentBean implements Serializable {

}
