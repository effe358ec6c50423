package com.lorvavik.jx.module.parent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the music service (MusicService hands out a MusicServiceStub, MusicPlayer
 * talks to it). The service runs in the app's own process, so the binder is always the local
 * Stub and calls go straight to it.
 */
public interface IAudioAidlInterface extends IInterface {

    void openFile(String path) throws RemoteException;
    void open(Map updPlayInfo, long[] list, int position) throws RemoteException;
    boolean isPrepared() throws RemoteException;
    int bufferPercent() throws RemoteException;
    void play() throws RemoteException;
    void pause() throws RemoteException;
    void stop() throws RemoteException;
    void prev(boolean isOone) throws RemoteException;
    void next() throws RemoteException;
    void enqueue(long[] list, Map map, int action) throws RemoteException;
    Map getPlayinfos() throws RemoteException;
    void setQueuePosition(int index) throws RemoteException;
    int getQueuePosition() throws RemoteException;
    void setShuffleMode(int shufflemode) throws RemoteException;
    boolean isPlaying() throws RemoteException;
    long[] getQueue() throws RemoteException;
    int getQueueSize() throws RemoteException;
    long duration() throws RemoteException;
    String durationstr() throws RemoteException;
    long position() throws RemoteException;
    int secondPosition() throws RemoteException;
    long seek(long intent) throws RemoteException;
    String getTopicId() throws RemoteException;
    String getTalkId() throws RemoteException;
    String getExpertName() throws RemoteException;
    String getExpertMark() throws RemoteException;
    String getExpertImg() throws RemoteException;
    String getExpertTitle() throws RemoteException;
    String getExperTtalkTitle() throws RemoteException;
    void cancelNotification() throws RemoteException;
    void clearPlayinfos() throws RemoteException;

    abstract class Stub extends Binder implements IAudioAidlInterface {

        private static final String DESCRIPTOR = "com.lorvavik.jx.module.parent.IAudioAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind a binder from onServiceConnected; null for a null binder or one
         * that is not this process's service.
         */
        public static IAudioAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAudioAidlInterface ? (IAudioAidlInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
