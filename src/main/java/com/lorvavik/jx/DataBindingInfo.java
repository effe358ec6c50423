/*
 * Empty class whose only role is to carry the data binding build-info annotation.
 */
package com.lorvavik.jx;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {

}
