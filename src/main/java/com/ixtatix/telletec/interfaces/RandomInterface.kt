/*
 * Declares one callback that receives an exam type and a math type.
 */
package com.ixtatix.telletec.interfaces

interface RandomInterface {
    fun getParams(
        examType: String,
        mathType: String
    )
}
