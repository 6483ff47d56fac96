/*
 * Error that carries the response code and server message of a failed API result.
 */
package com.rs.dhb.tools.okhttp

class ApiException(val code: Long, val msg: String?) : RuntimeException(msg)
