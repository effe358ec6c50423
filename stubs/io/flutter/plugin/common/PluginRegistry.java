// Stand-in for the Flutter embedding: where plugins get the messenger of their engine.
package io.flutter.plugin.common;

public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    /**
     * Flutter's Registrar also offers activity, context and more.
     */
    interface Registrar {
        BinaryMessenger messenger();
    }
}
