/*
 * Serializable payment outcome plus a type code that defaults to zero.
 */
package com.ixtatix.telletec.bean

import java.io.Serializable

data class PaySuccessBean(var type:Int = 0,var isSuccess:Boolean):Serializable
