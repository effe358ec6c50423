package com.lorvavik.borderdetection.utils;

/**
 * Logger of the border detection, under its own tag.
 */
public class Logger extends org.opencv.utils.Logger {

    public Logger() {
        super("borderdetection");
    }
}
