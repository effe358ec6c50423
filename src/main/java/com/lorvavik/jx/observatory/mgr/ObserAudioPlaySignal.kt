/*
 * Declares ObserAudioPlaySignal, an interface with no members.
 */
package com.lorvavik.jx.observatory.mgr

interface ObserAudioPlaySignal
