// Stand-in for the Flutter embedding: carries method-channel calls between native code and Flutter; no Flutter side is present.
package io.flutter.plugin.common;

/**
 * It declares no methods, unlike Flutter's BinaryMessenger, which has send and setMessageHandler.
 */
public interface BinaryMessenger {
}
