/*
 * Keeps one shared list of event listeners and sends a named event with its data to each
 * registered listener in the order they were added.
 */
package com.hyphenate.helpdesk.easeui.util;

import com.hyphenate.helpdesk.easeui.interfaces.IListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    public static ListenerManager instance ;
    private List<IListener> iListenerList = new CopyOnWriteArrayList<>();

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ListenerManager getInstance() {
        if(instance == null){
            instance = new ListenerManager();
        }
        return instance;
    }

    public void registerListener(IListener listener){
        // A listener that is already registered is skipped, so each broadcast reaches it only
        // once.
        if(!iListenerList.contains(listener)){
            iListenerList.add(listener);
        }
    }

    public void unRegisterListener(IListener listener){
        if(iListenerList.contains(listener)){
            iListenerList.remove(listener);
        }
    }

    public void sendBroadCast(String event, Object data){
        // Because the list is copy-on-write, a listener may register or unregister during this
        // loop; the loop still walks the list as it was when it began.
        for (IListener iListener : iListenerList){
            iListener.notifyEvent(event,data);
        }
    }

}
