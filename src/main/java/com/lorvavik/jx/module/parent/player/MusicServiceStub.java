/*
 * Server side of the playback AIDL interface: the other remote calls are delegated one to one to
 * the MusicService held by weak reference. onTransact wraps the generated dispatch, logging any
 * RuntimeException under the MusicService tag and then dispatching the same transaction a second
 * time. openFile and enqueue have empty bodies, and secondPosition returns 0 without consulting
 * the service.
 */
package com.lorvavik.jx.module.parent.player;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.lorvavik.jx.module.parent.IAudioAidlInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : Play AIDL .
 * </pre>
 */
public class MusicServiceStub extends IAudioAidlInterface.Stub {

    private final String TAG = MusicServiceStub.class.getSimpleName();
    /**
     * Weak so this stub alone does not keep the service reachable; the delegating methods call
     * get() each time and need it to still return the service.
     */
    private final WeakReference<MusicService> mMusicService;

    public MusicServiceStub(MusicService service) {
        mMusicService = new WeakReference<>(service);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            // The second dispatch in the catch is not wrapped, so a repeated failure leaves this
            // method as its exception.
            return super.onTransact(code, data, reply, flags);
        } catch (RuntimeException e) {
            Log.e(MusicService.class.getSimpleName(), "Exception!", e);
            return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public void openFile(final String path) throws RemoteException {
    }

    @Override
    public void open(final Map updPlayInfo, final long[] list, final int position) throws RemoteException {

        // The raw Map from the interface is cast to HashMap for MusicService.open;
        // MusicPlayer.playAll supplies a HashMap<Long, MusicInfo> on the client side.
        mMusicService.get().open((HashMap) updPlayInfo, list, position);
    }

    @Override
    public boolean isPrepared() throws RemoteException {
        return mMusicService.get().isPrepared();
    }


    @Override
    public int bufferPercent() throws RemoteException {
        return mMusicService.get().bufferPercent();
    }

    @Override
    public void play() throws RemoteException {
        // MusicPlayer.play reaches this 60 ms after it is called, via a posted runnable.
        mMusicService.get().play();
    }

    @Override
    public void pause() throws RemoteException {
        mMusicService.get().pause();
    }

    @Override
    public void stop() throws RemoteException {
        mMusicService.get().stop();
    }

    @Override
    public void prev(boolean isOone) throws RemoteException {
        mMusicService.get().previous(isOone);
    }

    @Override
    public void next() throws RemoteException {
        // Called by MusicPlayer.playNext directly; MusicPlayer.next instead sends a NEXT_ACTION
        // intent to the service.
        mMusicService.get().next();

    }

    @Override
    public void enqueue(final long[] list, final Map map, final int action) throws RemoteException {

    }

    @Override
    public Map getPlayinfos() throws RemoteException {
        // Returned as a raw Map across the binder; MusicPlayer.getPlayinfos casts it to
        // HashMap<Long, MusicInfo>.
        return mMusicService.get().getPlayinfos();
    }

    @Override
    public void setQueuePosition(final int index) throws RemoteException {
        mMusicService.get().setQueuePosition(index);
    }

    @Override
    public int getQueuePosition() throws RemoteException {
        return mMusicService.get().getQueuePosition();
    }

    @Override
    public void setShuffleMode(final int shufflemode) throws RemoteException {
        mMusicService.get().setShuffleMode(shufflemode);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        return mMusicService.get().isPlaying();
    }

    @Override
    public long[] getQueue() throws RemoteException {
        return mMusicService.get().getQueue();
    }

    @Override
    public int getQueueSize() throws RemoteException {
        return mMusicService.get().getQueueSize();
    }

    @Override
    public long duration() throws RemoteException {
        return mMusicService.get().duration();
    }

    @Override
    public String durationstr() throws RemoteException {
        return mMusicService.get().durationstr();
    }

    @Override
    public long position() throws RemoteException {
        return mMusicService.get().position();
    }

    @Override
    public int secondPosition() throws RemoteException {
        // Constant 0: the service is never asked for a second position.
        return 0;
    }

    @Override
    public long seek(long intent) throws RemoteException {
        // Returns the value MusicService.seek reports; MusicPlayer.seek discards it.
        return mMusicService.get().seek(intent);
    }

    @Override
    public String getTopicId() throws RemoteException {
        return mMusicService.get().getTopicId();
    }

    @Override
    public String getTalkId() throws RemoteException {
        // MusicPlayer.isConnToMusicService treats a non-null result here as being connected.
        return mMusicService.get().getTalkId();
    }

    @Override
    public String getExpertName() throws RemoteException {
        return mMusicService.get().getExpertName();
    }

    @Override
    public String getExpertMark() throws RemoteException {
        return mMusicService.get().getExpertMark();
    }

    @Override
    public String getExpertImg() throws RemoteException {
        return mMusicService.get().getExpertImg();
    }

    @Override
    public String getExpertTitle() throws RemoteException {
        return mMusicService.get().getExpertTitle();
    }

    @Override
    public String getExperTtalkTitle() throws RemoteException {
        return mMusicService.get().getExperTtalkTitle();
    }

    @Override
    public void cancelNotification() throws RemoteException {
        mMusicService.get().cancelNotification();

    }

    @Override
    public void clearPlayinfos() throws RemoteException {
        mMusicService.get().clearPlayinfos();
    }

}
