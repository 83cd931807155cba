/*
 * Serializable wrapper around one mutable Boolean flag, which is true when no value is given.
 */
package com.telletec.commom.bean

import java.io.Serializable

data class LoginOutSuccessBean(
    var boolean: Boolean = true
) : Serializable
