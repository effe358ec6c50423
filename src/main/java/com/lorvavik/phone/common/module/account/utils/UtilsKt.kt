/*
 * Relative paths to the privacy and user agreement pages.
 */
package com.lorvavik.phone.common.module.account.utils

const val URL_PATH_PRIVACY_PROTOCOL = "/static-html/agreement.html?config_sign=PRIVACY_PROTOCOL&product_id=1"
const val URL_PATH_USER_PROTOCOL = "/static-html/agreement.html?config_sign=USER_PROTOCOL&product_id=1"
