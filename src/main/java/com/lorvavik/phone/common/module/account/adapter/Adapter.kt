/*
 * Declares an empty class that holds no state and defines no methods.
 */
package com.lorvavik.phone.common.module.account.adapter

class Adapter
