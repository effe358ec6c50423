/*
 * Runs onTick repeatedly through a Handler bound to the creating thread's Looper, reposting one
 * Runnable after each tick until stop clears the running flag.
 */
package yzx.video.tiny.lateral

import android.os.Handler

class SimpleTimer(private var interval:Long, private val onTick:(SimpleTimer)->Unit) {

    @Volatile
    private var running = false

    private val handler = Handler()

    private val run = object :Runnable{
        override fun run() {
            if(running){
                tick()
                // Rechecked because onTick may call stop or tickAndStop, and the loop must then
                // end without reposting.
                if(running){
                    handler.postDelayed(this,interval)
                }
            }
        }

    }

    fun start(callbackImmediately:Boolean=true){
        if(running)return
        running=true
        handler.postDelayed(run,if(callbackImmediately) 0 else interval)
    }

    fun stop(){
        running=false
        handler.removeCallbacks(run)
    }

    fun tick() {
        onTick(this)
    }

    fun tickAndStop(){
        tick()
        stop()
    }

    /**
     * Takes effect at the next repost; an already pending post keeps its old delay.
     */
    fun changeInterval(interval:Long){
        this.interval = interval
    }

}
