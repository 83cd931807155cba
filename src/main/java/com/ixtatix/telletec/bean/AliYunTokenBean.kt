package com.ixtatix.telletec.bean

import java.io.Serializable

/**
 * @desc 阿里云 STS 临时凭证
 */
data class AliYunTokenBean(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expireTime: String,
    val securityToken: String

) : Serializable
