/*
 * Two-value enum, VALID or INVALID, used as a validity flag within the login-share package.
 */
package com.baidu.sapi2.loginshare;

public enum ShareValidity
{
    VALID,
    INVALID
}
