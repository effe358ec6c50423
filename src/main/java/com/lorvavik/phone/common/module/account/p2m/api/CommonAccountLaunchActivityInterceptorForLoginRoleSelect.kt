/*
 * Marks a launch interceptor type for the login role selection flow.
 */
package com.lorvavik.phone.common.module.account.p2m.api

import com.p2m.core.launcher.ILaunchActivityInterceptor

interface CommonAccountLaunchActivityInterceptorForLoginRoleSelect : ILaunchActivityInterceptor
