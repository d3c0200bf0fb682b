/*
 * Declares only an empty companion object, with no parameters or members.
 */
package com.valroto.shadiao.Utils

/**
 * 管理一些全局参数设置
 */
class Global {
    companion object
}
