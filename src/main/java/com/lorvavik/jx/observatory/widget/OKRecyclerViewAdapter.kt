/*
 * A RecyclerView adapter that chooses how to create and bind each row from the class of the data
 * object at that position. Callers register one item handler per data class and then fill the
 * public list. The view type is the class's hash code, which creation and binding match back to a
 * registered class by scanning the registry.
 */
package com.lorvavik.jx.observatory.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class OKRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Edits to this list are not reported by the adapter itself, so RecyclerView must be notified
     * separately.
     */
    val list = ArrayList<Any>()
    /**
     * Registering a class again replaces its earlier handler. Matching uses the exact runtime
     * class, so a subclass needs its own registration.
     */
    private val registers = HashMap<Class<*>, OKRecyclerViewItem<in Any>>()

    /**
     * The cast is unchecked, so a handler given objects that are not of its type fails only when
     * it binds them.
     */
    fun <T> register(dataClass: Class<*>, item: OKRecyclerViewItem<T>) =
        registers.put(dataClass, item as OKRecyclerViewItem<in Any>)

    // The view type of an item is the hash code of its data class.
    override fun getItemViewType(position: Int): Int = list[position].javaClass.hashCode()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        registers.keys.forEach { k ->
            if (k.hashCode() == viewType) {
                val vh = registers[k]!!
                val view: View = vh.onCreateView(parent)
                return object : RecyclerView.ViewHolder(view) {}
            }
        }
        // Reached when no registered class matches the view type, for example when the list holds
        // an object of an unregistered class.
        error("unknown error")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val obj = list[position]
        val type = getItemViewType(position)

        registers.keys.forEach { k ->
            if (k.hashCode() == type) {
                val vh = registers[k]!!
                vh.onBind(holder, obj)
                return
            }
        }
        error("unknown error")
    }
}
